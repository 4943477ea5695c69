/*
 * Binds the annotated fields of a flexible user row to views looked up by id, and clears them
 * again. The constructor fills all five fields from the source view, and unbind nulls them and the
 * target. An instance can be unbound only once.
 */
package com.garsaria.spontacts.frontend.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;

public class FlexibleUserRowView_ViewBinding implements Unbinder {
  private FlexibleUserRowView target;

  public FlexibleUserRowView_ViewBinding(FlexibleUserRowView target) {
    // Uses the row itself as the source, since its children were inflated into it.
    this(target, target);
  }

  public FlexibleUserRowView_ViewBinding(FlexibleUserRowView target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is of another type, and names the field in the
    // message.
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", ProfileImageView.class);
    target.firstRow = Utils.findRequiredViewAsType(source, R.id.first_row, "field 'firstRow'", LinearLayout.class);
    target.secondRow = Utils.findRequiredViewAsType(source, R.id.second_row, "field 'secondRow'", LinearLayout.class);
    target.thirdRow = Utils.findRequiredViewAsType(source, R.id.third_row, "field 'thirdRow'", LinearLayout.class);
    target.containerActions = Utils.findRequiredViewAsType(source, R.id.container_actions, "field 'containerActions'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FlexibleUserRowView target = this.target;
    // A second unbind finds target already null and throws, so each binding must be cleared at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.firstRow = null;
    target.secondRow = null;
    target.thirdRow = null;
    target.containerActions = null;
  }
}

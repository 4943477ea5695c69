/*
 * Fills the @BindView fields of a VisibilityFormView from a view tree and clears them again. The
 * constructor looks up each of the seven ids in source and casts each view to its field's type.
 * unbind nulls those fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.garsaria.spontacts.frontend.activityaddedit.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;

public class VisibilityFormView_ViewBinding implements Unbinder {
  private VisibilityFormView target;

  public VisibilityFormView_ViewBinding(VisibilityFormView target) {
    // Uses the view itself as the tree to search, which matches ButterKnife.bind(this) called on a
    // view.
    this(target, target);
  }

  public VisibilityFormView_ViewBinding(VisibilityFormView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has another view type, so the bound
    // layout must contain all seven ids.
    target.visibleFor = Utils.findRequiredViewAsType(source, R.id.visible_for, "field 'visibleFor'", ViewGroup.class);
    target.visibleForContainer = Utils.findRequiredViewAsType(source, R.id.visible_for_container, "field 'visibleForContainer'", RadioGroup.class);
    target.visibleForText = Utils.findRequiredViewAsType(source, R.id.visible_for_text, "field 'visibleForText'", TextView.class);
    target.visibleForImage = Utils.findRequiredViewAsType(source, R.id.visible_for_image, "field 'visibleForImage'", ImageView.class);
    target.visibleForAll = Utils.findRequiredViewAsType(source, R.id.visible_for_all, "field 'visibleForAll'", RadioButton.class);
    target.visibleForGender = Utils.findRequiredViewAsType(source, R.id.visible_for_gender, "field 'visibleForGender'", RadioButton.class);
    target.visibleForPrivate = Utils.findRequiredViewAsType(source, R.id.visible_for_private, "field 'visibleForPrivate'", RadioButton.class);
  }

  @Override
  public void unbind() {
    VisibilityFormView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.visibleFor = null;
    target.visibleForContainer = null;
    target.visibleForText = null;
    target.visibleForImage = null;
    target.visibleForAll = null;
    target.visibleForGender = null;
    target.visibleForPrivate = null;
  }
}

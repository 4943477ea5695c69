/*
 * A ButterKnife view binding for GroupMessageRowView. It looks up the row's six child views by id,
 * casts each one and assigns it to the target's fields. unbind nulls those fields once. Calling
 * unbind again throws.
 */
package com.garsaria.spontacts.frontend.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;

public class GroupMessageRowView_ViewBinding implements Unbinder {
  private GroupMessageRowView target;

  public GroupMessageRowView_ViewBinding(GroupMessageRowView target) {
    this(target, target);
  }

  /**
   * Every lookup is required. A missing id or a view of the wrong type throws an exception that
   * names the field.
   */
  public GroupMessageRowView_ViewBinding(GroupMessageRowView target, View source) {
    this.target = target;

    target.groupContentContainer = Utils.findRequiredViewAsType(source, R.id.containerContent, "field 'groupContentContainer'", LinearLayout.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profileImage, "field 'profileImage'", ProfileImageView.class);
    target.additionalMessageInformation = Utils.findRequiredViewAsType(source, R.id.additionalMessageInformation, "field 'additionalMessageInformation'", LinearLayout.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.userName, "field 'username'", TextView.class);
    // Both text fields are bound as CustomTextView, so the layout must use that class for those
    // ids.
    target.datetime = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'datetime'", CustomTextView.class);
    target.groupMessage = Utils.findRequiredViewAsType(source, R.id.groupMessage, "field 'groupMessage'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    GroupMessageRowView target = this.target;
    // Guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the row from holding its child views after unbind.
    target.groupContentContainer = null;
    target.profileImage = null;
    target.additionalMessageInformation = null;
    target.username = null;
    target.datetime = null;
    target.groupMessage = null;
  }
}

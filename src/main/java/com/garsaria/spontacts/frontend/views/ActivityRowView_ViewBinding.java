/*
 * Binds the views of ActivityRowView by id and releases them again. The constructor looks up each
 * id under the source view, which is the row itself in the one-argument form. It assigns each
 * result to the row's package-visible fields, and unbind clears the same fields. Unbind works only
 * once, because it nulls its target and throws on a second call.
 */
package com.garsaria.spontacts.frontend.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;

public class ActivityRowView_ViewBinding implements Unbinder {
  private ActivityRowView target;

  public ActivityRowView_ViewBinding(ActivityRowView target) {
    this(target, target);
  }

  /**
   * Every lookup is required: a missing id, or a view of the wrong type, fails here with the field
   * named in the message. The two ribbon views are bound as plain View, without a type check.
   */
  public ActivityRowView_ViewBinding(ActivityRowView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", CustomTextView.class);
    target.userCountView = Utils.findRequiredViewAsType(source, R.id.user_count, "field 'userCountView'", TextView.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameView'", TextView.class);
    target.roleIcon = Utils.findRequiredViewAsType(source, R.id.role_icon, "field 'roleIcon'", ImageView.class);
    target.commentCountView = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCountView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
    target.locationView = Utils.findRequiredViewAsType(source, R.id.location, "field 'locationView'", TextView.class);
    target.dropdownView = Utils.findRequiredViewAsType(source, R.id.dropdown, "field 'dropdownView'", ImageView.class);
    target.dropdownContainer = Utils.findRequiredViewAsType(source, R.id.dropdownContainer, "field 'dropdownContainer'", LinearLayout.class);
    target.dropdownCopyView = Utils.findRequiredViewAsType(source, R.id.dropdownCopy, "field 'dropdownCopyView'", CustomTextView.class);
    target.imageRibbonUpdateView = Utils.findRequiredView(source, R.id.ribbon_image_update, "field 'imageRibbonUpdateView'");
    target.imageRibbonNewView = Utils.findRequiredView(source, R.id.ribbon_image_new, "field 'imageRibbonNewView'");
  }

  @Override
  public void unbind() {
    ActivityRowView target = this.target;
    // The target is copied to a local and nulled before its fields are cleared, so a second unbind
    // fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleView = null;
    target.userCountView = null;
    target.userNameView = null;
    target.roleIcon = null;
    target.commentCountView = null;
    target.dateView = null;
    target.locationView = null;
    target.dropdownView = null;
    target.dropdownContainer = null;
    target.dropdownCopyView = null;
    target.imageRibbonUpdateView = null;
    target.imageRibbonNewView = null;
  }
}

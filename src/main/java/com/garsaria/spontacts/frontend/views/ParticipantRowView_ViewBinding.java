/*
 * Fills the six view fields of a ParticipantRowView by looking up each id under a source view, and
 * clears them in unbind. The one-argument constructor uses the row itself as the source, which
 * matches ButterKnife.bind(this) in the row's init. findRequiredViewAsType fails when an id is
 * missing or has the wrong type, so the row layout must contain all six.
 */
package com.garsaria.spontacts.frontend.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;

public class ParticipantRowView_ViewBinding implements Unbinder {
  private ParticipantRowView target;

  public ParticipantRowView_ViewBinding(ParticipantRowView target) {
    this(target, target);
  }

  public ParticipantRowView_ViewBinding(ParticipantRowView target, View source) {
    this.target = target;

    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", ProfileImageView.class);
    target.usernameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'usernameView'", CustomTextView.class);
    target.genderImage = Utils.findRequiredViewAsType(source, R.id.imageViewGender, "field 'genderImage'", ImageView.class);
    target.genderText = Utils.findRequiredViewAsType(source, R.id.textViewGender, "field 'genderText'", CustomTextView.class);
    target.ageText = Utils.findRequiredViewAsType(source, R.id.textViewAge, "field 'ageText'", CustomTextView.class);
    target.containerActions = Utils.findRequiredViewAsType(source, R.id.container_actions, "field 'containerActions'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ParticipantRowView target = this.target;
    // Nulling target marks the binding as released, so a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.usernameView = null;
    target.genderImage = null;
    target.genderText = null;
    target.ageText = null;
    target.containerActions = null;
  }
}

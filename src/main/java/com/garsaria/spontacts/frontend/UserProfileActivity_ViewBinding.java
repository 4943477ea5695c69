/*
 * Finds each view of the user profile screen by resource id inside a root view, stores it in the
 * matching field of the UserProfileActivity, and clears those fields again on unbind. The
 * one-argument constructor searches the activity's whole window, and the two-argument one searches
 * any root the caller passes. Every lookup is required: Utils throws during construction if an id
 * is absent from the root or the view is not of the requested class, and the quoted field
 * description names the field in that error. A binding can clear the fields once only; a second
 * unbind throws.
 */
package com.garsaria.spontacts.frontend;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomButton;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.ParticipantsView;
import com.garsaria.spontacts.frontend.views.ProfileImageView;

/**
 * Holds the activity whose view fields it fills. Constructing it performs all lookups at once, so
 * the activity's layout must already be set before construction.
 */
public class UserProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null marks a binding that has already been
   * released.
   */
  private UserProfileActivity target;

  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    // The decor view is the window's top-level view, so every view in the activity's content
    // layout can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any root works as long as all twenty-five ids below are inside it.
   */
  public UserProfileActivity_ViewBinding(UserProfileActivity target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.textViewUserName, "field 'name'", CustomTextView.class);
    target.spontifex = Utils.findRequiredViewAsType(source, R.id.layoutSpontifex, "field 'spontifex'", RelativeLayout.class);
    target.plusUser = Utils.findRequiredViewAsType(source, R.id.layoutPlusUser, "field 'plusUser'", RelativeLayout.class);
    target.proUser = Utils.findRequiredViewAsType(source, R.id.layoutProUser, "field 'proUser'", RelativeLayout.class);
    target.plusUserArrowImage = Utils.findRequiredViewAsType(source, R.id.imageViewPlusUserArrow, "field 'plusUserArrowImage'", ImageView.class);
    target.buttonMessage = Utils.findRequiredViewAsType(source, R.id.buttonMessage, "field 'buttonMessage'", CustomButton.class);
    target.buttonFriend = Utils.findRequiredViewAsType(source, R.id.buttonFriend, "field 'buttonFriend'", CustomButton.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.textViewDescription, "field 'description'", CustomTextView.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.textViewAge, "field 'birthday'", CustomTextView.class);
    target.genderContainer = Utils.findRequiredViewAsType(source, R.id.container_gender, "field 'genderContainer'", RelativeLayout.class);
    target.genderImage = Utils.findRequiredViewAsType(source, R.id.imageViewGender, "field 'genderImage'", ImageView.class);
    target.genderText = Utils.findRequiredViewAsType(source, R.id.textViewGender, "field 'genderText'", CustomTextView.class);
    target.relationshipState = Utils.findRequiredViewAsType(source, R.id.textViewRelationship, "field 'relationshipState'", CustomTextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.textViewDistance, "field 'distance'", CustomTextView.class);
    target.mutualInterests = Utils.findRequiredViewAsType(source, R.id.textViewInterests, "field 'mutualInterests'", CustomTextView.class);
    target.registeredSince = Utils.findRequiredViewAsType(source, R.id.textViewRegisteredSince, "field 'registeredSince'", CustomTextView.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.userProfileImage, "field 'profileImageView'", ProfileImageView.class);
    target.friendsFansitesView = Utils.findRequiredViewAsType(source, R.id.container_friends_fansites, "field 'friendsFansitesView'", ParticipantsView.class);
    target.layoutBlockReport = Utils.findRequiredViewAsType(source, R.id.linearLayoutBlockReport, "field 'layoutBlockReport'", LinearLayout.class);
    target.block = Utils.findRequiredViewAsType(source, R.id.textViewBlock, "field 'block'", CustomTextView.class);
    target.report = Utils.findRequiredViewAsType(source, R.id.textViewReport, "field 'report'", CustomTextView.class);
    // These two are kept as plain View because findRequiredView checks only that the id is
    // present, not the view's class.
    target.userFutureActivities = Utils.findRequiredView(source, R.id.layoutFutureActivities, "field 'userFutureActivities'");
    target.userPastActivities = Utils.findRequiredView(source, R.id.layoutPastActivities, "field 'userPastActivities'");
    target.participantBadgeCount = Utils.findRequiredViewAsType(source, R.id.participant_badge_count, "field 'participantBadgeCount'", CustomTextView.class);
    target.initiatorBadgeCount = Utils.findRequiredViewAsType(source, R.id.initiator_badge_count, "field 'initiatorBadgeCount'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    UserProfileActivity target = this.target;
    // A second unbind fails fast instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means the binding no longer references the activity, even before the
    // field resets below.
    this.target = null;

    // Dropping these references lets the views be garbage collected with their layout, even while
    // the activity object itself is still referenced.
    target.name = null;
    target.spontifex = null;
    target.plusUser = null;
    target.proUser = null;
    target.plusUserArrowImage = null;
    target.buttonMessage = null;
    target.buttonFriend = null;
    target.description = null;
    target.birthday = null;
    target.genderContainer = null;
    target.genderImage = null;
    target.genderText = null;
    target.relationshipState = null;
    target.distance = null;
    target.mutualInterests = null;
    target.registeredSince = null;
    target.profileImageView = null;
    target.friendsFansitesView = null;
    target.layoutBlockReport = null;
    target.block = null;
    target.report = null;
    target.userFutureActivities = null;
    target.userPastActivities = null;
    target.participantBadgeCount = null;
    target.initiatorBadgeCount = null;
  }
}

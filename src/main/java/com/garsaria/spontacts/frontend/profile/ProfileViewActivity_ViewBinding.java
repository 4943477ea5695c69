/*
 * Assigns every view field of ProfileViewActivity by looking up its id under a root view, and
 * nulls those fields again in unbind. Each lookup uses ButterKnife's required-view helpers, which
 * throw if the id is absent or the view has a different type. The quoted field name appears in
 * that error message. unbind works once per instance; a second call finds target already null and
 * throws.
 */
package com.garsaria.spontacts.frontend.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.ProfileImageView;

public class ProfileViewActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are bound; unbind sets it to null to mark the bindings as cleared.
   */
  private ProfileViewActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set, for
   * example by setContentView.
   */
  public ProfileViewActivity_ViewBinding(ProfileViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * All lookups search source, which can be any view that contains the profile layout's ids.
   */
  public ProfileViewActivity_ViewBinding(ProfileViewActivity target, View source) {
    this.target = target;

    target.female = Utils.findRequiredViewAsType(source, R.id.toggleFemale, "field 'female'", ToggleButton.class);
    target.male = Utils.findRequiredViewAsType(source, R.id.toggleMale, "field 'male'", ToggleButton.class);
    target.textViewRelationshipState = Utils.findRequiredViewAsType(source, R.id.textViewRelationshipState, "field 'textViewRelationshipState'", CustomTextView.class);
    target.firstLastNameContainer = Utils.findRequiredViewAsType(source, R.id.firstLastNameContainer, "field 'firstLastNameContainer'", LinearLayout.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.textViewFirstName, "field 'firstName'", CustomTextView.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.textViewLastName, "field 'lastName'", CustomTextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.textViewCompanyName, "field 'companyName'", CustomTextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.textViewDescription, "field 'description'", CustomTextView.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.textViewBirthday, "field 'birthday'", CustomTextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.textViewEmail, "field 'email'", CustomTextView.class);
    target.emailHint = Utils.findRequiredViewAsType(source, R.id.textViewEmailHint, "field 'emailHint'", CustomTextView.class);
    // singleLineEmailHint is declared as a plain View, so the untyped lookup is enough and no cast
    // to a subclass is checked.
    target.singleLineEmailHint = Utils.findRequiredView(source, R.id.singleLineEmailHint, "field 'singleLineEmailHint'");
    target.interests = Utils.findRequiredViewAsType(source, R.id.textViewInterests, "field 'interests'", CustomTextView.class);
    target.profileVisitsContainer = Utils.findRequiredViewAsType(source, R.id.layoutProfileVisitsContainer, "field 'profileVisitsContainer'", LinearLayout.class);
    target.profileVisits = Utils.findRequiredViewAsType(source, R.id.layoutProfileVisits, "field 'profileVisits'", RelativeLayout.class);
    target.profileVisitsText = Utils.findRequiredViewAsType(source, R.id.textViewProfileVisits, "field 'profileVisitsText'", TextView.class);
    target.layoutSubscriptionContainer = Utils.findRequiredViewAsType(source, R.id.layoutSubscriptionContainer, "field 'layoutSubscriptionContainer'", LinearLayout.class);
    target.layoutSubscription = Utils.findRequiredViewAsType(source, R.id.layoutSubscription, "field 'layoutSubscription'", RelativeLayout.class);
    target.textViewSubscription = Utils.findRequiredViewAsType(source, R.id.textViewSubscription, "field 'textViewSubscription'", TextView.class);
    target.editProfile = Utils.findRequiredViewAsType(source, R.id.layoutEditProfile, "field 'editProfile'", RelativeLayout.class);
    target.editAccessData = Utils.findRequiredViewAsType(source, R.id.layoutEditAccessData, "field 'editAccessData'", RelativeLayout.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.userProfileImage, "field 'profileImageView'", ProfileImageView.class);
    target.neighborhoods = Utils.findRequiredViewAsType(source, R.id.layoutLinearNeighborhoodsView, "field 'neighborhoods'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.textViewLoadProfile, "field 'loadingView'", CustomTextView.class);
    target.participantBadgeCount = Utils.findRequiredViewAsType(source, R.id.participant_badge_count, "field 'participantBadgeCount'", CustomTextView.class);
    target.initiatorBadgeCount = Utils.findRequiredViewAsType(source, R.id.initiator_badge_count, "field 'initiatorBadgeCount'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    ProfileViewActivity target = this.target;
    // Guards against a second unbind on the same binding instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer refers to the activity.
    this.target = null;

    // Nulling every field drops the activity's references to the views; any later use of these
    // fields sees null.
    target.female = null;
    target.male = null;
    target.textViewRelationshipState = null;
    target.firstLastNameContainer = null;
    target.firstName = null;
    target.lastName = null;
    target.companyName = null;
    target.description = null;
    target.birthday = null;
    target.email = null;
    target.emailHint = null;
    target.singleLineEmailHint = null;
    target.interests = null;
    target.profileVisitsContainer = null;
    target.profileVisits = null;
    target.profileVisitsText = null;
    target.layoutSubscriptionContainer = null;
    target.layoutSubscription = null;
    target.textViewSubscription = null;
    target.editProfile = null;
    target.editAccessData = null;
    target.profileImageView = null;
    target.neighborhoods = null;
    target.loadingView = null;
    target.participantBadgeCount = null;
    target.initiatorBadgeCount = null;
  }
}

/*
 * Connects each bound field of ProfileVisitsActivity to the view with the matching id inside a
 * source view and clears them again on unbind. The one-argument constructor uses the activity
 * window's decor view as the source. A second unbind call throws because target is set to null by
 * the first.
 */
package com.garsaria.spontacts.frontend.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomButton;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.FriendsListView;

public class ProfileVisitsActivity_ViewBinding implements Unbinder {
  private ProfileVisitsActivity target;

  public ProfileVisitsActivity_ViewBinding(ProfileVisitsActivity target) {
    // Searches the whole window, so ids anywhere in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileVisitsActivity_ViewBinding(ProfileVisitsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.mProfileVisitsList = Utils.findRequiredViewAsType(source, R.id.profileVisitsList, "field 'mProfileVisitsList'", FriendsListView.class);
    target.mLayoutNoProfileVisits = Utils.findRequiredViewAsType(source, R.id.layoutNoProfileVisits, "field 'mLayoutNoProfileVisits'", LinearLayout.class);
    target.mProfileVisitsLayout = Utils.findRequiredViewAsType(source, R.id.profileVisitsLayout, "field 'mProfileVisitsLayout'", LinearLayout.class);
    target.mButtonProfile = Utils.findRequiredViewAsType(source, R.id.buttonProfile, "field 'mButtonProfile'", CustomButton.class);
    target.mTextProfileVisits = Utils.findRequiredViewAsType(source, R.id.text_profile_visits, "field 'mTextProfileVisits'", CustomTextView.class);
    target.mProfileVisitsTeaserContainer = Utils.findRequiredViewAsType(source, R.id.profile_visits_teaser_container, "field 'mProfileVisitsTeaserContainer'", ViewGroup.class);
    target.mUpgradeButton = Utils.findRequiredViewAsType(source, R.id.profile_visits_teaser_button_upgrade, "field 'mUpgradeButton'", CustomButton.class);
    // Bound as a plain View, so no type cast or type check is made.
    target.mFadingOverlay = Utils.findRequiredView(source, R.id.fading_overlay, "field 'mFadingOverlay'");
  }

  @Override
  public void unbind() {
    ProfileVisitsActivity target = this.target;
    // The null target marks a binding that has already been cleared, so unbinding twice fails
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even while the activity object is still
    // referenced.
    target.mProfileVisitsList = null;
    target.mLayoutNoProfileVisits = null;
    target.mProfileVisitsLayout = null;
    target.mButtonProfile = null;
    target.mTextProfileVisits = null;
    target.mProfileVisitsTeaserContainer = null;
    target.mUpgradeButton = null;
    target.mFadingOverlay = null;
  }
}

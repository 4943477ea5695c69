/*
 * Shows the signed-in user's own profile from the session and sends taps on its rows to the edit,
 * access data, interests, profile visits and subscription screens. Each resume takes one of two
 * paths. Usually it asks the session to reload the profile and keeps the loading text visible
 * until onEventMainThread receives the ProfileLoadedEvent and fills the views through
 * updateUIElements. Right after the edit screen returns RESULT_OK, it instead fills the views at
 * once from the cached profile. The isProfileReloadRequired flag carries that choice from
 * onActivityResult to onResume. Views are injected by ButterKnife in onCreate, so they exist
 * before any resume renders.
 */
package com.garsaria.spontacts.frontend.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.events.ProfileLoadedEvent;
import com.garsaria.spontacts.frontend.InterestSelectionActivity;
import com.garsaria.spontacts.frontend.SpontactsActivity;
import com.garsaria.spontacts.frontend.util.DialogHelper;
import com.garsaria.spontacts.frontend.util.ViewHelper;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.ProfileImageView;
import com.garsaria.spontacts.model.FeatureFlag;
import com.garsaria.spontacts.model.Neighborhood;
import com.garsaria.spontacts.model.Subscription;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.module.subscription.ManageSubscriptionActivity;
import com.garsaria.spontacts.util.Constants;
import com.garsaria.spontacts.util.TrackingHelper;

import java.text.SimpleDateFormat;

public class ProfileViewActivity extends SpontactsActivity {

    /**
     * Intent extras read in onCreate; when either one is true a success dialog is shown after a
     * new subscription.
     */
    public static final String EXTRA_NEW_PLUS_SUBSCRIPTION = "new_plus_subscription";
    public static final String EXTRA_NEW_PRO_SUBSCRIPTION = "new_pro_subscription";
    private static final String TAG = ProfileViewActivity.class.getName();

    /**
     * The views below are assigned by ButterKnife.bind in onCreate through
     * ProfileViewActivity_ViewBinding; each id must exist in the myprofile_view layout or binding
     * throws.
     */
    @BindView(R.id.toggleFemale)
    ToggleButton female;
    @BindView(R.id.toggleMale)
    ToggleButton male;
    @BindView(R.id.textViewRelationshipState)
    CustomTextView textViewRelationshipState;
    @BindView(R.id.firstLastNameContainer)
    LinearLayout firstLastNameContainer;
    @BindView(R.id.textViewFirstName)
    CustomTextView firstName;
    @BindView(R.id.textViewLastName)
    CustomTextView lastName;
    @BindView(R.id.textViewCompanyName)
    CustomTextView companyName;
    @BindView(R.id.textViewDescription)
    CustomTextView description;
    @BindView(R.id.textViewBirthday)
    CustomTextView birthday;
    @BindView(R.id.textViewEmail)
    CustomTextView email;
    @BindView(R.id.textViewEmailHint)
    CustomTextView emailHint;
    @BindView(R.id.singleLineEmailHint)
    View singleLineEmailHint;
    @BindView(R.id.textViewInterests)
    CustomTextView interests;
    @BindView(R.id.layoutProfileVisitsContainer)
    LinearLayout profileVisitsContainer;
    @BindView(R.id.layoutProfileVisits)
    RelativeLayout profileVisits;
    @BindView(R.id.textViewProfileVisits)
    TextView profileVisitsText;
    @BindView(R.id.layoutSubscriptionContainer)
    LinearLayout layoutSubscriptionContainer;
    @BindView(R.id.layoutSubscription)
    RelativeLayout layoutSubscription;
    @BindView(R.id.textViewSubscription)
    TextView textViewSubscription;
    @BindView(R.id.layoutEditProfile)
    RelativeLayout editProfile;
    @BindView(R.id.layoutEditAccessData)
    RelativeLayout editAccessData;
    @BindView(R.id.userProfileImage)
    ProfileImageView profileImageView;
    @BindView(R.id.layoutLinearNeighborhoodsView)
    LinearLayout neighborhoods;
    @BindView(R.id.textViewLoadProfile)
    CustomTextView loadingView;
    @BindView(R.id.participant_badge_count)
    CustomTextView participantBadgeCount;
    @BindView(R.id.initiator_badge_count)
    CustomTextView initiatorBadgeCount;

    // whether the profile has to be reloaded on resume
    private boolean isProfileReloadRequired = true;

    /**
     * Opens the profile visits screen; it is attached in updateUIElements only when the
     * PROFILEVISITS feature is active.
     */
    private View.OnClickListener profileVisitsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // show the profile visits screen
            Intent intent = new Intent(
                    ProfileViewActivity.this,ProfileVisitsActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener subscriptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The Subscription stored as the view's tag in updateUIElements picks the event name,
            // so the tag must be set before this listener fires; any non-plus subscription is
            // tracked as pro.
            TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.PROFILE,
                    ((Subscription)v.getTag()).isPlusSubscription() ?
                            "profileManagePlusSubscriptionClicked" :
                            "profileManageProSubscriptionClicked");

            Intent intent = new Intent(
                    ProfileViewActivity.this,ManageSubscriptionActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener editProfileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(
                    ProfileViewActivity.this,ProfileEditActivity.class);
            // Started for a result so that onActivityResult can skip the next reload when editing
            // ends with RESULT_OK; the request code 0 is not checked there.
            startActivityForResult(intent, 0);
        }
    };

    private View.OnClickListener editAccessDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(
                    ProfileViewActivity.this,ProfileAccessDataEditActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener editInterestsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackingHelper.trackPageView("myProfileInterestsPage");
            Intent intent = new Intent(
                    ProfileViewActivity.this, InterestSelectionActivity.class);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.myprofile_view);

        // Must follow setContentView, because binding looks up the annotated ids in the window's
        // decor view.
        ButterKnife.bind(this);

        // set up toolbar
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.profile_title);

        // The dialog appears when either extra is true; its message uses the plus text whenever
        // the plus extra is set, so plus wins if both are true.
        if (getIntent() != null && getIntent().getExtras() != null
                && (getIntent().getExtras().getBoolean(EXTRA_NEW_PLUS_SUBSCRIPTION)
                || getIntent().getExtras().getBoolean(EXTRA_NEW_PRO_SUBSCRIPTION))) {
            DialogHelper.showSpontactsPlusDialog(this,
                    getString(getIntent().getExtras().getBoolean(EXTRA_NEW_PLUS_SUBSCRIPTION) ?
                            R.string.dialog_subscription_plus_successful :
                            R.string.dialog_subscription_pro_successful
                    ), null, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves exactly like the back key.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request ending with RESULT_OK clears the flag, and only the edit screen is started
        // for a result. Android delivers this callback before onResume, so that resume renders the
        // cached profile instead of reloading.
        if (resultCode == Activity.RESULT_OK) {
            isProfileReloadRequired = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload path: the loading text stays visible until onEventMainThread hides it once the
        // session reports the loaded profile.
        if (isProfileReloadRequired) {
            loadingView.setVisibility(View.VISIBLE);
            getSession().reloadProfile();
        } else {
            loadingView.setVisibility(View.GONE);
            // Restores the default, so only the first resume after a successful edit skips the
            // reload.
            isProfileReloadRequired = true;
            updateUIElements();
        }

        TrackingHelper.trackPageView("myProfilePage");
    }

    private void updateUIElements() {
        User myProfile = getSession().getMyProfile();
        // Without a cached profile nothing is rendered and the views keep their previous content.
        if (myProfile == null) {
            return;
        }

        // image in the profile header
        profileImageView.setUser(myProfile);
        profileImageView.prepareForExtraLargeAppearance();

        // Taps on the badge counts are only tracked; these listeners open no screen.
        participantBadgeCount.setText(myProfile.getParticipantRatingsCount().toString());
        participantBadgeCount.setTypeface(Constants.TYPEFACE.allerDisplay(ProfileViewActivity.this));
        participantBadgeCount.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.RATING,
                                "myProfileParticipantBadgeCountClicked");
                    }
                }
        );
        initiatorBadgeCount.setText(myProfile.getInitiatorRatingsCount().toString());
        initiatorBadgeCount.setTypeface(Constants.TYPEFACE.allerDisplay(ProfileViewActivity.this));
        initiatorBadgeCount.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.RATING,
                                "myProfileInitiatorBadgeCountClicked");
                    }
                }
        );

        // first and last name; pro users show the first name as company name
        if (myProfile.isProUser()) {
            // Pro accounts hide the first/last name row and show the first name in the company
            // field instead.
            firstLastNameContainer.setVisibility(View.GONE);
            companyName.setVisibility(View.VISIBLE);
            companyName.setText(myProfile.getFirstName());
        } else {
            firstName.setText(myProfile.getFirstName());
            lastName.setText(myProfile.getLastName());
        }

        // description
        description.setText(myProfile.getAbout());

        // optional values
        birthday.setText(null);
        // The text is cleared first so a profile without a birthday does not keep text from an
        // earlier render; the date uses the default locale's medium date format.
        if (myProfile.getBirthday() != null) {
            String birthdayString = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM).format(myProfile.getBirthday());
            birthday.setText(birthdayString);
        }

        // Both toggles are reset, then at most one is checked; any other gender value leaves both
        // unchecked.
        male.setChecked(false);
        female.setChecked(false);
        if (User.Gender.FEMALE.equals(myProfile.getGender())) {
            female.setChecked(true);
        } else if (User.Gender.MALE.equals(myProfile.getGender())) {
            male.setChecked(true);
        }

        // Only the two known relationship states set a text; any other value leaves the field
        // empty.
        textViewRelationshipState.setText(null);
        if (User.RelationshipState.IN_A_RELATIONSHIP.equals(myProfile.getRelationship())) {
            setRelationshipStatus(R.string.profile_in_a_relationship, R.color.cc_spontacts_blue);
        } else if (User.RelationshipState.SINGLE.equals(myProfile.getRelationship())) {
            setRelationshipStatus(R.string.profile_single, R.color.cc_spontacts_blue);
        }

        email.setText(myProfile.getEmail());
        // The hint and its separator line are shown while an unconfirmed email address is pending.
        if (myProfile.getUnconfirmedEmail() != null) {
            emailHint.setVisibility(View.VISIBLE);
            singleLineEmailHint.setVisibility(View.VISIBLE);
        } else {
            emailHint.setVisibility(View.GONE);
            singleLineEmailHint.setVisibility(View.GONE);
        }
        // Listeners are attached again on every render; setting the same listener simply replaces
        // the earlier one.
        editProfile.setOnClickListener(editProfileClickListener);
        editAccessData.setOnClickListener(editAccessDataClickListener);

        // interests
        int interestCount = 0;
        // The count equals the list size either way. For example, three interests give the
        // formatted string with 3, and an empty list gives 0. getInterests() must not return null.
        if (myProfile.getInterests().size() > 0) {
            interestCount = myProfile.getInterests().size();
        }
        interests.setText(getString(R.string.profile_interests, interestCount));
        interests.setOnClickListener(editInterestsClickListener);

        // neighborhoods
        handleUINeighborhoods();

        // profile visits, only if the feature is active for the user
        if (myProfile.hasActiveFeature(FeatureFlag.Feature.PROFILEVISITS)) {

            // register for listening to click events
            profileVisits.setOnClickListener(profileVisitsClickListener);
            // A positive count, for example 4, is formatted into the new-visitors string; zero or
            // less shows the plain label.
            if (myProfile.getProfileVisitsCount() > 0) {
                profileVisitsText.setText(
                        getString(R.string.profile_profile_visitors_new_visitors,
                                myProfile.getProfileVisitsCount()));
            } else {
                profileVisitsText.setText(getString(R.string.profile_profile_visitors));
            }
        } else {
            profileVisitsContainer.setVisibility(View.GONE);
        }

        // Abo options
        if (myProfile.hasSubscription()){
            // Stores the subscription on the view so subscriptionClickListener can read it back
            // with getTag.
            layoutSubscription.setTag(myProfile.getSubscription());
            layoutSubscription.setOnClickListener(subscriptionClickListener);
            textViewSubscription.setText(getString(R.string.profile_plus_abo));
        } else {
            layoutSubscriptionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the neighborhood rows from the session profile; it does not check that profile for
     * null and relies on updateUIElements having done so.
     */
    private void handleUINeighborhoods() {
        User myProfile = getSession().getMyProfile();
        // Clearing first keeps repeated renders from stacking duplicate rows.
        neighborhoods.removeAllViews();
        neighborhoods.addView(ViewHelper.createSingleLineView(ProfileViewActivity.this, null));
        CustomTextView neighborhoodView = ViewHelper.createCustomTextView(this);

        Neighborhood currentNeighborhood = myProfile.getCurrentNeighborhood();
        // Without a current neighborhood only the leading separator line remains. For example,
        // current A with the list [A, B] yields: separator, location A, separator, hotspot B,
        // separator.
        if (currentNeighborhood != null) {
            String locationText = getString(R.string.profile_location)
                    + " "
                    + currentNeighborhood.getGooglePlacesTitle();
            neighborhoodView.setText(locationText);
            neighborhoods.addView(neighborhoodView);
            neighborhoods.addView(ViewHelper.createSingleLineView(ProfileViewActivity.this, null));
            for (Neighborhood neighborhood : myProfile.getNeighborhoods().getItems()) {
                // The current neighborhood is matched with equals and skipped, since it already
                // has its own location row.
                if (!neighborhood.equals(currentNeighborhood)) {
                    neighborhoodView = ViewHelper.createCustomTextView(this);
                    String hotspotText = getString(R.string.profile_hotspot)
                            + " "
                            + neighborhood.getGooglePlacesTitle();
                    neighborhoodView.setText(hotspotText);
                    neighborhoods.addView(neighborhoodView);
                    neighborhoods.addView(ViewHelper.createSingleLineView(ProfileViewActivity.this, null));
                }
            }
        }
    }

    /**
     * Shows the relationship text for the given string resource id.
     */
    private void setRelationshipStatus(int id, int colorResource) {
        textViewRelationshipState.setText(id);
    }

    /**
     * Completes the reload started in onResume: it renders the refreshed profile and then hides
     * the loading text.
     */
    public void onEventMainThread(ProfileLoadedEvent event) {
        Log.d(ProfileViewActivity.class.getName(), "onEventMainThread(ProfileLoadedEvent)");
        updateUIElements();
        loadingView.setVisibility(View.GONE);
    }
}

/*
 * Shows the signed-in user's profile visitors in a list and steers users who lack the
 * PROFILEVISITS feature towards an upgrade. onCreate binds the views and, for such users, fills a
 * teaser with the visit count before loadProfileVisitors picks a full or restricted adapter. The
 * teaser, its upgrade button and restricted list rows all track analytics and open
 * SubscriptionActivity with REQUEST_CODE_PLUS_OFFER. When that screen returns, onActivityResult
 * rebuilds the adapter from the session profile. onResume hands the list its start URL, and the
 * data-loaded callback switches between the empty-state layout and the list.
 */
package com.garsaria.spontacts.frontend.profile;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.ToolbarBaseActivity;
import com.garsaria.spontacts.frontend.activityaddedit.ActivityAddEditActivity;
import com.garsaria.spontacts.frontend.adapter.ProfileVisitRestrictedUserAdapter;
import com.garsaria.spontacts.frontend.adapter.ProfileVisitUserAdapter;
import com.garsaria.spontacts.frontend.views.CustomButton;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.FriendsListView;
import com.garsaria.spontacts.frontend.views.MyOnScrollListener;
import com.garsaria.spontacts.frontend.views.OnDataLoadedListener;
import com.garsaria.spontacts.model.FeatureFlag;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.module.subscription.SubscriptionActivity;
import com.garsaria.spontacts.util.TrackingHelper;

import java.util.HashMap;
import java.util.Map;

public class ProfileVisitsActivity extends ToolbarBaseActivity {

	/**
	 * Counts up to and including this value are shown in full; above it the teaser shows only the
	 * visits beyond it.
	 */
	private static final int THRESHOLD_VISITS_COUNT = 5;
	@BindView(R.id.profileVisitsList) FriendsListView mProfileVisitsList;
	@BindView(R.id.layoutNoProfileVisits) LinearLayout mLayoutNoProfileVisits;
	@BindView(R.id.profileVisitsLayout) LinearLayout mProfileVisitsLayout;
	@BindView(R.id.buttonProfile) CustomButton mButtonProfile;
	@BindView(R.id.text_profile_visits) CustomTextView mTextProfileVisits;
	@BindView(R.id.profile_visits_teaser_container) ViewGroup mProfileVisitsTeaserContainer;
	@BindView(R.id.profile_visits_teaser_button_upgrade) CustomButton mUpgradeButton;
	@BindView(R.id.fading_overlay) View mFadingOverlay;

	/**
	 * Both upgrade entry points use this code, so onActivityResult reloads whichever one opened
	 * the subscription screen.
	 */
	public static final int REQUEST_CODE_PLUS_OFFER = 1001;

	/**
	 * Read once in onCreate; loadProfileVisitors and onResume ask the session for the profile
	 * again instead of using this field.
	 */
	private User mUser;
	/**
	 * Replaced on every load, and the data-loaded callback reads whichever adapter is current when
	 * it fires.
	 */
	private ProfileVisitUserAdapter mUserAdapter;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_visits);

		setTitle(getString(R.string.profile_visits_title));

		ButterKnife.bind(this);

		mUser = getSession().getMyProfile();

		if (!mUser.hasUsableFeature(FeatureFlag.Feature.PROFILEVISITS)) {
			initializeViewForBasicUser(mUser);
		}

		loadProfileVisitors();
	}

	private void initializeViewForBasicUser(final User user) {
		final boolean isBelowVisitsThreshold;
		final int profileVisitsCount = user.getTotalProfileVisitsCount();
		// A count equal to the threshold counts as below it, so 5 visits show "5" while 6 visits
		// show the one extra visit.
		if (profileVisitsCount <= THRESHOLD_VISITS_COUNT) {
			isBelowVisitsThreshold = true;
		} else {
			isBelowVisitsThreshold = false;
		}

		// If the user doesn't have any visitors we don't show the teaser
		if (profileVisitsCount == 0) {
			// With zero visits the teaser, overlay and click listeners are left as the layout
			// defines them.
			return;
		}

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// track analytics event
				String eventName = isBelowVisitsThreshold ? "profileVisitorPlusUpgradeBelowThresholdClicked" : "profileVisitorPlusUpgradeClicked";
				TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.PROFILE, eventName);
				Map<String, Object> properties = new HashMap<>(2);
				properties.put("profileVisitsTotalCount", profileVisitsCount);
				properties.put("source", "profileVisitorUpgrade");
				TrackingHelper.trackMixpanelEvent("spontactsPlusClicked", properties);
				// start SubscriptionActivitiy with correct fragment
				Intent intent = new Intent(ProfileVisitsActivity.this, SubscriptionActivity.class);
				intent.putExtra("fragmentToLoad", "FRAGMENT_PLUS");
				// Started for a result so that returning from the offer triggers onActivityResult
				// and a reload.
				ProfileVisitsActivity.this.startActivityForResult(intent, REQUEST_CODE_PLUS_OFFER);
			}
		};

		mProfileVisitsTeaserContainer.setOnClickListener(listener);
		mUpgradeButton.setOnClickListener(listener);

		mProfileVisitsTeaserContainer.setVisibility(View.VISIBLE);
		mFadingOverlay.setVisibility(View.VISIBLE);

		// initialize texts
		Resources resources = getResources();
		String textContent;
		String numericPart;
		if (isBelowVisitsThreshold) {
			numericPart = String.valueOf(profileVisitsCount);
			// The plural form is chosen from the same count that is formatted into the text.
			textContent = resources.getQuantityString(R.plurals.profile_visits_count_text, profileVisitsCount, numericPart);
		} else {
			// Example: 12 visits give 12 - 5 = 7, so the text reports 7 further visits.
			int profileVisitsCountExtra = profileVisitsCount - THRESHOLD_VISITS_COUNT;
			numericPart = String.valueOf(profileVisitsCountExtra);
			textContent = resources.getQuantityString(R.plurals.profile_visits_further_count_text, profileVisitsCountExtra, numericPart);
		}

		// spannables
		Spannable spannable = new SpannableString(textContent);
		// The colour and bold spans both cover the first place the number's digits occur in the
		// final text; the number itself is computed twice, once for each span.
		spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cc_spontacts_blue)),
				textContent.indexOf(numericPart),
				textContent.indexOf(numericPart) + numericPart.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new StyleSpan(Typeface.BOLD),
				textContent.indexOf(numericPart),
				textContent.indexOf(numericPart) + numericPart.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextProfileVisits.setText(spannable);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The visitors link is looked up on the session profile on every resume, not on the
		// profile stored in mUser.
		mProfileVisitsList.setStartUrl(getSession().getMyProfile().getLinks().getLink("profile_visitors"));

		TrackingHelper.trackPageView("profileVisitsPage");
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// handle resume/reload of this activity after returning from Plus offer
		if (requestCode == REQUEST_CODE_PLUS_OFFER) {
			// The result code is ignored, so both a completed and a cancelled offer rebuild the
			// list.
			loadProfileVisitors();
		}
	}

	private void loadProfileVisitors() {
		// The feature is checked on the session's current profile, so a reload after the offer
		// uses whatever the session now holds.
		if (getSession().getMyProfile().hasUsableFeature(FeatureFlag.Feature.PROFILEVISITS)) {
			/* user who has permission for profile visits feature sees regular adapter */
			mUserAdapter = new ProfileVisitUserAdapter(this);
		} else {
			/* all other users see restricted adapter with click to Plus */
			mUserAdapter = new ProfileVisitRestrictedUserAdapter(this);
			// Only restricted rows get this click listener; they open the PRO fragment, while the
			// teaser opens the PLUS fragment.
			mProfileVisitsList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
					// track analytics event
					TrackingHelper.trackAnalyticsEvent(
							TrackingHelper.EventCategory.PROFILE,
							"profileVisitorRestrictedCellClicked"
					);
					TrackingHelper.trackMixpanelEvent(
							"spontactsPlusClicked",
							"source",
							"profileVisitorCell"
					);
					//start SubscriptionActivitiy with correct fragment
					Intent intent = new Intent(ProfileVisitsActivity.this, SubscriptionActivity.class);
					intent.putExtra("fragmentToLoad", "FRAGMENT_PRO");
					ProfileVisitsActivity.this.startActivityForResult(intent, REQUEST_CODE_PLUS_OFFER);
				}
			});
		}
		// The adapter must be attached before the data-loaded callback can read its items.
		mProfileVisitsList.setAdapter(mUserAdapter);

		mProfileVisitsList.getListView().setOnScrollListener(new MyOnScrollListener(mProfileVisitsList));

		mProfileVisitsList.setOnDataLoadedListener(new OnDataLoadedListener() {
			public void onDataLoaded() {

				// An empty result shows the empty-state layout with its create-activity button;
				// any items show the list and ask the session to reload the profile.
				if(mUserAdapter.getItems().size() == 0) {
					mLayoutNoProfileVisits.setVisibility(View.VISIBLE);
					mProfileVisitsLayout.setVisibility(View.GONE);
				}
				else {
					mLayoutNoProfileVisits.setVisibility(View.GONE);
					mProfileVisitsLayout.setVisibility(View.VISIBLE);
					getSession().reloadProfile();
				}
			}
		});
		mButtonProfile.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// tracking
				TrackingHelper.trackAnalyticsEvent(
						TrackingHelper.EventCategory.PROFILE,
						"createActivityButtonClicked",
						"noProfileVisitors"
				);

				Intent intent = new Intent(ProfileVisitsActivity.this, ActivityAddEditActivity.class);
				intent.putExtra(ActivityAddEditActivity.Companion.getKEY_MODE(), ActivityAddEditActivity.Mode.ADD);
				startActivity(intent);
				// Finishing removes this screen, so going back from the new activity does not
				// return here.
				finish();
			}
		});
	}
}

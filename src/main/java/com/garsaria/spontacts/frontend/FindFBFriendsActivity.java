/*
 * Shows the signed-in user's Facebook friends during signup and lets the user send, cancel, accept
 * or ignore friendship requests from that list. onCreate binds the list view and installs a
 * UserAdapter whose rows are disabled. onStart points the list at the profile's "facebook_friends"
 * link each time the screen starts. Each FriendzoneListener callback logs an analytics event and
 * sends an asynchronous POST or DELETE to the user's "friendship" link, and on success
 * statusListener updates that user's status and redraws their row. The Done menu action moves on
 * to MainNavActivity.
 */
package com.garsaria.spontacts.frontend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.frontend.adapter.UserAdapter;
import com.garsaria.spontacts.frontend.fragments.FriendzoneListener;
import com.garsaria.spontacts.frontend.views.FriendsListView;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.model.response.BaseResponse;
import com.garsaria.spontacts.util.TrackingHelper;

public class FindFBFriendsActivity extends SpontactsActivity implements FriendzoneListener {

	@BindView(R.id.listFBFriends) FriendsListView userlistView;

	private UserAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.signup_facebook);
		// Must run after setContentView so userlistView can be found in the inflated layout, since
		// the field is used just below.
		ButterKnife.bind(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		final ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
		}
		setTitle(getString(R.string.fb_friends_title));
		// Returning false from isEnabled makes no row selectable or clickable as a whole.
		adapter = new UserAdapter(this, UserAdapter.ActionIcon.FRIEND_ADD) {
			@Override
			public boolean isEnabled(int position) {
				return false;
			}
		};
		userlistView.setAdapter(adapter);
		// Clears any item click listener, which matches the disabled rows.
		userlistView.setOnItemClickListener(null);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the list's start URL is set again each time the activity
		// returns. The session profile must already carry a "facebook_friends" link.
		updateAppearance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TrackingHelper.trackPageView("findFBFriendsPage");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.fb_friends_done, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_done:
				Intent intent = new Intent(this, MainNavActivity.class);
				// CLEAR_TOP together with NEW_TASK drops any activities above an existing
				// MainNavActivity in its task instead of stacking a second one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			default:
				break;
		}
		// Returns true for every item, so no item reaches the superclass handling.
		return true;
	}

	/**
	 * Redraws one row in place by converting the adapter position to an index among the visible
	 * children and asking the adapter to rebind that child. For example, position 12 with first
	 * visible position 10 gives child 2. When the row is scrolled off screen there is no such
	 * child, and nothing visible changes.
	 */
	private void updateItemAtPosition(int position) {
		int first = userlistView.getListView().getFirstVisiblePosition();
		View view = userlistView.getListView().getChildAt(position - first);
		userlistView.getListView().getAdapter().getView(position, view, userlistView);
	}

	private void updateAppearance() {
		Uri.Builder uriBuilder = Uri.parse(getSession().getMyProfile().getLinks().getLink("facebook_friends")).buildUpon();
		userlistView.setStartUrl(uriBuilder.toString());
	}

	@Override
	public void sendFriendRequest(User user) {
		TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "sendFriendRequestFB", "Signup");
		String url = user.getLinks().getLink("friendship");
		// The body is null. The user's status becomes SENT only once the response arrives.
		DatabindRequest<BaseResponse> postFriendRequest = DatabindRequest.post(getSession(), url, null, BaseResponse.class, statusListener(user, User.FriendshipStatus.SENT), this);
		postFriendRequest.executeAsync();
	}

	@Override
	public void cancelFriendRequest(User user) {
		TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "cancelFriendRequestFB", "Signup");
		String url = user.getLinks().getLink("friendship");
		// A null status makes the listener clear the user's friendship status after the delete
		// succeeds.
		DatabindRequest<BaseResponse> deleteFriendRequest = DatabindRequest.delete(getSession(), url, null, BaseResponse.class, statusListener(user, null), this);
		deleteFriendRequest.executeAsync();
	}

	@Override
	public void unblockUser(User user) {
	}

	@Override
	public void submitFriendRequest(User user) {
		TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "friendshipAcceptButtonClicked", "Facebook");
		String url = user.getLinks().getLink("friendship");
		DatabindRequest<BaseResponse> postFriendRequest = DatabindRequest.post(getSession(), url, null, BaseResponse.class, statusListener(user, User.FriendshipStatus.SENT), this);
		postFriendRequest.executeAsync();
	}

	@Override
	public void ignoreFriendRequest(User user) {
		TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "friendshipdeletedButtonClicked", "Facebook");
		String url = user.getLinks().getLink("friendship");
		DatabindRequest<BaseResponse> deleteFriendRequest = DatabindRequest.delete(getSession(), url, null, BaseResponse.class, statusListener(user, null), this);
		deleteFriendRequest.executeAsync();
	}

	/**
	 * Builds the success callback that all four request methods share. It stores status on the
	 * given user (null clears it), then redraws the row found by the user's adapter position.
	 */
	private Response.Listener<BaseResponse> statusListener(final User user, final User.FriendshipStatus status) {
		return new Response.Listener<BaseResponse>() {
			@Override
			public void onResponse(BaseResponse response) {
				user.setFriendshipStatus(status);
				updateItemAtPosition(adapter.getPosition(user));
			}
		};
	}
}

/*
 * Hosts the friendzone screen: a ViewPager with four tabs (suggestions, requests, Facebook
 * friends, friends) under a SlidingTabLayout, and implements the friendship listener interfaces.
 * Each friendship action calls the session's user resource asynchronously. On success it posts a
 * matching event on the app event bus and dismisses the loading dialog, and failures go to
 * handleError. Ignoring or cancelling a request first asks for confirmation. Accepting a request
 * also stores the user locally and unfriending deletes them, and the showMore methods open
 * SimpleUserListActivity for a profile link.
 */
package com.garsaria.spontacts.frontend;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import bolts.Continuation;
import bolts.Task;

import com.android.volley.Response;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.events.FriendRequestCancelEvent;
import com.garsaria.spontacts.events.FriendRequestIgnoreEvent;
import com.garsaria.spontacts.events.FriendRequestSendEvent;
import com.garsaria.spontacts.events.FriendRequestSubmitEvent;
import com.garsaria.spontacts.events.UnblockEvent;
import com.garsaria.spontacts.events.UnfriendEvent;
import com.garsaria.spontacts.frontend.adapter.UserAdapter;
import com.garsaria.spontacts.frontend.adapter.ViewPagerAdapter;
import com.garsaria.spontacts.frontend.fragments.FBFriendsFragment;
import com.garsaria.spontacts.frontend.fragments.FriendFinderFragment;
import com.garsaria.spontacts.frontend.fragments.FriendRequestsFragment;
import com.garsaria.spontacts.frontend.fragments.FriendRequestsListener;
import com.garsaria.spontacts.frontend.fragments.FriendsFragment;
import com.garsaria.spontacts.frontend.fragments.FriendshipListener;
import com.garsaria.spontacts.frontend.fragments.FriendzoneListener;
import com.garsaria.spontacts.frontend.views.SlidingTabLayout;
import com.garsaria.spontacts.model.Conversation;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.model.dao.UserDataSource;
import com.garsaria.spontacts.model.response.HyperMedia;
import com.garsaria.spontacts.util.TrackingHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class FriendsActivity extends ToolbarBaseActivity implements FriendzoneListener, FriendshipListener, FriendRequestsListener {

	private ViewPagerAdapter viewPagerAdapter;
	private ViewPager mViewPager;
	private SlidingTabLayout mSlidingTabLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_fragment);
		setTitle(R.string.friendzone_title);

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// Fills the pager with its fragments before the tab strip is attached to it below.
		setupViewPager(mViewPager);

		mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		mSlidingTabLayout.setViewPager(mViewPager);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TrackingHelper.trackPageView("friendzone");
	}

	@Override
	public void sendFriendRequest(final User user) {
		// sendFriendRequest and submitFriendRequest make the same resource call. They differ only
		// in the event posted, and submit also saves the user locally.
		getSession().getUserResource().submitFriendRequest(user).executeAsync().continueWith(new Continuation<User, Object>() {
			@Override
			public Object then(Task<User> task) throws Exception {
				// The continuation runs whether the task failed or succeeded. A faulted task goes
				// to handleError, and only the success branch dismisses the loading dialog.
				if (task.isFaulted()) {
					handleError(task.getError());
				} else {
					SpontactsApp.getEventBus().post(new FriendRequestSendEvent(user));
					dismissLoadingDialog();
				}
				return null;
			}
		});
	}

	@Override
	public void submitFriendRequest(final User user) {
		getSession().getUserResource().submitFriendRequest(user).executeAsync().continueWith(new Continuation<User, Object>() {
			@Override
			public Object then(Task<User> task) throws Exception {
				if (task.isFaulted()) {
					handleError(task.getError());
				} else {
					// The user is written to the local store before the event is posted.
					new UserDataSource(FriendsActivity.this).createUser(user);
					SpontactsApp.getEventBus().post(new FriendRequestSubmitEvent(user));
					dismissLoadingDialog();
				}
				return null;
			}
		});
	}

	@Override
	public void ignoreFriendRequest(final User user) {
		// Nothing is sent until the positive button is pressed. The negative button has no
		// listener and only closes the dialog.
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
		builder.setMessage(getString(R.string.friendzone_ignore_request, user.getFirstName()));
		builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "friendshipdeletedButtonClicked", "incoming");
				// Ignore, cancel and unfriend all use the same resource call, and only the event
				// posted afterwards tells them apart.
				getSession().getUserResource().ignoreCancelUnfriendFriendRequest(user).executeAsync().continueWith(new Continuation<User, Object>() {
					@Override
					public Object then(Task<User> task) throws Exception {
						if (task.isFaulted()) {
							handleError(task.getError());
						} else {
							SpontactsApp.getEventBus().post(new FriendRequestIgnoreEvent(user));
							dismissLoadingDialog();
						}
						return null;
					}
				});
			}
		});
		builder.setNegativeButton(R.string.dialog_not_ok, null);
		builder.show();
	}

	@Override
	public void cancelFriendRequest(final User user) {
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
		builder.setMessage(getString(R.string.friendzone_cancel_request, user.getFirstName()));
		builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "friendshipdeletedButtonClicked", "outgoing");
				getSession().getUserResource().ignoreCancelUnfriendFriendRequest(user).executeAsync().continueWith(new Continuation<User, Object>() {
					@Override
					public Object then(Task<User> task) throws Exception {
						if (task.isFaulted()) {
							handleError(task.getError());
						} else {
							SpontactsApp.getEventBus().post(new FriendRequestCancelEvent(user));
							dismissLoadingDialog();
						}
						return null;
					}
				});
			}
		});
		builder.setNegativeButton(R.string.dialog_not_ok, null);
		builder.show();
	}

	@Override
	public void unblockUser(final User user) {
		// Unlike ignore and cancel, unblock and unfriend run at once with no confirmation dialog.
		TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "unblockButtonClicked");
		getSession().getUserResource().unblock(user).executeAsync().continueWith(new Continuation<User, Object>() {
			@Override
			public Object then(Task<User> task) throws Exception {
				if (task.isFaulted()) {
					handleError(task.getError());
				} else {
					SpontactsApp.getEventBus().post(new UnblockEvent(user));
					dismissLoadingDialog();
				}
				return null;
			}
		});
	}

	@Override
	public void unfriend(final User user) {
		TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "unfriendButtonClicked");
		getSession().getUserResource().ignoreCancelUnfriendFriendRequest(user).executeAsync().continueWith(new Continuation<User, Object>() {
			@Override
			public Object then(Task<User> task) throws Exception {
				if (task.isFaulted()) {
					handleError(task.getError());
				} else {
					// Unfriending removes the user from the local store, the counterpart of
					// createUser in submitFriendRequest.
					new UserDataSource(FriendsActivity.this).deleteUser(user);
					SpontactsApp.getEventBus().post(new UnfriendEvent(user));
					dismissLoadingDialog();
				}
				return null;
			}
		});
	}

	@Override
	public void startConversation(User user) {
		// The conversation is fetched asynchronously, and conversationRequestListener opens it
		// once it arrives.
		getSession().getConversationResource().getConversation(user, conversationRequestListener, this).executeAsync(this);
	}

	/**
	 * Passes the fetched Conversation to MessageActivity as the "conversation" extra.
	 */
	private Response.Listener<Conversation> conversationRequestListener = new Response.Listener<Conversation>() {
		@Override
		public void onResponse(Conversation response) {
			Intent intent = new Intent(FriendsActivity.this, MessageActivity.class);
			intent.putExtra("conversation", response);
			startActivity(intent);
		}
	};

	@Override
	public void changeTab() {
		// Index 0 is the suggestions tab, because FriendFinderFragment is the first fragment added
		// in setupViewPager.
		mViewPager.setCurrentItem(0);
	}

	@Override
	public void updateRequestsBoemmel(User user) {
		mSlidingTabLayout.createRequestsBoemmel(user);
	}

	@Override
	public void showMoreIncoming() {
		// Each showMore variant pairs a profile link name with a title, a tracking page name and
		// the action icon for the rows.
		showMore("friends_received", getString(R.string.friendrequests_incoming), "incomingFriendRequestsPage", UserAdapter.ActionIcon.FRIENDREQUEST_RECEIVED);
	}

	@Override
	public void showMoreOutgoing() {
		showMore("friends_sent", getString(R.string.friendrequests_outgoing), "outgoingFriendRequestsPage", UserAdapter.ActionIcon.FRIENDREQUEST_SENT);
	}

	@Override
	public void showMoreBlocked() {
		showMore("blocked_users", getString(R.string.blocking_users_title), "blockedUserPage", UserAdapter.ActionIcon.BLOCK);
	}

	/**
	 * The profile link named by linkName is resolved here and sent as the "url" extra, together
	 * with title, tracking and actionIcon.
	 */
	private void showMore(String linkName, String title, String tracking, UserAdapter.ActionIcon actionIcon) {
		HyperMedia links = getSession().getMyProfile().getLinks();

		Intent intent = new Intent(this, SimpleUserListActivity.class);
		intent.putExtra("url", links.getLink(linkName));
		intent.putExtra("title", title);
		intent.putExtra("tracking", tracking);
		intent.putExtra("actionIcon", actionIcon);

		startActivity(intent);
	}

	/**
	 * The order of the addFragment calls fixes the tab order, and changeTab depends on the
	 * suggestions tab being at index 0.
	 */
	private void setupViewPager(ViewPager viewPager) {
		viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

		viewPagerAdapter.addFragment(new FriendFinderFragment(), getString(R.string.friendzone_suggestions));
		viewPagerAdapter.addFragment(new FriendRequestsFragment(), getString(R.string.friendzone_requests));
		viewPagerAdapter.addFragment(new FBFriendsFragment(), getString(R.string.friendzone_facebook));
		viewPagerAdapter.addFragment(new FriendsFragment(), getString(R.string.friendzone_friends));

		viewPager.setAdapter(viewPagerAdapter);
	}
}

/*
 * Shows a list of users loaded from a URL passed in the launch intent, and handles the
 * friend-request and unblock actions raised from its rows. onCreate reads the extras and binds a
 * UserAdapter to the list view. onResume logs a page view and hands the URL to the list again.
 * Each action calls the session's user resource asynchronously; on success it posts an event on
 * the app bus. The matching onEventMainThread handler then either drops that user from the adapter
 * or reloads the whole list. Handlers run only while the activity is resumed, because the base
 * class registers with the bus in onResume and unregisters in onPause.
 */
package com.garsaria.spontacts.frontend;

import android.content.DialogInterface;
import android.os.Bundle;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.events.FriendRequestCancelEvent;
import com.garsaria.spontacts.events.FriendRequestIgnoreEvent;
import com.garsaria.spontacts.events.FriendRequestSendEvent;
import com.garsaria.spontacts.events.FriendRequestSubmitEvent;
import com.garsaria.spontacts.events.UnblockEvent;
import com.garsaria.spontacts.frontend.adapter.UserAdapter;
import com.garsaria.spontacts.frontend.fragments.FriendzoneListener;
import com.garsaria.spontacts.frontend.views.FriendsListView;
import com.garsaria.spontacts.frontend.views.MyOnScrollListener;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.model.dao.UserDataSource;
import com.garsaria.spontacts.util.TrackingHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class SimpleUserListActivity extends SpontactsActivity implements FriendzoneListener {

    /**
     * Keys for the launch intent's extras, read in onCreate. The intent must carry an extras
     * bundle, because getExtras() is dereferenced directly; a missing key just leaves the matching
     * field null.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TRACKING = "tracking";
    public static final String EXTRA_ACTIONICON = "actionIcon";

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.listFriends) FriendsListView friendListView;

    private String url;
    private String title;
    private UserAdapter.ActionIcon actionIcon;
    private String tracking;

    private UserAdapter adapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_user_list);
        ButterKnife.bind(this);

        url = getIntent().getExtras().getString(EXTRA_URL);
        title = getIntent().getExtras().getString(EXTRA_TITLE);
        tracking = getIntent().getExtras().getString(EXTRA_TRACKING);
        // The cast expects the extra to hold a UserAdapter.ActionIcon; a different serializable
        // type would throw ClassCastException here.
        actionIcon = (UserAdapter.ActionIcon) getIntent().getExtras().getSerializable(EXTRA_ACTIONICON);
        // A String argument selects the base class's setTitle overload, which styles the title on
        // the action bar.
        setTitle(title);

        // The adapter is given this activity, which implements FriendzoneListener, the interface
        // whose methods follow.
        adapter = new UserAdapter(this, actionIcon);
        friendListView.setAdapter(adapter);
        friendListView.getListView().setOnScrollListener(new MyOnScrollListener(friendListView));
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the screen logs another page view under the
        // tracking name from the intent.
        TrackingHelper.trackPageView(tracking);

        updateAppearance();
    }

    /**
     * Hands the stored URL to the list view again; used on resume and after the send and unblock
     * events, where removing a single row is not enough.
     */
    private void updateAppearance() {
        friendListView.setStartUrl(url);
    }

    @Override
    public void sendFriendRequest(User user) {

    }

    /**
     * Accepts an incoming request with no confirmation dialog. On success the user is saved
     * through UserDataSource before the submit event is posted, so the local copy exists by the
     * time the handler removes the row. On failure the base class shows an error dialog.
     */
    @Override public void submitFriendRequest(final User user) {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "friendshipAcceptButtonClicked", "incoming");

        getSession().getUserResource().submitFriendRequest(user).executeAsync().continueWith(new Continuation<User, Object>() {
            @Override public Object then(Task<User> task) throws Exception {
                if (task.isFaulted()) {
                    handleError(task.getError());
                } else {
                    UserDataSource userDataSource = new UserDataSource(SimpleUserListActivity.this);
                    userDataSource.createUser(user);
                    SpontactsApp.getEventBus().post(new FriendRequestSubmitEvent(user));

                    dismissLoadingDialog();
                }
                return null;
            }
        });
    }

    /**
     * Asks for confirmation first, naming the user by first name. Only the OK button sends the
     * request; the other button has no listener, so it just closes the dialog.
     */
    @Override public void ignoreFriendRequest(final User user) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setMessage(getString(R.string.friendzone_ignore_request, user.getFirstName()));

        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "friendshipdeletedButtonClicked", "incoming");
                // Ignore and cancel use the same endpoint; only the tracking label and the event
                // posted afterwards differ.
                getSession().getUserResource().ignoreCancelUnfriendFriendRequest(user).executeAsync().continueWith(new Continuation<User, Object>() {
                    @Override public Object then(Task<User> task) throws Exception {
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

    /**
     * Same flow as ignoreFriendRequest, but for a request this user sent: tracked as outgoing and
     * followed by a FriendRequestCancelEvent.
     */
    @Override
    public void cancelFriendRequest(final User user) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setMessage(getString(R.string.friendzone_cancel_request, user.getFirstName()));
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "friendshipdeletedButtonClicked", "outgoing");
                getSession().getUserResource().ignoreCancelUnfriendFriendRequest(user).executeAsync().continueWith(new Continuation<User, Object>() {
                    @Override public Object then(Task<User> task) throws Exception {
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

    /**
     * Unblocks at once with no confirmation dialog. Success posts UnblockEvent, whose handler
     * reloads the list instead of removing one row.
     */
    @Override public void unblockUser(final User user) {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "unblockButtonClicked");

        getSession().getUserResource().unblock(user).executeAsync().continueWith(new Continuation<User, Object>() {
            @Override public Object then(Task<User> task) throws Exception {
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

    /**
     * Reloads the list from the start URL rather than removing a row.
     */
    public void onEventMainThread(FriendRequestSendEvent event) {
        updateAppearance();
    }

    /**
     * Ignore, submit and cancel each remove only the affected user from the adapter, leaving the
     * rest of the list in place.
     */
    public void onEventMainThread(FriendRequestIgnoreEvent event) {
        adapter.remove(event.user);
    }

    public void onEventMainThread(FriendRequestSubmitEvent event) {
        adapter.remove(event.user);
    }
    public void onEventMainThread(FriendRequestCancelEvent event) {
        adapter.remove(event.user);
    }

    public void onEventMainThread(UnblockEvent event) {
        updateAppearance();
    }
}

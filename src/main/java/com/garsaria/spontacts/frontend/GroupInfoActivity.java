/*
 * Shows a group's headline, description and participant list, loaded by id from the server.
 * onCreate reads the group id extra and, if it is positive, requests the group with all
 * participants. The response listener stores the group and calls updatePage, which fills the
 * header and refills the list adapter. Tapping a participant row opens that user's profile. Of the
 * FriendzoneListener callbacks only sendFriendRequest acts: it submits the request, posts a
 * FriendRequestSendEvent on the app event bus and refreshes the page. onEventMainThread marks
 * matching participants as SENT.
 */
package com.garsaria.spontacts.frontend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.events.FriendRequestSendEvent;
import com.garsaria.spontacts.frontend.adapter.GroupParticipantsAdapter;
import com.garsaria.spontacts.frontend.fragments.FriendzoneListener;
import com.garsaria.spontacts.frontend.util.ProfileActivityChooser;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.UserRowView;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.Group;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.util.TrackingHelper;

public class GroupInfoActivity extends SpontactsActivity implements FriendzoneListener {

    /**
     * Key for the id of the group to show, read as a long.
     */
    public static String EXTRA_GROUP_ID = "groupId";

    @BindView(R.id.textViewLoadGroupMessages)
    CustomTextView textViewLoadGroupMessages;
    @BindView(R.id.groupHeadline)
    CustomTextView groupHeadline;
    @BindView(R.id.groupDescription)
    CustomTextView groupDescription;
    @BindView(R.id.groupParticipants)
    ListView participantsListview;

    private ListAdapter adapter;
    private Group group;

    /**
     * Stores the loaded group before refreshing, since updatePage and the friend-request code read
     * it from the field.
     */
    private Response.Listener<Group> groupResponseListener = new Response.Listener<Group>() {
        @Override
        public void onResponse(Group response) {
            group = response;
            updatePage();
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_info);
        ButterKnife.bind(this);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // At this point no group is loaded, so only the action bar part runs; updatePage calls it
        // again to fill the header.
        setupActionBar();

        // getLong returns 0 when the key is absent, so a missing id skips loading and leaves the
        // page empty.
        Long groupId = getIntent().getExtras().getLong(EXTRA_GROUP_ID);

        if (groupId > 0) {
            loadGroup(groupId);
        }

        setupListview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingHelper.trackPageView("groupInfoPage");
    }

    private void loadGroup(Long groupId) {
        // For id 7 this appends the segment "7" to the collection link and adds
        // all_participants=1.
        Uri.Builder builder = getSession()
                .getRootHyperMedia()
                .getUriBuilder("interest_groups_conversations")
                .appendPath(groupId.toString())
                .appendQueryParameter("all_participants", "1");

        getSession().getGroupResource().getGroup(builder.toString(), groupResponseListener, this).executeAsync(this);
    }

    private void setupActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("Gruppendetails");
        }

        if (group == null) {
            return;
        }

        // A group without a headline hides that view.
        if (group.getHeadline() != null) {
            groupHeadline.setText(group.getHeadline());
        } else {
            groupHeadline.setVisibility(View.GONE);
        }
        groupDescription.setText(group.getDescription());
    }

    private void setupListview() {
        // The adapter starts empty; updatePage reads it back from the list view and casts it to
        // GroupParticipantsAdapter.
        adapter = new GroupParticipantsAdapter(this);
        participantsListview.setAdapter(adapter);

        participantsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only UserRowView rows open a profile; any other row is ignored.
                if (v instanceof UserRowView) {
                    User user = ((UserRowView) v).getUser();

                    Intent intent = ProfileActivityChooser.getProfileIntent(GroupInfoActivity.this, user);
                    // The profile URL comes from the "user_details" template filled with the
                    // user's id and is passed under the "url" extra.
                    String url = getSession().getRootHyperMedia().getTemplateUrl("user_details", Long.valueOf(user.getId()));
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
    }

    private void updatePage() {
        setupActionBar();

        textViewLoadGroupMessages.setVisibility(View.GONE);

        GroupParticipantsAdapter adapter = (GroupParticipantsAdapter) participantsListview.getAdapter();
        // Clearing first keeps participants from being listed twice when updatePage runs again
        // after a friend request.
        adapter.clear();
        adapter.add(new BaseCollection(group.getParticipantsFull()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void sendFriendRequest(final User user) {
        // The event label says whether the request went to the group owner or to another
        // participant.
        if (group.getOwnerId().longValue() == user.getId()) {
            TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.GROUPS, "groupSendFriendRequestClicked", "groupInfoOwner");
        } else {
            TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.GROUPS, "groupSendFriendRequestClicked", "groupInfoParticipant");
        }

        getSession().getUserResource().submitFriendRequest(user).executeAsync().continueWith(new Continuation<User, Object>() {
            @Override
            public Object then(Task<User> task) throws Exception {
                // On failure the error goes to handleError; on success the event is posted so
                // subscribers can mark the user, then the page is refreshed.
                if (task.isFaulted()) {
                    handleError(task.getError());
                } else {
                    SpontactsApp.getEventBus().post(new FriendRequestSendEvent(user));
                    dismissLoadingDialog();
                    updatePage();
                }

                return null;
            }
        });
    }

    @Override
    public void cancelFriendRequest(final User user) {
        // no action
    }

    @Override
    public void ignoreFriendRequest(final User user) {
        // no action
    }

    @Override
    public void submitFriendRequest(final User user) {
        // no action
    }

    @Override
    public void unblockUser(final User user) {
        // no action
    }

    /**
     * Matches by id, so each participant entry with the event user's id becomes SENT; an event
     * without a user is ignored.
     */
    public void onEventMainThread(FriendRequestSendEvent event) {
        if (event.user != null) {
            for (User user : group.getParticipantsFull()) {
                if (user.getId() == event.user.getId()) {
                    user.setFriendshipStatus(User.FriendshipStatus.SENT);
                }
            }
        }
    }
}

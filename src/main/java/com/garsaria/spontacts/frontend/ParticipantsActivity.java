/*
 * Shows who started an activity, plus two tabs of users: participants on the left and observers on
 * the right, each loaded from one of the activity's links into its own UserAdapter that also holds
 * ad banners. onCreate binds the views and prepares the ad helper and the conversation resource.
 * onStart reads the activity from the intent and builds both adapters through setupUI. The banners
 * are then resumed, paused and destroyed along with the screen. A message-all button and the
 * public startUserConversation both run a conversation request through startConversation, which
 * opens MessageActivity with the result.
 */
package com.garsaria.spontacts.frontend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.frontend.adapter.UserAdapter;
import com.garsaria.spontacts.frontend.util.ProfileActivityChooser;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.TabbedListView;
import com.garsaria.spontacts.frontend.views.UserListView;
import com.garsaria.spontacts.frontend.views.UserRowView;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.Conversation;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.rest.ConversationResource;
import com.garsaria.spontacts.util.DfpAdsActivityHelper;
import com.garsaria.spontacts.util.TrackingHelper;

/**
 * Shows a list of activity participants and observers.
 */
public class ParticipantsActivity extends SpontactsActivity {

    /**
     * Extra that can hold an {@link Activity} to show the participants of.
     */
    public static final String EXTRA_ACTIVITY = "extra_#activity";

    // Ads
    private DfpAdsActivityHelper dfpAdsHelper;

    // Resources
    private ConversationResource conversationResource;

    // View elements
    @BindView(R.id.initiator)
    UserRowView initiatorView;
    /**
     * Tabbed list whose left tab shows participants and right tab shows observers; setupUI gives
     * it one adapter and one start URL per tab.
     */
    @BindView(R.id.user_list)
    UserListView userListView;
    @BindView(R.id.message_all_button)
    LinearLayout messageAllButton;
    @BindView(R.id.message_all_button_text)
    CustomTextView messageAllButtonTextView;

    // Adapters
    private UserAdapter leftUserAdapter;
    /**
     * Both adapters are replaced on every setupUI call and share the single dfpAdsHelper, so the
     * lifecycle methods below always act on the newest pair.
     */
    private UserAdapter rightUserAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.participants_activity);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.participants_title);

        // Built here because setupUI, which runs later in onStart, passes this helper to both
        // adapters' initAds.
        dfpAdsHelper = DfpAdsActivityHelper.getBuilder(this).build();

        // Kept for both the message-all requests and startUserConversation.
        conversationResource = getSession().getConversationResource();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, not only the first, so coming back to this screen rebuilds both
        // adapters from the intent's activity.
        Activity activity = (Activity) getIntent().getSerializableExtra(EXTRA_ACTIVITY);
        if (activity != null) {
            setupUI(activity);
        }
    }

    @Override
    protected void onResume() {
        // Banners of both tabs are resumed before super.onResume, mirroring onPause, which pauses
        // them before super.onPause.
        leftUserAdapter.resumeAdBannerViews();
        rightUserAdapter.resumeAdBannerViews();
        dfpAdsHelper.onOwnerActivityResume();
        super.onResume();
        TrackingHelper.trackPageView("activityParticipantsPage");
    }

    @Override
    protected void onPause() {
        leftUserAdapter.pauseAdBannerViews();
        rightUserAdapter.pauseAdBannerViews();
        dfpAdsHelper.onOwnerActivityPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Banner views are released before the screen is torn down so they are not left holding
        // resources.
        leftUserAdapter.destroyAdBannerViews();
        rightUserAdapter.destroyAdBannerViews();
        super.onDestroy();
    }

    private void setupUI(final Activity activity) {
        initiatorView.setUser(activity.getInitiator());
        initiatorView.setIsInitiator();
        initiatorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProfile(activity.getInitiator());
            }
        });

        userListView.setUserResource(getSession().getUserResource());

        // Because setupUI repeats on each onStart, the previous adapters' banners are destroyed
        // before those adapters are dropped; without this they would never be released.
        if (leftUserAdapter != null) {
            leftUserAdapter.destroyAdBannerViews();
        }
        if (rightUserAdapter != null) {
            rightUserAdapter.destroyAdBannerViews();
        }
        leftUserAdapter = new UserAdapter(this, UserAdapter.ActionIcon.CHAT);
        // Both tabs get the same three banner ids: one top slot and two content slots.
        leftUserAdapter.initAds(
                dfpAdsHelper,
                getResources().getString(R.string.dfp_banner_id_prt_top),
                getResources().getString(R.string.dfp_banner_id_prt_content),
                getResources().getString(R.string.dfp_banner_id_prt_content2));
        userListView.setLeftAdapter(leftUserAdapter);
        // The tab label shows the count stored on the activity, not the number of rows actually
        // loaded, e.g. "participants" with 5 even before the list arrives.
        userListView.setLeftButtonText(getString(R.string.participants_with_count, activity.getParticipantsCount()));
        userListView.setLeftStartUrl(activity.getLinks().getLink("participants"));

        rightUserAdapter = new UserAdapter(this, UserAdapter.ActionIcon.CHAT);
        rightUserAdapter.initAds(
                dfpAdsHelper,
                getResources().getString(R.string.dfp_banner_id_prt_top),
                getResources().getString(R.string.dfp_banner_id_prt_content),
                getResources().getString(R.string.dfp_banner_id_prt_content2));
        userListView.setRightAdapter(rightUserAdapter);
        userListView.setRightButtonText(getString(R.string.observers_with_count, activity.getObserversCount()));
        // The right tab loads from the activity's "observers" link, just as the left tab loads
        // from "participants".
        userListView.setRightStartUrl(activity.getLinks().getLink("observers"));

        setupMessageAllButton(activity);
    }

    private void setupMessageAllButton(final Activity activity) {
        // Calling equals on the constant keeps this false rather than throwing when the relation
        // is null; for any other relation the visibility is left as it is in the layout.
        if (Activity.Relation.INITIATOR.equals(activity.getRelation())) {
            messageAllButton.setVisibility(View.VISIBLE);

            // Disabling 'Message to All' button if zero participants
            messageAllButton.setEnabled(activity.getParticipantsCount() > 0);
        }

        // Switching tabs resets both the label and the enabled state, so the button follows the
        // visible tab; e.g. with 3 participants and 0 observers it is enabled on the left tab and
        // disabled on the right.
        userListView.setOnTabVisibleListener(new TabbedListView.OnTabVisibleListener() {
            @Override
            public void onLeftTabVisible() {
                // Change button text and state depending on which tab is visible
                messageAllButtonTextView.setText(getString(R.string.activity_participants_message_to_all_button_text));
                messageAllButton.setEnabled(activity.getParticipantsCount() > 0);
            }

            @Override
            public void onRightTabVisible() {
                // Change button text and state depending on which tab is visible
                messageAllButtonTextView.setText(getString(R.string.activity_observers_message_to_all_button_text));
                messageAllButton.setEnabled(activity.getObserversCount() > 0);
            }
        });

        // The request depends on which tab is checked at click time; if neither tab is checked,
        // the click does nothing.
        messageAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting correct Conversation object creator function based on the active tab
                if (userListView.isLeftButtonChecked()) {
                    TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.CONVERSATION, "messageToAllButtonClicked", "allParticipants");
                    startConversation(conversationResource.getParticipantsConversation(activity));
                } else if (userListView.isRightButtonChecked()) {
                    TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.CONVERSATION, "messageToAllButtonClicked", "allObservers");
                    startConversation(conversationResource.getObserversConversation(activity));
                }
            }
        });
    }

    private void showProfile(User user) {
        Intent intent = ProfileActivityChooser.getProfileIntent(this, user);
        // The profile screen gets the user's self link under the "url" extra.
        intent.putExtra("url", user.getLinks().getSelf());
        startActivity(intent);
    }

    /**
     * Starts a conversation with the given user
     */
    public void startUserConversation(User user) {
        // Builds a request for a conversation with this one user and runs it the same way as the
        // message-all requests.
        DatabindRequest<Conversation> conversationRequest = conversationResource.getConversation(user);
        startConversation(conversationRequest);
    }

    /**
     * Executes the API Call to create Conversations
     *
     * @param request Created ConversationRequest
     */
    private void startConversation(DatabindRequest<Conversation> request) {
        // Nothing is returned to a caller; the result is used only inside the continuation, which
        // either reports the error through handleError or opens the conversation.
        request.executeAsync().continueWith(new Continuation<Conversation, Object>() {
            @Override
            public Object then(Task<Conversation> task) throws Exception {
                // In Bolts, isCompleted() is also true for faulted or cancelled tasks. A faulted
                // task shows its error instead.
                if (task.isFaulted()) {
                    handleError(task.getError());
                } else if (task.isCompleted() && !task.isCancelled()) {
                    Conversation conversation = task.getResult();
                    startMessageActivity(conversation);
                }
                return null;
            }
        });
    }

    /**
     * Starts a MessageActivity with the supplied conversation
     *
     * @param conversation Conversation to show
     */
    private void startMessageActivity(Conversation conversation) {
        // The conversation object is passed whole in the intent under the key "conversation".
        Intent intent = new Intent(this, MessageActivity.class);
        intent.putExtra("conversation", conversation);
        startActivity(intent);
    }

}

/*
 * Shows another member's profile and the actions the viewer can take on it. onCreate resolves the
 * profile URL, and loadProfileData fetches the User with its friends embedded. The response is
 * kept in the user field, and updateAppearance then fills every view and attaches the click
 * listeners from that object. The friendship, block and unblock actions each call the session's
 * user resource and, on success, reload the profile so the screen is rebuilt from the server's new
 * state. The listeners read the user field without null checks because they are only attached
 * inside updateAppearance, after a profile has arrived.
 */
package com.garsaria.spontacts.frontend;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.ServerError;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.core.UriHelper;
import com.garsaria.spontacts.events.FriendRequestCancelEvent;
import com.garsaria.spontacts.events.FriendRequestSendEvent;
import com.garsaria.spontacts.events.FriendRequestSubmitEvent;
import com.garsaria.spontacts.events.UnfriendEvent;
import com.garsaria.spontacts.frontend.fragments.ConfirmActionDialog;
import com.garsaria.spontacts.frontend.fragments.ReportDialog;
import com.garsaria.spontacts.frontend.util.DialogHelper;
import com.garsaria.spontacts.frontend.views.CustomButton;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.ParticipantsView;
import com.garsaria.spontacts.frontend.views.ProfileImageView;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.Conversation;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.model.dao.UserDataSource;
import com.garsaria.spontacts.module.subscription.SubscriptionActivity;
import com.garsaria.spontacts.util.Constants;
import com.garsaria.spontacts.util.DfpAdsActivityHelper;
import com.garsaria.spontacts.util.TextFormatter;
import com.garsaria.spontacts.util.TrackingHelper;
import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * The activity itself is passed as the error listener of its requests, so failed loads reach the
 * inherited error handling and the handleErrorNotFound override at the end of the class.
 */
public class UserProfileActivity extends SpontactsActivity {

    /**
     * Key used twice: as an incoming extra holding a full profile URL, which is the last fallback
     * in onCreate, and as an outgoing extra carrying the activities URI to UserActivitiesActivity.
     */
    public static final String EXTRA_URL = "url";
    /**
     * Key for the boolean sent to UserActivitiesActivity: true for the past-activities list and
     * false for the future one.
     */
    public static final String EXTRA_TIME_PARAM = "past";
    @BindView(R.id.userProfileImage)
    ProfileImageView profileImageView;
    @BindView(R.id.textViewUserName)
    CustomTextView name;
    @BindView(R.id.participant_badge_count)
    CustomTextView participantBadgeCount;
    @BindView(R.id.initiator_badge_count)
    CustomTextView initiatorBadgeCount;
    @BindView(R.id.buttonMessage)
    CustomButton buttonMessage;
    @BindView(R.id.buttonFriend)
    CustomButton buttonFriend;
    @BindView(R.id.layoutProUser)
    RelativeLayout proUser;
    @BindView(R.id.layoutPlusUser)
    RelativeLayout plusUser;
    @BindView(R.id.imageViewPlusUserArrow)
    ImageView plusUserArrowImage;
    @BindView(R.id.layoutSpontifex)
    RelativeLayout spontifex;
    @BindView(R.id.textViewDescription)
    CustomTextView description;
    @BindView(R.id.container_gender)
    RelativeLayout genderContainer;
    @BindView(R.id.imageViewGender)
    ImageView genderImage;
    @BindView(R.id.textViewGender)
    CustomTextView genderText;
    @BindView(R.id.textViewAge)
    CustomTextView birthday;
    @BindView(R.id.textViewRelationship)
    CustomTextView relationshipState;
    @BindView(R.id.textViewInterests)
    CustomTextView mutualInterests;
    @BindView(R.id.textViewDistance)
    CustomTextView distance;
    @BindView(R.id.textViewRegisteredSince)
    CustomTextView registeredSince;
    @BindView(R.id.container_friends_fansites)
    ParticipantsView friendsFansitesView;

    @BindView(R.id.textViewBlock)
    CustomTextView block;
    @BindView(R.id.textViewReport)
    CustomTextView report;

    @BindView(R.id.layoutFutureActivities)
    View userFutureActivities;
    @BindView(R.id.layoutPastActivities)
    View userPastActivities;

    @BindView(R.id.linearLayoutBlockReport)
    LinearLayout layoutBlockReport;

    /**
     * Null until the first profile response arrives, then replaced by each reload, so listeners
     * always act on the latest server copy.
     */
    private User user;

    /**
     * Resolved once in onCreate and reused by every call to loadProfileData, including the reloads
     * after each action.
     */
    private String url;

    /**
     * Cache of report reasons filled by the first report attempt, so later reports in the same
     * activity skip the request.
     */
    private HashMap<String, String> reportReasons = null;

    /**
     * Built in onCreate and told about each resume, pause and destroy so the banner follows the
     * activity lifecycle.
     */
    private DfpAdsActivityHelper mDfpAdsHelper;

    /**
     * Runs once the conversation request succeeds and hands the fetched conversation to the chat
     * screen under the "conversation" key.
     */
    private Response.Listener<Conversation> conversationRequestListener = new Response.Listener<Conversation>() {
        @Override
        public void onResponse(Conversation response) {
            Intent intent = new Intent(UserProfileActivity.this, MessageActivity.class);
            intent.putExtra("conversation", response);
            UserProfileActivity.this.startActivity(intent);
        }
    };

    /**
     * The chat screen opens only when the conversation response arrives, through
     * conversationRequestListener, not on the click itself.
     */
    private View.OnClickListener sendMessageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.PROFILE, "messageSendButtonClicked");
            loadConversation();
        }
    };

    private View.OnClickListener reportUserClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reportUser();
        }
    };

    /**
     * Opens an in-app web page whose address comes from the session's root hypermedia link
     * "how_to_become_a_spontifex".
     */
    private View.OnClickListener spontifexUserClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackingHelper.trackPageView("spontifexPage");
            Intent intentSpontifex = new Intent(UserProfileActivity.this,
                    WebViewActivity.class);
            intentSpontifex.putExtra("url", getSession()
                    .getRootHyperMedia().getLink("how_to_become_a_spontifex"));
            intentSpontifex.putExtra("title", getString(
                    R.string.userprofile_spontifex_title));
            UserProfileActivity.this.startActivity(intentSpontifex);
        }
    };

    /**
     * The view's tag holds the viewer's own profile, set in updateAppearance, so the branch
     * depends on the viewer's subscription and not on the profile owner's.
     */
    private View.OnClickListener proUserClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final User me = (User) v.getTag();
            // The tag can be null because getMyProfile may return null, and then the click does
            // nothing.
            if (me == null) {return;}
            // Three cases: a pro viewer gets nothing, a plus viewer gets a dialog pointing to the
            // partner FAQ, and any other viewer is sent to the subscription screen.
            if (me.hasProSubscription()) {
                // pro subscribers get no offer
            }
            else if (me.hasPlusSubscription()) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.PROFILE, "spontactsProDialogView");
                DialogInterface.OnClickListener proDialogFinishedCallback = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button opens the FAQ page; the "later" button just
                        // closes the dialog.
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.PROFILE, "spontactsProDialogClicked");
                            Intent intent = new Intent(UserProfileActivity.this, WebViewActivity.class);
                            intent.putExtra("url", getSession().getRootHyperMedia().getLink("faq_partner"));
                            intent.putExtra("title", getString(R.string.pro_offer_title));
                            UserProfileActivity.this.startActivity(intent);
                        }
                    }
                };
                ConfirmActionDialog dialog = ConfirmActionDialog.newInstance(
                        getString(R.string.userprofile_partner_text),
                        getString(R.string.userprofile_partner_ok), getString(R.string.dialog_later),
                        proDialogFinishedCallback);
                dialog.show(UserProfileActivity.this.getSupportFragmentManager(), "ConfirmCancelDialog");
            }
            else {
                // Neither pro nor plus: the subscription screen opens with its pro fragment
                // preselected through the "fragmentToLoad" extra.
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.PROFILE, "proUserClicked");
                TrackingHelper.trackMixpanelEvent("spontactsProClicked", "source", "foreignProfile");
                Intent intentSubscription = new Intent(UserProfileActivity.this, SubscriptionActivity.class);
                intentSubscription.putExtra("fragmentToLoad", "FRAGMENT_PRO");
                UserProfileActivity.this.startActivity(intentSubscription);
            }
        }
    };

    /**
     * Attached only when the viewer's profile is known and has no subscription; it opens the
     * subscription screen on its plus fragment.
     */
    private View.OnClickListener plusUserClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.PROFILE, "plusUserClicked");
            TrackingHelper.trackMixpanelEvent("spontactsPlusClicked", "source", "foreignProfile");
            Intent intentSubscription = new Intent(UserProfileActivity.this, SubscriptionActivity.class);
            intentSubscription.putExtra("fragmentToLoad", "FRAGMENT_PLUS");
            UserProfileActivity.this.startActivity(intentSubscription);
        }
    };

    private View.OnClickListener friendsFansitesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The whole user object is passed on, so the friends screen starts from the profile
            // already loaded here.
            Intent intentUserfriends = new Intent(UserProfileActivity.this,
                    UserFriendsActivity.class);
            intentUserfriends.putExtra("user", user);
            UserProfileActivity.this.startActivity(intentUserfriends);
        }
    };

    private View.OnClickListener mutualInterestsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only attached when the user has at least one mutual interest, so this screen never
            // opens for an empty list.
            Intent intentInterest = new Intent(UserProfileActivity.this,
                    MutualInterestsActivity.class);
            intentInterest.putExtra("user", user);
            UserProfileActivity.this.startActivity(intentInterest);
        }
    };

    private View.OnClickListener userFutureActivitiesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.PROFILE, "userFutureActivitiesButtonClicked");
            Intent futureActivities = new Intent(UserProfileActivity.this,
                    UserActivitiesActivity.class);
            // Future and past listings share the same "activities" URI; only the EXTRA_TIME_PARAM
            // flag tells them apart.
            String activitiesUri = user.getLinks().getUriBuilder("activities").toString();
            futureActivities.putExtra(EXTRA_URL, activitiesUri);
            futureActivities.putExtra(EXTRA_TIME_PARAM, false);
            UserProfileActivity.this.startActivity(futureActivities);
        }
    };

    private View.OnClickListener userPastActivitiesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.PROFILE, "userPastActivitiesButtonClicked");
            Intent pastActivities = new Intent(UserProfileActivity.this,
                    UserActivitiesActivity.class);
            String activitiesUri = user.getLinks().getUriBuilder("activities").toString();
            pastActivities.putExtra(EXTRA_URL, activitiesUri);
            pastActivities.putExtra(EXTRA_TIME_PARAM, true);
            UserProfileActivity.this.startActivity(pastActivities);
        }
    };

    /**
     * Exactly one of these four friendship listeners is put on buttonFriend, chosen by the
     * friendship status in updateAppearance.
     */
    private View.OnClickListener friendRequestSendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendFriendRequest();
        }
    };

    private View.OnClickListener friendRequestConfirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitFriendRequest();
        }
    };

    private View.OnClickListener friendRequestCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancelFriendRequest();
        }
    };

    private View.OnClickListener unfriendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            unfriend();
        }
    };

    /**
     * Unblocking happens at once on click, while blocking first asks for confirmation in a dialog.
     */
    private View.OnClickListener blockUserClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (user.isBlocked()) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.PROFILE, "unblockUserClicked", "Profile");
                unblockUser();
            } else {
                MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(UserProfileActivity.this);
                dialog.setTitle(R.string.userprofile_block_msg_title);
                dialog.setMessage(R.string.userprofile_block_msg);
                dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface di, int id) {
                        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.PROFILE, "blockUserClicked");
                        blockUser();
                    }
                });
                // A null listener means the negative button only closes the dialog.
                dialog.setNegativeButton(R.string.dialog_not_ok, null);
                dialog.show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.userprofile);
        // Binding must follow setContentView, because the annotated views are looked up in the
        // layout that call inflates.
        ButterKnife.bind(this);
        setSupportActionBar(findViewById(R.id.my_toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The profile URL comes from three sources in priority order: a userId argument, the id
        // inside a deep-link URI, and a full URL passed as EXTRA_URL.
        Uri uri = getIntent().getData();
        // Link template with an "{id}" placeholder that the first two sources fill in.
        String userLink = getSession().getRootHyperMedia().getLink("user_details");

        // An empty Bundle stands in when the intent has no extras, so fromBundle always gets a
        // non-null argument.
        String userId = UserProfileActivityArgs.fromBundle(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle()).getUserId();
        if (userId != null) {
            url = userLink.replace("{id}", userId);
        } else if (uri != null) {
            // Deep-link case: UriHelper pulls the user id out of the incoming URI.
            url = userLink.replace("{id}", UriHelper.extractId(uri));
        } else {
            // Last fallback: the caller supplied the complete profile URL directly.
            url = getIntent().getExtras().getString(EXTRA_URL);
        }

        // ----- Google AdManager -----
        mDfpAdsHelper = DfpAdsActivityHelper.getBuilder(this)
                .withStaticLayoutBannerViews(
                        new int[] { R.id.ad_user_detail_1 },
                        new String[] { getResources().getString(R.string.dfp_banner_id_usr_profile_content) })
                .build();

        // The load is asynchronous, so the title is cleared here and only set to the formatted
        // name when the response arrives.
        loadProfileData();
        setTitle("");
    }

    @Override
    protected void onResume() {
        // Forwards the lifecycle to the ad helper so its banner views resume, pause and are torn
        // down with the activity.
        mDfpAdsHelper.onOwnerActivityResume();
        super.onResume();
        TrackingHelper.trackPageView("userProfilePage");
    }

    @Override
    protected void onPause() {
        mDfpAdsHelper.onOwnerActivityPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mDfpAdsHelper.onOwnerActivityDestroy();
        super.onDestroy();
    }

    private void loadProfileData() {
        // Also asks the session to reload the viewer's own profile, on the first load and on every
        // reload after an action.
        SpontactsApp.getSession().reloadProfile();

        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        // Adds include=friends to whatever query the URL already has, so the response carries the
        // friends collection that updateAppearance reads.
        uriBuilder.appendQueryParameter("include", "friends");

        DatabindRequest.get(getSession(), uriBuilder.toString(), User.class,
                new Response.Listener<User>() {
                    @Override
                    public void onResponse(User response) {
                        // The field must be set before updateAppearance, which reads it
                        // everywhere. The placeholder text and the loading dialog shown by the
                        // action methods are removed only after the views are filled.
                        user = response;
                        setTitle(TextFormatter.formatUsername(user));
                        updateAppearance();
                        findViewById(R.id.textViewLoadProfile).setVisibility(View.GONE);
                        dismissLoadingDialog();
                    }
                },
                UserProfileActivity.this).executeAsync();

    }

    /**
     * Fills every view from the user field and the viewer's own profile, and chooses which rows,
     * buttons and listeners to show. It runs after the first load and again after every reload.
     */
    private void updateAppearance() {
        // user image
        profileImageView.setUser(user);
        profileImageView.prepareForExtraLargeAppearance();
        // Participant Rating Count
        participantBadgeCount.setText(user.getParticipantRatingsCount().toString());
        participantBadgeCount.setTypeface(Constants.TYPEFACE.allerDisplay(this));
        // Both badge listeners only record an analytics event and open nothing.
        participantBadgeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.RATING, "userProfileParticipantBadgeCountClicked");
            }
        });
        // Initiator Rating Count
        initiatorBadgeCount.setText(user.getInitiatorRatingsCount().toString());
        initiatorBadgeCount.setTypeface(Constants.TYPEFACE.allerDisplay(this));
        initiatorBadgeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.RATING, "userProfileInitiatorBadgeCountClicked");
            }
        });
        // Name
        name.setText(TextFormatter.formatUsername(user));
        // Can be null; the pro tag then stays null and the plus badge gets no click action.
        User me = getSession().getMyProfile();
        // PRO Status
        if (user.isProUser()) {
            proUser.setVisibility(View.VISIBLE);
            findViewById(R.id.singleLineProUser).setVisibility(View.VISIBLE);
            proUser.setTag(me);
            proUser.setOnClickListener(proUserClickListener);
        }
        // Spontifex Status
        if (user.isSpontifex()) {
            spontifex.setVisibility(View.VISIBLE);
            spontifex.setOnClickListener(spontifexUserClickListener);
            findViewById(R.id.singleLineSpontifex).setVisibility(View.VISIBLE);
        }
        // PLUS Status
        if (user.isPlusUser()) {
            plusUser.setVisibility(View.VISIBLE);
            findViewById(R.id.singleLinePlusUser).setVisibility(View.VISIBLE);
            // The plus badge becomes clickable, with its arrow shown, only when the viewer is
            // known and holds no subscription; otherwise it is shown without any action.
            if (me != null) {
                if (!me.hasSubscription()) {
                    plusUser.setOnClickListener(plusUserClickListener);
                    plusUserArrowImage.setVisibility(View.VISIBLE);
                }
            }
        }
        // Buttons
        if (!user.isBlocked()) {
            buttonFriend.setVisibility(View.VISIBLE);

            buttonMessage.setText(getString(R.string.userprofile_message));
            buttonMessage.setClickable(true);
            buttonMessage.setOnClickListener(sendMessageClickListener);

            if (user.getFriendshipStatus() != null) {
                // ACCEPTED offers unfriending on a gray button, RECEIVED or IGNORED offer
                // confirming on a green one, SENT offers cancelling on a gray one, and any other
                // status offers sending a request.
                switch (user.getFriendshipStatus()) {
                    case ACCEPTED:
                        buttonFriend.setText(getString(R.string.userprofile_unfriend));
                        buttonFriend.setOnClickListener(unfriendClickListener);
                        buttonFriend.setBackgroundColor(getResources().getColor(R.color.spontacts_gray_alpha));
                        break;

                    // An IGNORED request is treated like a RECEIVED one, so it can still be
                    // confirmed later.
                    case RECEIVED:
                    case IGNORED:
                        buttonFriend.setText(getString(R.string.userprofile_friendrequest_confirm));
                        buttonFriend.setOnClickListener(friendRequestConfirmClickListener);
                        buttonFriend.setBackgroundColor(getResources().getColor(R.color.btn_green));
                        break;

                    case SENT:
                        buttonFriend.setText(getString(R.string.userprofile_friendrequest_cancel));
                        buttonFriend.setOnClickListener(friendRequestCancelClickListener);
                        buttonFriend.setBackgroundColor(getResources().getColor(R.color.spontacts_gray_alpha));
                        break;

                    // Unlike the null-status branch below, this case sets no background colour, so
                    // the button keeps whatever colour it currently has.
                    default:
                        buttonFriend.setText(getString(R.string.userprofile_friend));
                        buttonFriend.setOnClickListener(friendRequestSendClickListener);
                        break;
                }
            } else {
                // With no friendship status the button offers a new request on a green background.
                buttonFriend.setText(getString(R.string.userprofile_friend));
                buttonFriend.setOnClickListener(friendRequestSendClickListener);
                buttonFriend.setBackgroundColor(getResources().getColor(R.color.btn_green));
            }
        } else {
            buttonFriend.setVisibility(View.GONE);
            buttonMessage.setText(getString(R.string.userprofile_blocked));
            buttonMessage.setClickable(false);
        }
        // Description
        if (user.getAbout() != null && user.getAbout().length() > 0) {
            description.setText(user.getAbout());
        }
        else {
            description.setVisibility(View.GONE);
            findViewById(R.id.singleLineDescription).setVisibility(View.GONE);
        }

        //Gender
        boolean hideAge = false;
        if (User.Gender.FEMALE.equals(user.getGender())) {
            genderImage.setImageResource(R.drawable.ic_gray_female);
            genderText.setText(R.string.userprofile_female);
        } else if (User.Gender.MALE.equals(user.getGender())) {
            genderImage.setImageResource(R.drawable.ic_gray_male);
            genderText.setText(R.string.userprofile_male);
        } else {
            // An unknown or missing gender hides the gender row and marks the age row for hiding
            // in case the birthday is missing too.
            hideAge = true;
            genderContainer.setVisibility(View.GONE);
        }

        //Age
        if (user.getBirthday() != null) {
            Calendar birthdayCal = new GregorianCalendar();
            birthdayCal.setTime(user.getBirthday());

            // Calendar.MONTH counts from zero, hence the +1: a March birthday gives MONTH 2, which
            // is passed as 3.
            Integer age = TextFormatter.calculateAge(birthdayCal.get(Calendar.YEAR), birthdayCal.get(Calendar.MONTH) + 1, birthdayCal.get(Calendar.DAY_OF_MONTH));
            birthday.setText(getString(R.string.userprofile_age, age));
        } else {
            // The age row disappears only when both the gender and the birthday are unknown; with
            // a known gender and no birthday the row stays.
            if (hideAge) {
                findViewById(R.id.layoutAge).setVisibility(View.GONE);
                findViewById(R.id.singleLineAge).setVisibility(View.GONE);
            }
        }

        //Relationship
        if (User.RelationshipState.IN_A_RELATIONSHIP.equals(user.getRelationship())) {
            relationshipState.setText(R.string.profile_in_a_relationship);
        } else if (User.RelationshipState.SINGLE.equals(user.getRelationship())) {
            relationshipState.setText(R.string.profile_single);
        } else {
            relationshipState.setVisibility(View.GONE);
            findViewById(R.id.singleLineRelationship).setVisibility(View.GONE);
        }

        //Distance
        if (User.FriendshipStatus.ACCEPTED.equals(user.getFriendshipStatus()) && user.getDistance() != null) {
            distance.setText(getString(R.string.userprofile_distance, user.getDistance()));
        } else {
            distance.setVisibility(View.GONE);
            findViewById(R.id.singleLineDistance).setVisibility(View.GONE);
        }

        //Mutual Interests
        int numberOfMutualInterests = 0;
        // A missing list counts as zero interests.
        if (user.getMutualInterests() != null) {
            numberOfMutualInterests = user.getMutualInterests().size();
        }

        // With zero interests the row still reads "0" but has no arrow and no click action.
        if (numberOfMutualInterests != 0) {
            mutualInterests.setOnClickListener(mutualInterestsClickListener);
        } else {
            findViewById(R.id.imageViewArrowInterests).setVisibility(View.GONE);
        }

        mutualInterests.setText(getString(R.string.userprofile_interests, numberOfMutualInterests));

        //RegisteredSince
        String date = TextFormatter.formatDateAsString(this, user.getCreatedAt());
        registeredSince.setText(getString(R.string.userprofile_registered_since, date));

        //Friends
        BaseCollection<User> friends = user.getFriends();
        // The displayed avatars come from the embedded items, while the count label uses
        // totalCount, which can be larger than the list, for example 40 friends with only a few
        // avatars.
        List<User> items = friends.getItems();

        if (friends.getTotalCount() > 0) {
            // A null initiator leaves the participants view showing only the friend avatars.
            friendsFansitesView.setInitiator(null);
            friendsFansitesView.setLastParticipants(items);
            friendsFansitesView.setFirstTextViewCount(R.string.userprofile_friends_count, friends.getTotalCount());
            friendsFansitesView.setOnClickListener(friendsFansitesClickListener);
        } else {
            friendsFansitesView.setVisibility(View.GONE);
        }

        //Block and Report User
        if (User.FriendshipStatus.ACCEPTED.equals(user.getFriendshipStatus())
                || User.FriendshipStatus.SENT.equals(user.getFriendshipStatus())) {
            layoutBlockReport.setVisibility(View.GONE);
        } else {
            layoutBlockReport.setVisibility(View.VISIBLE);

            if (user.isBlocked()) {
                block.setText(R.string.userprofile_unblock);
            } else {
                block.setText(R.string.userprofile_block);
            }

            block.setOnClickListener(blockUserClickListener);
            report.setOnClickListener(reportUserClickListener);

        }

        //Activities
        userFutureActivities.setOnClickListener(userFutureActivitiesClickListener);
        userPastActivities.setOnClickListener(userPastActivitiesClickListener);

        // Ads
        mDfpAdsHelper.refreshLayoutAdBannerViews();
    }

    /**
     * Makes the same server call as submitFriendRequest but keeps no local record. The analytics
     * event is recorded when the task finishes, whether or not it failed.
     */
    private void sendFriendRequest() {

        getSession().getUserResource().submitFriendRequest(user).executeAsync()
                .continueWith(new Continuation<User, Object>() {
                    @Override
                    public Object then(
                            Task<User> task) throws Exception {
                        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "sendFriendRequestClicked", "Profile");

                        if (task.isFaulted()) {
                            handleError(task.getError());
                        } else {
                            SpontactsApp.getEventBus().post(new FriendRequestSendEvent(user));
                            loadProfileData();
                        }
                        return null;
                    }
                });
        // Shown after the request has started; on success the reload's response handler dismisses
        // it.
        showLoadingDialog("");
    }

    /**
     * Confirms a received request through the same resource call used to send one, then also
     * stores the user in the local UserDataSource before notifying listeners and reloading.
     */
    private void submitFriendRequest() {

        getSession().getUserResource().submitFriendRequest(user).executeAsync()
                .continueWith(new Continuation<User, Object>() {
                    @Override
                    public Object then(
                            Task<User> task) throws Exception {
                        if (task.isFaulted()) {
                            handleError(task.getError());
                        } else {
                            // Stores the user object as it was before the reload, since the fresh
                            // copy only arrives with loadProfileData.
                            new UserDataSource(UserProfileActivity.this).createUser(user);
                            SpontactsApp.getEventBus().post(new FriendRequestSubmitEvent(user));
                            loadProfileData();
                        }
                        return null;
                    }
                });
        showLoadingDialog("");
    }

    /**
     * Asks for confirmation using the user's first name, then withdraws the sent request through
     * the same call that unfriend uses.
     */
    private void cancelFriendRequest() {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(UserProfileActivity.this);
        dialog.setMessage(getString(R.string.friendzone_cancel_request, user.getFirstName()));
        dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "cancelFriendRequestClicked", "Profile");

                getSession().getUserResource().ignoreCancelUnfriendFriendRequest(user).executeAsync()
                        .continueWith(new Continuation<User, Object>() {
                            @Override
                            public Object then(
                                    Task<User> task) throws Exception {
                                if (task.isFaulted()) {
                                    handleError(task.getError());
                                } else {

                                    SpontactsApp.getEventBus().post(new FriendRequestCancelEvent(user));
                                    loadProfileData();
                                }
                                return null;
                            }
                        });
                showLoadingDialog("");
            }
        });
        dialog.setNegativeButton(R.string.dialog_not_ok, null);
        dialog.show();
    }

    /**
     * Confirms, then ends the friendship through the shared cancel, ignore and unfriend call, and
     * on success deletes the local record that submitFriendRequest created.
     */
    private void unfriend() {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(UserProfileActivity.this);
        dialog.setMessage(getString(R.string.friendzone_unfriend_dialog, user.getFirstName()));
        dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "unfriendUserClicked", "Profile");
                getSession().getUserResource().ignoreCancelUnfriendFriendRequest(user).executeAsync()
                        .continueWith(new Continuation<User, Object>() {
                            @Override
                            public Object then(
                                    Task<User> task) throws Exception {
                                if (task.isFaulted()) {
                                    handleError(task.getError());
                                } else {
                                    new UserDataSource(UserProfileActivity.this).deleteUser(user);
                                    SpontactsApp.getEventBus().post(new UnfriendEvent(user));
                                    loadProfileData();
                                }
                                return null;
                            }
                        });
                showLoadingDialog("");
            }
        });
        dialog.setNegativeButton(R.string.dialog_not_ok, null);
        dialog.show();
    }

    /**
     * After a successful block, the reload makes updateAppearance show the blocked layout with the
     * unblock label.
     */
    private void blockUser() {
        getSession().getUserResource().block(user).executeAsync()
                .continueWith(new Continuation<User, Object>() {
                    @Override
                    public Object then(
                            Task<User> task) throws Exception {
                        if (task.isFaulted()) {
                            handleError(task.getError());
                        } else {
                            loadProfileData();
                        }
                        return null;
                    }
                });
        showLoadingDialog("");
    }

    /**
     * No event is posted for blocking or unblocking; only the reload updates the screen.
     */
    private void unblockUser() {

        getSession().getUserResource().unblock(user).executeAsync()
                .continueWith(new Continuation<User, Object>() {
                    @Override
                    public Object then(
                            Task<User> task) throws Exception {
                        if (task.isFaulted()) {
                            handleError(task.getError());
                        } else {
                            loadProfileData();
                        }
                        return null;
                    }
                });
        showLoadingDialog("");
    }

    /**
     * Needs reportReasons to be filled, and passes the user's "report" link together with those
     * reasons to the dialog.
     */
    private void showReportUserDialog() {
        ReportDialog reportDialog = ReportDialog.newInstance(user.getLinks().getLink("report"), reportReasons, getString(R.string.userprofile_report_msg_title));

        reportDialog.show(getSupportFragmentManager(), "ReportDialog");
    }

    /**
     * The first call fetches the reasons behind a loading dialog; later calls open the dialog
     * straight from the cache.
     */
    private void reportUser() {
        if (reportReasons != null) {
            showReportUserDialog();
        } else {
            showLoadingDialog(null);
            requestReportReasons().continueWith(new Continuation<Object, Object>() {

                @Override
                public Object then(Task<Object> task) throws Exception {
                    // Dismissed before the outcome is checked, so the loading dialog closes on
                    // both success and failure.
                    dismissLoadingDialog();
                    if (task.isFaulted()) {
                        handleError(task.getError());
                    } else {
                        // The cast relies on requestReportReasons asking for a String-to-String
                        // HashMap.
                        reportReasons = (HashMap<String, String>) task.getResult();
                        showReportUserDialog();
                    }
                    return null;
                }
            });
        }
    }

    private Task<Object> requestReportReasons() {
        String link = user.getLinks().getLink("report_reasons");
        // The Jackson map type tells the request to decode the JSON object into a HashMap with
        // String keys and String values.
        MapType mapType = TypeFactory.defaultInstance().constructMapType(HashMap.class, String.class, String.class);

        return DatabindRequest.get(getSession(), link, mapType)
                .executeAsync(this);
    }

    private void loadConversation() {
        // The activity acts as the error listener, while conversationRequestListener handles the
        // success case by opening the chat.
        getSession().getConversationResource().getConversation(user, conversationRequestListener, this).executeAsync(this);
    }

    @Override
    protected void handleErrorNotFound(ServerError error) {
        DialogHelper.showErrorDialog(this, getString(R.string.error_user_not_found));
    }
}

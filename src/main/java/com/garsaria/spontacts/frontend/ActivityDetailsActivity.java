/*
 * Displays one activity loaded from the server and lets the user join, observe, cancel, edit,
 * recommend, share, report, comment on and upload photos to it. The activity URL comes from the
 * launching intent via startActivityRequestIfNecessary, setActivityUrl triggers refreshActivity,
 * and the server response arrives in onResponse, which stores it in the activity field and redraws
 * everything through updateAppearance. Join, leave, observe and cancel requests, as well as new
 * and deleted comments, go through ApiService, and their results come back as local broadcasts.
 * Those broadcasts are only received between onStart and onStop. Before each such request,
 * activityActionSuccessRelation records the relation the user should end up with, and
 * onActivityActionResponse applies it locally instead of reloading. Push events for the shown
 * activity pull newer comments, and photo upload progress arrives through a separate broadcast
 * receiver.
 */
package com.garsaria.spontacts.frontend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.core.Settings;
import com.garsaria.spontacts.core.UriHelper;
import com.garsaria.spontacts.frontend.activityaddedit.ActivityAddEditActivity;
import com.garsaria.spontacts.frontend.adapter.BaseCollectionAdapter;
import com.garsaria.spontacts.frontend.fragments.ConfirmActionDialog;
import com.garsaria.spontacts.frontend.fragments.ReportDialog;
import com.garsaria.spontacts.frontend.util.AnimationHelper;
import com.garsaria.spontacts.frontend.util.DialogHelper;
import com.garsaria.spontacts.frontend.util.ProfileActivityChooser;
import com.garsaria.spontacts.frontend.views.ActivityDetailRatingView;
import com.garsaria.spontacts.frontend.views.CommentRowView;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.ParticipantsView;
import com.garsaria.spontacts.frontend.views.PhotoUploadView;
import com.garsaria.spontacts.frontend.views.ProfileImageView;
import com.garsaria.spontacts.gcm.SpontactsPushNotification;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.Activity.Relation;
import com.garsaria.spontacts.model.Activity.Visibility;
import com.garsaria.spontacts.model.Affiliate;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.Category;
import com.garsaria.spontacts.model.Comment;
import com.garsaria.spontacts.model.Photo;
import com.garsaria.spontacts.model.Report;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.model.Venue;
import com.garsaria.spontacts.privacy.PrivacyManager;
import com.garsaria.spontacts.privacy.UsercentricsWrapper;
import com.garsaria.spontacts.rest.ActivityResource;
import com.garsaria.spontacts.rest.CommentResource;
import com.garsaria.spontacts.rest.service.ApiResponseReceiver;
import com.garsaria.spontacts.rest.service.ApiService;
import com.garsaria.spontacts.util.CalendarHelper;
import com.garsaria.spontacts.util.DfpAdsActivityHelper;
import com.garsaria.spontacts.util.FacebookOpenGraphHelper;
import com.garsaria.spontacts.util.MapsHelper;
import com.garsaria.spontacts.util.ScreeningDialogHelper;
import com.garsaria.spontacts.util.ShareIntentHelper;
import com.garsaria.spontacts.util.TextFormatter;
import com.garsaria.spontacts.util.TrackingHelper;
import com.garsaria.spontacts.viewmodelactions.ActionExecutor;
import com.garsaria.spontacts.viewmodelactions.ActionObserver;
import com.garsaria.spontacts.viewmodelactions.OpenBrowser;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.widget.ShareDialog;
import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Date;
import java.util.HashMap;

import kotlin.Unit;

/**
 * Shows details of a single activity.
 */
public class ActivityDetailsActivity extends SpontactsActivity implements Response.Listener<Activity>, View.OnClickListener {

    private static final String TAG = "ActivityDetailsActivity";

    // extras
    public static final String EXTRA_ACTIVITY_ID = "activity_id";
    /**
     * Read by startActivityRequestIfNecessary only when the intent carries neither a data URI nor
     * an activity path argument; a data URI or path wins over this extra.
     */
    public static final String EXTRA_ACTIVITY_URL = "activity_url";
    /**
     * Boolean extra that decides which post-creation dialog showAfterCreationDialog offers, and
     * that onBackPressed copies unchanged into the result intent for the caller.
     */
    public static final String EXTRA_IS_NEW_ACTIVITY = "is_new_activity";
    /**
     * Serialized Activity from the caller. It is used for the distance text, the category, the
     * Facebook share check and as a fallback in postFacebookStory, but never as the displayed
     * activity, which always comes from the server response.
     */
    public static final String EXTRA_ACTIVITY = "activity";

    public static final int REQUEST_CODE_PICK_IMAGE_MULTIPLE = 1001;
    /**
     * Key of the Photo object in photo upload broadcasts handled by photoUploadResponseReceiver.
     */
    public static final String EXTRA_PHOTO = "extra_photo";
    /**
     * Boolean broadcast extra marking the final upload broadcast; when true, the receiver stops
     * the photo view's loading indicator.
     */
    public static final String EXTRA_UPLOAD_COMPLETE = "upload_complete";


    /**
     * Built in onCreate with two static banner slots, notified of resume, pause and destroy, and
     * refreshed at the end of every updateAppearance call.
     */
    private DfpAdsActivityHelper mDfpAdsHelper;

    /**
     * Shared by the calendar entry intent and the edit screen; a RESULT_OK return under this code
     * makes onActivityResult reload the activity from the server.
     */
    private static final int REQUEST_CODE_UPDATE_ACTIVITY = 1337;

    /**
     * Its height is sampled once before the first draw and then compared on every global layout in
     * onCreate to infer whether the soft keyboard opened or closed.
     */
    @BindView(android.R.id.content)
    View rootView;

    /**
     * Covers the content for private activities: handleError shows it on a 403 before anything was
     * loaded, and updateAppearance hides it again.
     */
    @BindView(R.id.overlay)
    ViewGroup overlay;

    @BindView(R.id.overlay_loading)
    ViewGroup loadingOverlay;

    @BindView(R.id.scrollview)
    ScrollView scrollView;

    @BindView(R.id.scroll_content)
    ViewGroup scrollContent;

    @BindView(R.id.activity_detail_layout)
    RelativeLayout activityDetailLayout;

    @BindView(R.id.activity_banner)
    View activityBannerView;

    @BindView(R.id.activity_banner_text)
    TextView activityBannerTextView;

    @BindView(R.id.affiliate_container)
    CardView affiliateContainer;

    @BindView(R.id.affiliate_description)
    TextView affiliateDescription;

    @BindView(R.id.category_color)
    View categoryColorView;

    @BindView(R.id.category_image)
    ImageView categoryImageView;

    @BindView(R.id.profile_image)
    ProfileImageView profileImageView;

    @BindView(R.id.image_initiator_rating)
    ImageView imageInitiatorRating;

    @BindView(R.id.text_initiator_rating_count)
    CustomTextView initiatorRatingCount;

    @BindView(R.id.textUsername)
    CustomTextView userName;

    @BindView(R.id.textDate)
    CustomTextView textDate;

    @BindView(R.id.textLocation)
    CustomTextView textLocation;

    @BindView(R.id.textMitmacher)
    CustomTextView textMitmacher;

    @BindView(R.id.textComment)
    CustomTextView textComment;

    @BindView(R.id.textViewDateDetail)
    CustomTextView textViewDateDetail;

    @BindView(R.id.textViewLocationDetail)
    CustomTextView textViewLocationDetail;

    @BindView(R.id.textMaxParticipants)
    CustomTextView textMaxParticipants;

    @BindView(R.id.rating_view)
    ActivityDetailRatingView ratingView;

    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.description)
    TextView descriptionView;

    @BindView(R.id.share_activity)
    TextView shareActivityView;

    @BindView(R.id.report_abuse)
    TextView reportAbuseView;

    @BindView(R.id.creationDate)
    CustomTextView creationDate;

    @BindView(R.id.container_participants)
    ParticipantsView participantsView;

    @BindView(R.id.layoutDate)
    LinearLayout layoutDate;

    @BindView(R.id.layoutLocation)
    LinearLayout layoutLocation;

    @BindView(R.id.layoutMaxParticipants)
    LinearLayout layoutMaxParticipants;

    @BindView(R.id.layoutModuleDate)
    LinearLayout layoutModuleDate;

    @BindView(R.id.layoutModuleLocation)
    LinearLayout layoutModuleLocation;

    @BindView(R.id.layoutModuleCreateActivity)
    LinearLayout layoutModuleCreateActivity;

    @BindView(R.id.comments_text_new)
    EditText commentNewTextView;

    @BindView(R.id.button_left)
    Button actionLeftView;

    @BindView(R.id.button_middle)
    Button actionMiddleView;

    @BindView(R.id.button_right)
    Button actionRightView;

    @BindView(R.id.comments_send)
    Button sendCommentsButton;

    /**
     * Bottom bar holding the three action buttons. It is hidden until an activity is loaded, while
     * the keyboard is open, while loading, and for cancelled activities.
     */
    @BindView(R.id.container_actions)
    View containerActions;

    @BindView(R.id.comments_list)
    ViewGroup commentsList;

    @BindView(R.id.comments_more_count)
    TextView commentsMoreTextView;

    @BindView(R.id.comments_load_more)
    TextView commentsLoadMoreView;

    @BindView(R.id.progress_new_comment)
    View progressNewComment;

    @BindView(R.id.photo_upload_container)
    LinearLayout mPhotoUploadContainer;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Carries view-model actions such as opening the affiliate link in a browser or the screening
     * dialog's choices; the ActionObserver registered in onCreate performs them while this screen
     * is observing.
     */
    private final ActionExecutor actionExecutor = new ActionExecutor();
    /**
     * Created lazily by getUsercentrics and used to run Facebook story posting only after consent
     * for that service is given.
     */
    private UsercentricsWrapper usercentrics;

    /**
     * URL of the activity to be shown.
     */
    private String activityUrl;

    /**
     * Currently displayed activity.
     */
    private Activity activity;


    /**
     * Report abuse reasons for the current activity.
     */
    private HashMap<String, String> reportReasons = null;

    /**
     * Height of the root view (used to detect keyboard).
     */
    private int rootViewHeight;

    /**
     * Height of the spacer in between each comment.
     */
    private int commentSpacerHeight;

    /**
     * Handles results of leave, observe, leave-observers and cancel requests sent through
     * ApiService. The response body is ignored, and the local state is updated from
     * activityActionSuccessRelation instead.
     */
    private final ApiResponseReceiver<Activity> activiyActionResponseReceiver = new ApiResponseReceiver<>(Activity.class, new ApiResponseReceiver.Listener<Activity>() {
        @Override
        public void onResponse(Activity responseObject, Bundle extras) {
            onActivityActionResponse();
        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            onActivityActionError(error);
        }
    });
    /**
     * Relation the user will hold if the pending action succeeds. It is set before or while the
     * request is sent, then applied and reset to null in onActivityActionResponse, or just reset
     * in onActivityActionError.
     */
    private Relation activityActionSuccessRelation;

    /**
     * Receives the outcome of a report submitted from ReportDialog and only shows a success or
     * failure toast.
     */
    private final ApiResponseReceiver<Report> reportActionResponseReceiver = new ApiResponseReceiver<>(Report.class, new ApiResponseReceiver.Listener<Report>() {
        @Override
        public void onResponse(Report responseObject, Bundle extras) {
            Toast.makeText(getApplicationContext(), R.string.msg_report_activity_abuse_successful, Toast.LENGTH_SHORT).show();
        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getApplicationContext(), R.string.error_reporting_activity_abuse, Toast.LENGTH_SHORT).show();
        }
    });

    /**
     * Response receiver for comment API requests.
     */
    private final ApiResponseReceiver<Comment> commentsResponseReceiver = new ApiResponseReceiver<>(Comment.class, new ApiResponseReceiver.Listener<Comment>() {
        @Override
        public void onResponse(Comment responseObject, Bundle extras) {
            onCommentResponse(responseObject, extras);
        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(com.android.volley.VolleyError error) {
            onCommentError(error);
        }
    });

    /**
     * Holds the comment pages fetched so far. getFirst, set by addFirstCommentsPage and
     * loadNewComments, supplies the link for newer comments, and getLast supplies the prev link
     * used to load older ones.
     */
    private BaseCollectionAdapter<Comment> commentsAdapter;

    /**
     * Button click listener for loading more comments.
     */
    private final View.OnClickListener loadMoreCommentsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadMoreCommentsClicked();
        }
    };
    /**
     * Both resources are taken from the session in onCreate and reused for every request of this
     * screen.
     */
    private ActivityResource activityResource;
    private CommentResource commentResource;
    /**
     * Created only when a Facebook story is posted; onActivityResult forwards results to it so the
     * share dialog callback can fire.
     */
    private CallbackManager mCallbackManager;
    /**
     * Whether the activity was just cancelled.
     */
    private boolean cancelActivityRequest = false;

    /**
     * Built and added to its container in onCreate, handed the activity in setActivity, and
     * updated by photoUploadResponseReceiver during uploads.
     */
    private PhotoUploadView mPhotoUploadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks up every
        // annotated id in the inflated view tree.
        setContentView(R.layout.activity_details);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The title stays blank until the activity arrives and updateAppearance sets the real
        // title.
        setTitle("");

        // Binds action execution to this screen's lifecycle, so actions set on actionExecutor are
        // carried out by the observer.
        actionExecutor.observe(this, new ActionObserver(this, null));

        // Setup ads
        mDfpAdsHelper = DfpAdsActivityHelper.getBuilder(this)
                .withStaticLayoutBannerViews(new int[]{R.id.ad_activity_detail_1, R.id.ad_activity_detail_2}, new String[]{getResources().getString(R.string.dfp_banner_id_act_detail_top), getResources().getString(R.string.dfp_banner_id_act_detail_footer)})
                .build();

        // Converts the dimension to whole pixels; it becomes the height of the FrameLayout spacer
        // inserted next to every comment row.
        commentSpacerHeight = (int) getResources().getDimension(R.dimen.margin_comment_row);

        activityResource = getSession().getActivityResource();
        commentResource = getSession().getCommentResource();

        // Kept hidden until a loaded activity exists; updateActionButtons and
        // onKeyboardVisibilityChanged decide its visibility later.
        containerActions.setVisibility(View.GONE);
        actionLeftView.setOnClickListener(this);
        actionMiddleView.setOnClickListener(this);
        actionRightView.setOnClickListener(this);
        reportAbuseView.setOnClickListener(this);
        participantsView.setClickable(true);
        participantsView.setOnClickListener(this);
        layoutModuleLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationClicked();
            }
        });
        layoutModuleCreateActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, "createActivityButtonClicked", "actionContainer");
                Intent intent = new Intent(ActivityDetailsActivity.this, ActivityAddEditActivity.class);
                intent.putExtra(ActivityAddEditActivity.Companion.getKEY_MODE(), ActivityAddEditActivity.Mode.ADD);
                startActivity(intent);
            }
        });
        layoutModuleDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createCalendarEntryClicked();
            }
        });
        // Both the comment count label and the load-more label fetch the next older page through
        // the same listener.
        commentsMoreTextView.setOnClickListener(loadMoreCommentsListener);
        commentsLoadMoreView.setOnClickListener(loadMoreCommentsListener);
        sendCommentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommentClick();
            }
        });

        // listen to keyboard
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener on its first call makes rootViewHeight capture one
                // baseline height before any keyboard has opened.
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                rootViewHeight = rootView.getHeight();
                return true;
            }
        });
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = rootView.getHeight();
                // A shrinking root means the keyboard opened and a growing root means it closed;
                // equal heights change nothing. For example, 1800 px dropping to 1000 px reports
                // visible, and the stored height then becomes 1000 so the next change compares
                // against it.
                if (height > rootViewHeight) {
                    // keyboard hidden
                    onKeyboardVisibilityChanged(false);
                } else if (height < rootViewHeight) {
                    // keyboard shown
                    onKeyboardVisibilityChanged(true);
                }
                rootViewHeight = height;
            }
        });

        // Created before any request is sent, so the first response can already fill it through
        // addFirstCommentsPage.
        commentsAdapter = new BaseCollectionAdapter<>(ActivityDetailsActivity.this);

        // Runs before the activity is loaded, because it depends only on intent extras and shared
        // preferences.
        showAfterCreationDialog();

        mPhotoUploadView = new PhotoUploadView(this);
        mPhotoUploadView.initializePhotoUploadView();
        mPhotoUploadContainer.addView(mPhotoUploadView);


        // Starts the first load. onStart calls this again right afterwards, but setActivityUrl
        // skips the reload when the URL is unchanged.
        startActivityRequestIfNecessary();
    }


    /**
     * Offers at most one dialog: the app rating screening for a newly created activity if the user
     * has not yet seen it, otherwise the Facebook organize share dialog when
     * shouldDisplayFacebookShareDialog allows it.
     */
    private void showAfterCreationDialog() {
        if (getIntent() != null) {
            final Boolean isNewActivity = getIntent().getBooleanExtra(EXTRA_IS_NEW_ACTIVITY, false);
            final Boolean hasSeenRateDialog = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(ScreeningDialogHelper.getDID_SHOW_RATE_SCREENING_DIALOG(), false);

            if (isNewActivity && !hasSeenRateDialog) {
                showRateAppScreeningDialog(getString(R.string.dialog_screening_createActivity_text));
            } else if (shouldDisplayFacebookShareDialog()) {
                showFacebookShareDialogOrganize();
            }
        }
    }

    /**
     * The wrapper is created on first use and kept for the rest of the screen's life.
     */
    public UsercentricsWrapper getUsercentrics() {
        if (usercentrics == null) {
            usercentrics = new UsercentricsWrapper(this, PrivacyManager.Companion.getInstance());
        }
        return usercentrics;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // All three API receivers listen on the same action and are registered here and
        // unregistered in onStop, so results broadcast while the screen is stopped never reach
        // these view-updating handlers.
        IntentFilter actionResponseFilter = new IntentFilter("action_response");
        LocalBroadcastManager.getInstance(this).registerReceiver(commentsResponseReceiver, actionResponseFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(activiyActionResponseReceiver, actionResponseFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(reportActionResponseReceiver, actionResponseFilter);

        IntentFilter photoUploadFilter = new IntentFilter("action_response_photo");
        // Photo upload progress uses its own action name, so only photoUploadResponseReceiver gets
        // those broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(photoUploadResponseReceiver, photoUploadFilter);

        // Reloads when the screen returns after being stopped; setActivityUrl only triggers a
        // request if the resolved URL differs from the current one.
        startActivityRequestIfNecessary();
    }

    @Override
    protected void onResume() {
        mDfpAdsHelper.onOwnerActivityResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mDfpAdsHelper.onOwnerActivityPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commentsResponseReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(activiyActionResponseReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reportActionResponseReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(photoUploadResponseReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mDfpAdsHelper.onOwnerActivityDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_details, menu);
        // The share item is shown only if an activity is already loaded when the menu is built;
        // showLoadingOverlay toggles it directly afterwards.
        menu.findItem(R.id.detail_share).setVisible(activity != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            case R.id.detail_share:
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, "shareActivityActionItemClicked");
                // The %s placeholder in this template is filled by shareActivity with the deep
                // link built from the activity slug.
                shareActivity("https://app.adjust.com/ADJUST_TRACKER_TOKEN_MENU?redirect=%s?refid=sponshai");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Inflated only for views registered through enableContextActions, which are comment rows
        // of the user's own non-deleted comments.
        getMenuInflater().inflate(R.menu.context_menu_details, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The cast relies on comment rows being the only views registered for context menus, so
        // the menu info always comes from a CommentRowView.
        CommentRowView.CommentRowViewMenuInfo info = (CommentRowView.CommentRowViewMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.delete_comment:
                deleteComment(info.targetView);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    private void deleteComment(View targetView) {
        if (targetView instanceof CommentRowView) {
            Comment comment = ((CommentRowView) targetView).getComment();
            Log.d(TAG, "Deleting commment: " + comment.getText());
            // The delete request runs through the service without listeners; a returned comment
            // flagged as deleted is routed by onCommentResponse to updateComment.
            commentResource.delete(comment.getLinks().getSelf(), null, null).executeWithService(this, null);
        }
    }

    @Override
    public void onResponse(Activity activity) {
        setActivity(activity);
        // Called by refreshActivity's request on success. It stores and renders the activity
        // first, then logs and tracks the page view with the intent's emitter extra, and finally
        // fades the loading overlay out.
        Log.d(TAG, "Got an activity from the server for activity # " + (this.activity != null ? this.activity.getId() : activityUrl));
        TrackingHelper.trackActivityDetailPageView(this.activity, getIntent().getStringExtra("intent_emitter"));
        showLoadingOverlay(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the calendar entry screen and the edit screen report back under this request code,
        // and a successful return reloads the activity.
        if (requestCode == REQUEST_CODE_UPDATE_ACTIVITY && resultCode == RESULT_OK) {
            // An update was performed and we need to refresh the activity
            refreshActivity();
        }

        if (requestCode == 1111 && resultCode == RESULT_OK) {
            refreshActivity();
        }

        // Every result is also forwarded to the Facebook SDK once a share dialog was set up,
        // because the share callback only fires through the callback manager.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sets the given activity for this instance and updates the display.
     */
    private void setActivity(Activity activity) {
        this.activity = activity;
        // Tags later crash reports with the id of the activity being viewed.
        FirebaseCrashlytics.getInstance().setCustomKey("activity_id", this.activity.getId());
        // Each load of an activity flagged as updated lowers the profile's updated count by one
        // through decreaseBoemmelCount.
        if (this.activity.wasUpdated()) {
            decreaseBoemmelCount();
        }

        // The photo view receives the activity before updateAppearance calls
        // buildFullPhotoContainer, which needs it.
        mPhotoUploadView.setActivity(this.activity);

        updateAppearance();
    }

    private void decreaseBoemmelCount() {
        // A null count is left as it is; otherwise it is lowered by one without a lower bound.
        Integer boemmelCount = getSession().getMyProfile().getActivitiesUpdatedCount();
        if (boemmelCount != null) {
            getSession().getMyProfile().setActivitiesUpdatedCount(boemmelCount - 1);
        }
    }

    /**
     * Updates the user interface to reflect the current activity.
     */
    private void updateAppearance() {
        // Clears the private-activity overlay that handleError may have shown.
        overlay.setVisibility(View.GONE);
        setTitle(activity.getTitle());

        // affiliate link
        final Affiliate affiliate = activity.getAffiliate();
        if (affiliate != null) {
            affiliateContainer.setVisibility(View.VISIBLE);
            affiliateDescription.setText(affiliate.getButtonDescription());
            // Tapping does nothing when the affiliate has no link; otherwise the tap is tracked
            // and the link is opened in a browser through the action executor.
            affiliateContainer.setOnClickListener(v -> {
                final String affiliateLink = affiliate.getAffiliateLink();
                if (affiliateLink == null) {
                    return;
                }

                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.TRANSACTION, "touch on detail", affiliateLink);
                actionExecutor.setValue(new OpenBrowser(affiliateLink));
            });
        }

        // The image comes from the first category of the loaded activity, and the color strip uses
        // the activity's own color code parsed by Color.parseColor.
        Category category = activity.getCategories().get(0);
        if (category != null) {
            Glide.with(this).load(category.getPictureLargeUrl()).into(categoryImageView);
        }
        categoryColorView.setBackgroundColor(Color.parseColor(activity.getColorCode()));

        // A cancellation banner takes precedence over the expired banner; isExpired is compared
        // with Boolean.TRUE, so a null value counts as not expired.
        boolean canceled = activity.getCanceledAt() != null;
        if (canceled) {
            showOverlayBanner(R.string.msg_activity_was_cancelled);
        } else if (Boolean.TRUE.equals(activity.isExpired())) {
            showOverlayBanner(R.string.msg_activity_is_expired);

            // show photo container for past activities
            final int ratingViewIndex = scrollContent.indexOfChild(ratingView);
            scrollContent.removeView(mPhotoUploadContainer);
            scrollContent.addView(mPhotoUploadContainer, ratingViewIndex);


        } else {
            hideOverlayBanner();
        }

        final User initiator = activity.getInitiator();
        if (initiator != null) {
            profileImageView.setUser(initiator);
            profileImageView.prepareForLargeAppearance();
            // The profile opens only for activities of type INITIATIVE; for other types the tap
            // does nothing.
            profileImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Activity.Type.INITIATIVE.equals(activity.getType())) {
                        Intent profileIntent = ProfileActivityChooser.getProfileIntent(ActivityDetailsActivity.this, initiator);
                        profileIntent.putExtra("url", initiator.getLinks().getSelf());
                        startActivity(profileIntent);
                    }
                }
            });
        }

        userName.setText(TextFormatter.formatUsername(activity.getInitiator()));
        imageInitiatorRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.RATING, "initiatorRatingCountClicked");
            }
        });
        initiatorRatingCount.setText(String.valueOf(activity.getInitiator().getInitiatorRatingsCount()));

        // An empty date keeps the row INVISIBLE rather than GONE, so the row still occupies its
        // space in the header.
        String startString = TextFormatter.formatDateAsLongStringWithoutCarriageReturn(this, activity.getStartTime());
        if (startString != null && startString.trim().length() > 0) {
            textDate.setText(startString);
            layoutDate.setVisibility(View.VISIBLE);
        } else {
            textDate.setText(null);
            layoutDate.setVisibility(View.INVISIBLE);
        }

        // Distance is known only from the activity passed in the intent, because the server copy
        // is not used for it.
        Activity extraActivity = (Activity) getIntent().getSerializableExtra(EXTRA_ACTIVITY);
        String distance = "";
        if (extraActivity != null && extraActivity.getDistanceText() != null) {
            distance = getString(R.string.activity_preview_distance, extraActivity.getDistanceText());
        }
        // With location "Park" and a distance, the text is "Park" plus a space plus the formatted
        // distance. With an empty location only the distance is shown, and with both empty the
        // string is empty.
        String location = TextUtils.isEmpty(activity.getLocationText()) ? distance : activity.getLocationText() + " " + distance;
        // A remote config flag can hide the location row even when location text exists.
        if (FirebaseRemoteConfig.getInstance().getBoolean("disable_location") || location.isEmpty()) {
            textLocation.setText(null);
            layoutLocation.setVisibility(View.INVISIBLE);
        } else {
            textLocation.setText(location);
            layoutLocation.setVisibility(View.VISIBLE);
        }

        String participantsString = String.valueOf(activity.getAttendantsCount());
        textMitmacher.setText(participantsString);

        String currentCommentsString = String.valueOf(activity.getCommentsCount());
        textComment.setText(currentCommentsString);

        // A maximum of zero or less means unlimited, so the row is removed from the layout.
        if (activity.getMaxParticipants() > 0) {
            layoutMaxParticipants.setVisibility(View.VISIBLE);
            textMaxParticipants.setText(getString(R.string.detail_max_participants, activity.getMaxParticipants()));
        } else {
            layoutMaxParticipants.setVisibility(View.GONE);
        }

        // showView both prepares the rating view and reports whether rating applies to this
        // activity.
        if (ratingView.showView(activity)) {
            ratingView.setVisibility(View.VISIBLE);
        } else {
            ratingView.setVisibility(View.GONE);
        }

        titleView.setText(activity.getTitle());

        if (!TextUtils.isEmpty(activity.getDescription())) {
            descriptionView.setText(activity.getDescription());
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        // The share label and its click handler are set up only for public activities.
        if (Activity.Visibility.PUBLIC.equals(activity.getVisibility())) {
            shareActivityView.setVisibility(View.VISIBLE);
            shareActivityView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, "shareActivityClicked");
                    shareActivity("https://app.adjust.com/ADJUST_TRACKER_TOKEN_SHARE?redirect=%s?refid=sponsh");
                }
            });
        }

        // The creation date is formatted the same way as the start date in the header.
        creationDate.setText(getString(R.string.created, TextFormatter.formatDateAsLongStringWithoutCarriageReturn(this, activity.getCreatedAt())));

        // The initiator is set before updateParticipants fills in the participant list and counts.
        participantsView.setInitiator(activity.getInitiator());
        updateParticipants();

        // venue
        final Venue venue = activity.getVenue();
        if (venue != null) {
            layoutModuleLocation.setVisibility(View.VISIBLE);
            textViewLocationDetail.setText(TextFormatter.formatAddress(venue));
        } else {
            layoutModuleLocation.setVisibility(View.GONE);
        }

        // Without a start time the date module, and with it the calendar entry action, is hidden.
        if (activity.getStartTime() == null) {
            layoutModuleDate.setVisibility(View.GONE);
        } else {
            layoutModuleDate.setVisibility(View.VISIBLE);
            textViewDateDetail.setText(TextFormatter.formatActivityStartDateAsLongString(this, activity.getStartTime()));
        }

        // hide create activity link, if current user is an initator
        if (Relation.INITIATOR.equals(activity.getRelation())) {
            layoutModuleCreateActivity.setVisibility(View.GONE);
        }

        // Seeds the counter that onCommentResponse later parses and increments for each new
        // comment.
        commentsMoreTextView.setText(String.valueOf(activity.getCommentsCount()));
        // Buttons and the first comment page are rebuilt on every appearance update, so each
        // action response fully refreshes them.
        updateActionButtons();
        addFirstCommentsPage(activity.getComments());

        mDfpAdsHelper.refreshLayoutAdBannerViews();
        mPhotoUploadView.buildFullPhotoContainer();
    }

    private void hideOverlayBanner() {
        activityBannerView.setVisibility(View.GONE);
    }

    private void showOverlayBanner(int resId) {
        activityBannerTextView.setText(getString(resId));
        activityBannerView.setVisibility(View.VISIBLE);
    }

    /**
     * Updates all comment views with the given collection. Old comments, if any, are replaced and removed.
     */
    private void addFirstCommentsPage(BaseCollection<Comment> comments) {
        // Resets the adapter to this single page, marks it as the first page, and removes all rows
        // so repeated calls never duplicate comments.
        commentsAdapter.clear();
        commentsAdapter.add(comments);
        commentsAdapter.setFirst(comments);
        commentsList.removeAllViews();
        addCommentViews(comments, true);
    }

    /**
     * Adds all the comments in the given collection to the <code>commentsList</code>.
     */
    private void addCommentViews(BaseCollection<Comment> comments, boolean append) {
        // newerPage is true when the page has a non-empty prev link, which is the link
        // loadMoreCommentsClicked follows; a null collection hides the load-more label.
        boolean newerPage = comments != null && !TextUtils.isEmpty(comments.getLinks().getPrev());
        commentsLoadMoreView.setVisibility(newerPage ? View.VISIBLE : View.GONE);

        // For a missing or empty page the method stops here, once the load-more label has already
        // been set.
        if (comments == null || comments.getTotalCount() == 0) {
            return;
        }

        // With append true each row goes to the top, so page items A then B display as B above A.
        for (Comment comment : comments.getItems()) {
            addSingleCommentView(comment, append);
        }

        commentsLoadMoreView.setVisibility(newerPage ? View.VISIBLE : View.GONE);
    }

    private void addSingleCommentView(Comment comment, boolean append) {
        CommentRowView commentRow = new CommentRowView(ActivityDetailsActivity.this);

        // Comment from initiator
        long compareUserId = -1;
        // Comments by the partner of a partner event, or by the initiator otherwise, get the
        // inverted layout; -1 stays when neither is set.
        if (Activity.Type.PARTNER_EVENT.equals(activity.getType())) {
            if (activity.getPartner() != null) {
                compareUserId = activity.getPartner().getId();
            }
        } else {
            if (activity.getInitiator() != null) {
                compareUserId = activity.getInitiator().getId();
            }
        }
        if (comment.getUser().getId() == compareUserId) {
            commentRow.invertLayout();
        }

        commentRow.setComment(comment);
        FrameLayout commentSpacer = new FrameLayout(this);
        commentSpacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, commentSpacerHeight));
        // Appending inserts row and spacer at index 0, leaving the spacer above the row, as older
        // pages stack on top. Otherwise the spacer and then the row are added at the bottom, which
        // is how new comments appear.
        if (append) {
            commentsList.addView(commentRow, 0);
            commentsList.addView(commentSpacer, 0);
        } else {
            commentsList.addView(commentSpacer);
            commentsList.addView(commentRow);
        }
        // Only the user's own comments that are not deleted get the delete context menu.
        if (!comment.isDeleted() && comment.getUser().isMe()) {
            enableContextActions(commentRow);
        }
    }

    private void enableContextActions(CommentRowView commentRow) {
        registerForContextMenu(commentRow);
    }

    /**
     * Opens the maps app showing the location of the activity.
     */
    private void locationClicked() {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, "openMapsClicked");
        // Without a venue nothing happens; otherwise the geo URI from MapsHelper is handed to any
        // app that can view it.
        if (activity.getVenue() != null) {
            Uri geoIntentUri = MapsHelper.createGeoUri(activity.getVenue());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, geoIntentUri);
            startActivity(mapIntent);
        }
    }

    /**
     * Shows a share dialog with all relevant data and the given base URI.
     */
    private void shareActivity(String baseUri) {
        final String subject = getString(R.string.share_activity_subject);
        // The template's %s receives the deep link for the activity slug, and the result becomes
        // the last paragraph of the share text.
        String link = String.format(baseUri, getSession().getBaseUriDeepLink(activity.getSlug()));
        // The share text is three paragraphs separated by blank lines: the body text, the activity
        // title and the link.
        String text = String.format("%s\n\n%s\n\n%s", getString(R.string.share_activity_body), activity.getTitle(), link);
        Intent shareIntent = ShareIntentHelper.share(subject, text);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
    }

    /**
     * Calls the server to remotely load the next page of comments (if any).
     */
    private void loadMoreCommentsClicked() {
        // The prev link of the last fetched page leads to older comments; when it is empty nothing
        // is requested. The response adds the page to the adapter, shows its total count and
        // stacks its rows on top.
        String prevUrl = commentsAdapter.getLast().getLinks().getPrev();
        if (!TextUtils.isEmpty(prevUrl)) {
            Log.d(TAG, "Loading more comments: " + prevUrl);
            commentResource.index(prevUrl, new Response.Listener<BaseCollection<Comment>>() {
                @Override
                public void onResponse(BaseCollection<Comment> collection) {
                    commentsAdapter.add(collection);
                    commentsMoreTextView.setText(String.valueOf(collection.getTotalCount()));
                    addCommentViews(collection, true);
                }
            }, this).executeAsync(this);
        }
    }

    /**
     * Click handler for sending a new comment.
     */
    private void sendCommentClick() {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.COMMENT, "commentSendButtonClicked");
        // The input and send button stay disabled, with the progress indicator visible, until
        // onCommentResponse or onCommentError re-enables them.
        setCommentControlsEnabled(false);
        Comment comment = new Comment();
        comment.setText(commentNewTextView.getText().toString());

        // The comment is posted to the activity's comments link through the ApiService queue, and
        // its result arrives through commentsResponseReceiver.
        String commentUrl = activity.getLinks().getLink("comments");
        DatabindRequest<Comment> commentRequest = commentResource.create(commentUrl, comment, null, null);
        ApiService.enqueueWork(this,
                ApiService.intentFromRequest(getApplicationContext(), commentRequest));
    }

    public void createCalendarEntryClicked() {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, "openCalendarClcked");
        // Started for a result under REQUEST_CODE_UPDATE_ACTIVITY, so a successful return from the
        // calendar reloads the activity.
        startActivityForResult(CalendarHelper.getCalendarEntryIntent(activity), REQUEST_CODE_UPDATE_ACTIVITY);
    }

    public void onRatingClicked() {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.RATING, "initiatorRatingClicked");
        // Only the positive button sends the rating. On success, the initiator's rating count
        // rises by one and the rating is marked as done and no longer possible before the view is
        // redrawn.
        ConfirmActionDialog dialog = ConfirmActionDialog.newInstance(getString(R.string.detail_msg_rating), getString(R.string.yes), getString(android.R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    Response.Listener<Activity> listener = new Response.Listener<Activity>() {
                        @Override
                        public void onResponse(Activity response) {
                            activity.getInitiator().setInitiatorRatingsCount(activity.getInitiator().getInitiatorRatingsCount() + 1);
                            activity.getRating().setUserHasRated(true);
                            activity.getRating().setCanBeRated(false);

                            updateAppearance();
                            // The rating view is emptied before showView rebuilds it from the
                            // updated rating state.
                            ratingView.removeAllViews();
                            ratingView.showView(activity);
                        }
                    };
                    activityResource.rateActivity(activity, listener, null).executeAsync(ActivityDetailsActivity.this);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "ConfirmCancelDialog");
    }

    public void onParticipantRatingClicked() {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.RATING, "participantRatingClicked");
        // The participant rating screen receives the whole activity as a serializable extra.
        Intent intent = new Intent(ActivityDetailsActivity.this, ParticipantRateActivity.class);
        intent.putExtra("activity", activity);
        startActivity(intent);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Fades out the loading overlay before the inherited error handling runs, so a failed load
        // does not leave the spinner on screen.
        AnimationHelper.startFadeOut(loadingOverlay);
        super.onErrorResponse(error);
    }

    private void startActivityRequestIfNecessary() {
        final Intent intent = getIntent();
        Uri activityUri = intent.getData();
        // A missing extras bundle is replaced by an empty one, so fromBundle always receives a
        // bundle to read.
        final ActivityDetailsActivityArgs args = ActivityDetailsActivityArgs.fromBundle(intent.getExtras() != null ? intent.getExtras() : new Bundle());
        final String actPath = args.getActivityPath();
        // A navigation path argument overrides the intent's data URI by building a URI on a fixed
        // web host.
        if (actPath != null) {
            activityUri = Uri.parse("https://www.activities.example/" + actPath);
        }
        final String extraUrl = intent.getStringExtra(EXTRA_ACTIVITY_URL);

        if (activityUri != null) {
            // When no id can be extracted from the URI, nothing is loaded and the URL extra is not
            // consulted.
            final String id = UriHelper.extractId(activityUri);
            if (id == null) {
                return;
            }
            // For example, id 42 becomes the root hypermedia activities link followed by "/42".
            setActivityUrl(getSession().getRootHyperMedia().getLink("activities") + "/" + id);
        } else if (!TextUtils.isEmpty(extraUrl)) {
            setActivityUrl(extraUrl);
        }
    }

    /**
     * Loads the activity from the server.
     */
    private void refreshActivity() {
        // This screen is both success and error listener, so the result lands in onResponse or in
        // onErrorResponse and handleError.
        showLoadingOverlay(true);
        activityResource.showWithComments(activityUrl, this, this).executeAsync(this);
    }

    @Override
    public void handleError(VolleyError error) {
        // A 403 before any activity is loaded marks it private: the overlay is shown and a
        // placeholder Activity is stored, so later errors no longer take this branch.
        if (null == activity && error.networkResponse != null && error.networkResponse.statusCode == 403) {
            // activity is private
            loadingOverlay.setVisibility(View.GONE);
            activity = new Activity();
            setTitle(R.string.private_activity);
            overlay.setVisibility(View.VISIBLE);
        } else if (null == activity && error.networkResponse != null && error.networkResponse.statusCode == 404) {
            // A 404 before any activity is loaded shows an error dialog and closes the screen once
            // the dialog is dismissed.
            DialogHelper.showErrorDialog(this, getString(R.string.msg_activity_not_found), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        } else {
            super.handleError(error);
        }
    }

    /**
     * Handles API responses concerning comments.
     */
    private void onCommentResponse(Comment comment, Bundle extras) {
        // A comment flagged as deleted updates its existing row. Any other comment is treated as
        // newly created: controls are re-enabled, the box is cleared, the counter rises by one and
        // the row is added at the bottom.
        if (comment != null && comment.isDeleted()) {
            updateComment(comment);
        } else if (comment != null) {
            TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.COMMENT, "created");
            setCommentControlsEnabled(true);
            clearCommentBox();

            int commentCount = Integer.parseInt(commentsMoreTextView.getText().toString());
            commentsMoreTextView.setText(String.valueOf(commentCount + 1));
            addSingleCommentView(comment, false);

        }
    }

    /**
     * Handles errors concerning comments.
     */
    private void onCommentError(VolleyError error) {
        // Re-enables the comment input before delegating, so a failed send does not lock the
        // comment box.
        setCommentControlsEnabled(true);
        handleError(error);
    }

    /**
     * Enables or disables all controls concerning comments (sending, editing, etc.).
     */
    private void setCommentControlsEnabled(boolean enabled) {
        commentNewTextView.setEnabled(enabled);
        sendCommentsButton.setEnabled(enabled);
        // The progress indicator is shown exactly while the controls are disabled.
        progressNewComment.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    /**
     * Clears the "new comment" box.
     */
    private void clearCommentBox() {
        commentNewTextView.setText("");
        commentNewTextView.setEnabled(true);
    }

    /**
     * Called when the keyboard visibility changed.
     */
    private void onKeyboardVisibilityChanged(boolean visible) {
        // The action bar is shown only when an activity is loaded and the keyboard is closed.
        containerActions.setVisibility(activity != null && !visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Called when an action button, the participants view or the report label was clicked.
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view identity to the handler for each action button, the participants view
        // or the report label.
        if (v == actionLeftView) {
            leftActionClicked();
        } else if (v == actionMiddleView) {
            middleActionClicked();
        } else if (v == actionRightView) {
            rightActionClicked();
        } else if (v == participantsView) {
            showParticipantsScreenClicked();
        } else if (v == reportAbuseView) {
            reportAbuseClicked();
        }
    }

    /**
     * Shows the report dialog.
     */
    private void showReportAbuseDialog() {
        // Passes the activity's report link and the cached reasons to the dialog, which submits
        // the report itself.
        ReportDialog dialog = ReportDialog.newInstance(activity.getLinks().getLink("report"), reportReasons, getString(R.string.report_activity));
        dialog.show(getSupportFragmentManager(), "ReportDialog");
    }

    /**
     * Called when the "report abuse" label was clicked.
     */
    private void reportAbuseClicked() {
        // Reasons are fetched only on the first tap and then cached in reportReasons for later
        // taps.
        if (reportReasons != null) {
            showReportAbuseDialog();
        } else {
            showLoadingDialog(null);
            requestReportReasons().continueWith(new Continuation<Object, Object>() {
                @Override
                public Object then(Task<Object> task) throws Exception {
                    dismissLoadingDialog();
                    if (task.isFaulted()) {
                        handleError(task.getError());
                    } else {
                        // The unchecked cast matches the HashMap<String, String> type requested in
                        // requestReportReasons.
                        reportReasons = (HashMap<String, String>) task.getResult();
                        showReportAbuseDialog();
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Makes a request to receive available report reasons.
     */
    private Task<Object> requestReportReasons() {
        String url = activity.getLinks().getLink("report_reasons");
        // The map type makes the JSON object from the report_reasons link deserialize into a
        // HashMap of string keys and string values.
        final MapType type = TypeFactory.defaultInstance().constructMapType(HashMap.class, String.class, String.class);
        return DatabindRequest.get(getSession(), url, type).executeAsync(this);
    }

    /**
     * Called when the right action button was pressed.
     */
    private void rightActionClicked() {
        final Context context = this;
        Relation relation = activity.getRelation();
        // Guests and observers are offered participation, participants are offered leaving, and
        // initiators are offered cancellation of the whole activity.
        if (Relation.GUEST.equals(relation) || Relation.OBSERVER.equals(relation)) {

            ConfirmActionDialog.newInstance(getString(R.string.msg_confirm_participate_activity), getString(R.string.participate), getString(android.R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Participation runs as a direct task rather than through ApiService, so
                    // onActivityActionResponse is called here instead of by the broadcast
                    // receiver.
                    if (DialogInterface.BUTTON_POSITIVE == which) {

                        //handle participate logic here
                        getSession()
                                .getActivityResource()
                                .participate(ActivityDetailsActivity.this.activity)
                                .executeAsync()
                                .continueWith(new Continuation<Activity, Object>() {
                                    @Override
                                    public Object then(Task<Activity> task) throws Exception {
                                        if (task.isFaulted()) {
                                            handleError(task.getError());
                                        } else {
                                            //track joinevent
                                            TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, "participateActivityButtonClicked");
                                            // After joining, the rating screening dialog takes
                                            // precedence; the Facebook participate dialog appears
                                            // only once that screening has been seen.
                                            Boolean hasSeenRateDialog = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ScreeningDialogHelper.getDID_SHOW_RATE_SCREENING_DIALOG(), false);
                                            if (!hasSeenRateDialog) {
                                                showRateAppScreeningDialog(getString(R.string.dialog_screening_joinActivity_text));
                                            } else {
                                                showFacebookShareDialogParticipate();
                                            }

                                            // The relation is set just before
                                            // onActivityActionResponse reads and applies it.
                                            activityActionSuccessRelation = Relation.PARTICIPANT;
                                            onActivityActionResponse();
                                        }

                                        return null;
                                    }
                                });
                    }
                }
            }).show(getSupportFragmentManager(), "ConfirmCancelDialog");
        } else if (Relation.PARTICIPANT.equals(relation)) {
            ConfirmActionDialog.newInstance(getString(R.string.msg_confirm_participate_cancel_activity), getString(R.string.cancel_participation), getString(android.R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (DialogInterface.BUTTON_POSITIVE == which) {
                        //track reject event
                        DatabindRequest<Activity> intentRequest;

                        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, "cancelParticipateActivityButtonClicked");
                        // The request goes through ApiService and the relation is set right after
                        // it is queued; the result arrives later through the broadcast receiver.
                        intentRequest = activityResource.leaveParticipants(activity, null, null);
                        startActionIntent(intentRequest);
                        activityActionSuccessRelation = Relation.GUEST;
                    }
                }
            }).show(getSupportFragmentManager(), "ConfirmCancelDialog");

        } else if (Relation.INITIATOR.equals(relation)) {
            // User is the creator/initiator of this activity, so this action means CANCEL

            activityActionSuccessRelation = Relation.INITIATOR;
            // For initiators the target relation is set before the dialog appears and remains
            // INITIATOR whether or not the user confirms.
            ConfirmActionDialog.newInstance(getString(R.string.msg_confirm_cancel_activity), getString(R.string.cancel_activity), getString(android.R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (DialogInterface.BUTTON_POSITIVE == which) {
                        // The flag makes onActivityActionResponse stamp a cancellation time
                        // locally once the cancel request succeeds.
                        cancelActivityRequest = true;
                        startActionIntent(activityResource.cancelActivity(activity, null, null));
                    }
                }
            }).show(getSupportFragmentManager(), "ConfirmCancelDialog");
        }
    }

    /**
     * Starts the given activity action (join or reject), if any.
     */
    private void startActionIntent(DatabindRequest<Activity> request) {
        if (request != null) {
            // Buttons stay disabled until updateActionButtons runs again after the response or
            // error.
            setActionButtonsEnabled(false);
            ApiService.enqueueWork(this,
                    ApiService.intentFromRequest(this, request));
        }
    }

    /**
     * Called when the middle action button was pressed.
     */
    private void middleActionClicked() {
        Relation relation = activity.getRelation();

        if (Relation.GUEST.equals(relation)) {
            // Guests are offered observing and observers are offered to stop observing; initiators
            // instead open the edit screen.
            ConfirmActionDialog.newInstance(getString(R.string.msg_confirm_observe_activity), getString(R.string.observe), getString(android.R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (DialogInterface.BUTTON_POSITIVE == which) {

                        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, "observeActivityButtonClicked");

                        DatabindRequest<Activity> request;
                        activityActionSuccessRelation = Relation.OBSERVER;
                        request = activityResource.observe(activity, null, null);
                        startActionIntent(request);
                    }
                }
            }).show(getSupportFragmentManager(), "ConfirmCancelDialog");
        } else if (Relation.INITIATOR.equals(relation)) {
            editActivityClicked();
        } else if (Relation.OBSERVER.equals(relation)) {
            ConfirmActionDialog.newInstance(getString(R.string.msg_confirm_observe_cancel_activity), getString(R.string.cancel_observation), getString(android.R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (DialogInterface.BUTTON_POSITIVE == which) {
                        //track cancel observe event
                        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, "cancelObserveActivityButtonClicked");

                        activityActionSuccessRelation = Relation.GUEST;
                        startActionIntent(activityResource.leaveObservers(activity, null, null));
                    }
                }

            }).show(getSupportFragmentManager(), "ConfirmCancelDialog");
        }
    }

    private void editActivityClicked() {

        Intent i = new Intent(this, ActivityAddEditActivity.class);
        // The editor receives the current activity in EDIT mode, and a RESULT_OK return reloads
        // the activity.
        i.putExtra(ActivityAddEditActivity.Companion.getKEY_ACTIVITY(), activity);
        i.putExtra(ActivityAddEditActivity.Companion.getKEY_MODE(), ActivityAddEditActivity.Mode.EDIT);
        startActivityForResult(i, REQUEST_CODE_UPDATE_ACTIVITY);
    }

    /**
     * Called when the left action button was pressed.
     */
    private void leftActionClicked() {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, "recommendActivityButtonClicked");
        Relation relation = activity.getRelation();

        // The recommend screen opens in INVITE mode for the initiator and in its default mode for
        // everyone else.
        Intent intent = new Intent(this, RecommendActivity.class);
        intent.putExtra("activity", activity);

        if (Relation.INITIATOR.equals(relation)) {
            intent.putExtra("mode", RecommendActivity.Mode.INVITE);
        }
        startActivity(intent);
    }

    /**
     * Updates the three action buttons according to the current relation between us and the activity.
     */
    private void updateActionButtons() {
        //initial state
        containerActions.setVisibility(activity != null && activity.getCanceledAt() == null ? View.VISIBLE : View.GONE);
        // Texts and the right button background are reset on every call because the same buttons
        // are reused across relation changes.
        actionLeftView.setText(R.string.recommend);
        actionRightView.setBackgroundResource(R.drawable.button_green);

        if (activity == null) {
            setActionButtonsEnabled(false);
            return;
        }

        Relation relation = activity.getRelation();
        Log.d(TAG, "Activity relation: " + relation);

        // For an activity that is not active, all three buttons are hidden, though they are still
        // enabled below.
        if (!activity.isActive()) {
            setActionButtonsVisible(false, false, false);
        } else {
            // The left recommend button appears only for public activities, except that initiators
            // always get it as an invite button.
            boolean showLeft = Visibility.PUBLIC.equals(activity.getVisibility());

            //user is a participant
            if (Relation.PARTICIPANT.equals(relation)) {
                setActionButtonsVisible(showLeft, false, true);
                actionRightView.setBackgroundResource(R.drawable.button_gray);
                actionRightView.setText(R.string.cancel_participation);
            } else if (Relation.INITIATOR.equals(relation)) {
                setActionButtonsVisible(true, true, true);
                actionLeftView.setText(R.string.invite);
                actionMiddleView.setText(R.string.edit);
                actionRightView.setText(R.string.cancel_activity);
            } else if (Relation.OBSERVER.equals(relation)) {
                setActionButtonsVisible(showLeft, true, true);
                actionMiddleView.setText(R.string.cancel_observation);
            } else {
                setActionButtonsVisible(showLeft, true, true);
                actionMiddleView.setText(R.string.observe);
                actionRightView.setText(R.string.participate);
            }
        }
        // Re-enables buttons that startActionIntent disabled while a request was pending.
        setActionButtonsEnabled(true);
    }

    /**
     * Updates the visibility of all three action buttons.
     */
    private void setActionButtonsVisible(boolean left, boolean middle, boolean right) {
        actionLeftView.setVisibility(left ? View.VISIBLE : View.GONE);
        actionMiddleView.setVisibility(middle ? View.VISIBLE : View.GONE);
        actionRightView.setVisibility(right ? View.VISIBLE : View.GONE);
    }

    /**
     * Enables or disables all three action buttons.
     */
    private void setActionButtonsEnabled(boolean enabled) {
        actionLeftView.setEnabled(enabled);
        actionMiddleView.setEnabled(enabled);
        actionRightView.setEnabled(enabled);
    }

    /**
     * Called when an error occurred on activity action (join, leave, etc.).
     */
    private void onActivityActionError(VolleyError error) {
        // Drops the pending relation so a later response cannot apply it, and restores the
        // buttons.
        activityActionSuccessRelation = null;
        updateActionButtons();
        // A 403 on an action reloads the activity to show its current state; other errors go to
        // the generic handler.
        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 403) {
            // reload the activity on 403
            refreshActivity();
        } else {
            handleError(error);
        }
    }

    /**
     * Called when an activity action (join, leave, etc.) response was received
     */
    private void onActivityActionResponse() {

        if (activity != null) {

            // Counts are adjusted from the old relation to the new one before the new relation is
            // stored, so the order of these calls matters.
            updateParticipantsAndObservers(activity.getRelation(), activityActionSuccessRelation);
            activity.setRelation(activityActionSuccessRelation);
            if (cancelActivityRequest) {
                cancelActivityRequest = false;
                // Stamping the current time as the cancellation time makes updateAppearance show
                // the cancelled banner and hide the action bar.
                activity.setCanceledAt(new Date());
            }
            activityActionSuccessRelation = null;
            updateAppearance();
        }
    }

    /**
     * Updates participants and observers according to the server request result.
     *
     * @param previousRelation The previous relation for this activity before it was set by the server...
     * @param newRelation      ... and after the server has set it.
     */
    private void updateParticipantsAndObservers(Relation previousRelation, Relation newRelation) {
        // The user's own profile stands in for their entry in the attendants list; remove and
        // contains depend on User equality.
        User user = getSession().getMyProfile();
        // Leaving: an observer's count drops by one, and if the user was listed among attendants,
        // the attendant and participant counts each drop by one.
        if (Relation.GUEST.equals(newRelation)) {
            if (!Relation.GUEST.equals(previousRelation)) {
                if (previousRelation.equals(Relation.OBSERVER)) {
                    activity.setObserversCount(activity.getObserversCount() - 1);
                }
            }
            if (activity.getLastAttendants().remove(user)) {
                activity.setAttendantsCount(activity.getAttendantsCount() - 1);
                activity.setParticipantsCount(activity.getParticipantsCount() - 1);
            }
            updateParticipants();
        } else if (Relation.PARTICIPANT.equals(newRelation)) {
            // Joining as an observer with counts 3 observers, 5 attendants and 5 participants
            // gives 2, 6 and 6, and the user is placed first in the list; an already listed user
            // changes nothing.
            if (!activity.getLastAttendants().contains(user)) {
                activity.getLastAttendants().add(0, user);
                if (Relation.OBSERVER.equals(previousRelation)) {
                    activity.setObserversCount(activity.getObserversCount() - 1);
                }
                activity.setAttendantsCount(activity.getAttendantsCount() + 1);
                activity.setParticipantsCount(activity.getParticipantsCount() + 1);
                updateParticipants();
            }
        } else if (Relation.OBSERVER.equals(newRelation)) {
            TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, "observeActivityButtonClicked");
            // Observing raises the observer count only if the user is not listed as an attendant.
            if (!activity.getLastAttendants().contains(user)) {
                activity.setObserversCount(activity.getObserversCount() + 1);
                updateParticipants();
            }
        }
    }

    /**
     * Updates participant counts.
     */
    private void updateParticipants() {
        // With a maximum set, the first text shows participants out of the maximum, for example 4
        // of 10; otherwise it shows the attendant count.
        participantsView.setLastParticipants(activity.getLastAttendants());
        if(activity.getMaxParticipants() > 0) {
            participantsView.setFirstTextView(getString(R.string.participants_out_of, activity.getParticipantsCount(), activity.getMaxParticipants()));
        }else{
            participantsView.setFirstTextViewCount(R.string.participant_count, activity.getAttendantsCount());
        }
        participantsView.setSecondTextViewCount(R.string.observer_count, activity.getObserversCount());
    }

    /**
     * Called when the participant image was clicked.
     */
    private void showParticipantsScreenClicked() {
        Intent intent = new Intent(this, ParticipantsActivity.class);
        // The participants screen reads the activity from this extra key.
        intent.putExtra("extra_#activity", activity);
        startActivity(intent);
    }

    /**
     * Updates the given comment with the data received from an edit or delete operation.
     */
    private void updateComment(Comment comment) {
        // Spacers are skipped; every row whose comment id matches gets the new data and loses its
        // context menu, so a deleted comment cannot be deleted again.
        int childCount = commentsList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = commentsList.getChildAt(i);
            if (!(view instanceof CommentRowView)) {
                continue;
            }
            CommentRowView commentRowView = (CommentRowView) view;
            Comment rowComment = commentRowView.getComment();
            if (comment != null && rowComment.getId() == comment.getId()) {
                commentRowView.setComment(comment);
                unregisterForContextMenu(view);
            }
        }
    }

    @Override
    public void onEvent(SpontactsPushNotification event) {
        super.onEvent(event);
        // A push for the displayed activity is consumed here, so later subscribers do not receive
        // it, and newer comments are fetched instead.
        if (activity != null && activity.getId() == event.id) {
            SpontactsApp.getEventBus().cancelEventDelivery(event);
            loadNewComments();
        }
    }

    /**
     * Loads new comments (newer than the ones we have).
     */
    private void loadNewComments() {
        BaseCollection<Comment> first = commentsAdapter.getFirst();
        if (first != null) {
            // Uses the first page's next link, or its self link when there is none, so at least
            // the first page is fetched again.
            String nextUrl = first.getLinks().getNext();
            String selfUrl = first.getLinks().getSelf();
            if (TextUtils.isEmpty(nextUrl)) {
                nextUrl = selfUrl;
            }
            if (!TextUtils.isEmpty(nextUrl)) {
                commentResource.index(nextUrl, new Response.Listener<BaseCollection<Comment>>() {
                    @Override
                    public void onResponse(BaseCollection<Comment> comments) {
                        // The fetched page becomes the new first page. Its rows are added at the
                        // bottom, and the view scrolls down only if it was already at the bottom
                        // beforehand.
                        commentsAdapter.setFirst(comments);
                        commentsAdapter.addFirst(comments);
                        commentsMoreTextView.setText(String.valueOf(comments.getTotalCount()));

                        boolean wasAtBottom = isScrolledToBottom();
                        for (Comment comment : comments.getItems()) {
                            addSingleCommentView(comment, false);
                        }
                        if (wasAtBottom) {
                            // Posting the scroll lets the newly added rows be laid out first, so
                            // the scroll reaches the real bottom.
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                        }
                    }
                }, this).executeAsync(this);
            }
        }
    }

    /**
     * Checks whether the root scrollview is scrolled to the bottom.
     */
    private boolean isScrolledToBottom() {
        // With content height 2000, scroll offset 1200 and viewport 800, 2000 <= 2000 holds, so
        // the view counts as scrolled to the bottom.
        return scrollContent.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight();
    }

    public void setActivityUrl(String activityUrl) {
        // Reloads only when no URL was set yet or the new one differs, which keeps onCreate and
        // onStart from loading twice.
        if (TextUtils.isEmpty(this.activityUrl) || !activityUrl.equals(this.activityUrl)) {
            this.activityUrl = activityUrl;
            refreshActivity();
        }
    }

    /**
     * Shows/hides the loading overlay.
     */
    private void showLoadingOverlay(boolean visible) {
        // The share item is hidden while loading and shown again afterwards; findItem may return
        // null before the menu exists.
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.detail_share);
        if (visible) {
            if (menuItem != null) {
                menuItem.setVisible(false);
            }
            AnimationHelper.startFadeOut(scrollView, true);
            AnimationHelper.startFadeOut(containerActions, true);
            AnimationHelper.startFadeIn(loadingOverlay, true);
        } else {
            if (menuItem != null) {
                menuItem.setVisible(true);
            }
            AnimationHelper.startFadeOut(loadingOverlay, true);
            AnimationHelper.startFadeIn(scrollView, true);
            AnimationHelper.startFadeIn(containerActions, true);
        }
    }

    private final BroadcastReceiver photoUploadResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for other activities, or arriving before any activity is loaded, are
            // ignored.
            Long orgActivityId = (Long) intent.getExtras().get(EXTRA_ACTIVITY_ID);

            // ignore, if wrong / no activity
            if (activity == null || activity.getId() != orgActivityId) {
                return;
            }

            Photo photo = (Photo) intent.getExtras().get(EXTRA_PHOTO);

            // When the activity has no photos yet, the first photo is put in the list and the
            // container is built before the photo is inserted.
            if (activity.getPhotos().getItems().size() == 0) {
                activity.getPhotos().getItems().add(0, photo);
                mPhotoUploadView.buildPhotoContainer();
            }

            // The view's flag ensures the loading indicator is started only once during an upload
            // run.
            if (!mPhotoUploadView.mLoadingStarted) {
                mPhotoUploadView.startLoading();
                mPhotoUploadView.mLoadingStarted = true;
            }

            if (photo != null) {
                mPhotoUploadView.insertIntoPhotoView(photo, true);
            }

            // The final broadcast of an upload carries the complete flag, which stops the loading
            // indicator.
            if (intent.getBooleanExtra(EXTRA_UPLOAD_COMPLETE, false)) {
                mPhotoUploadView.stopLoading();
            }

        }
    };

    /**
     * True only for a newly created activity passed in the intent that is public and has no gender
     * visibility restriction.
     */
    private boolean shouldDisplayFacebookShareDialog() {
        Intent intent = getIntent();

        if (intent != null) {
            Settings.sharedInstance(this);
            final Activity activity = (Activity) getIntent().getSerializableExtra(EXTRA_ACTIVITY);
            final Boolean isNewActivity = getIntent().getBooleanExtra(EXTRA_IS_NEW_ACTIVITY, false);
            if (isNewActivity && activity != null && activity.isPublic() && !activity.hasGenderVisibility()) {
                return true;
            }
        }
        return false;
    }

    private void showFacebookShareDialogOrganize() {
        final MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(this);

        alert.setCancelable(false);
        alert.setTitle(R.string.dialog_open_graph_story_organize_title);
        alert.setMessage(R.string.dialog_open_graph_story_organize_text);

        alert.setPositiveButton(R.string.dialog_open_graph_story_organize_share, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The story is posted only after consent for the Facebook service is obtained
                // through the consent wrapper.
                getUsercentrics().runWithConsent(UsercentricsWrapper.Service.FACEBOOK, ActivityDetailsActivity.this, () -> {
                    postFacebookStory(FacebookOpenGraphHelper.FBActionType.ORGANIZE);
                    return Unit.INSTANCE;
                });
            }
        });

        alert.setNegativeButton(R.string.dialog_open_graph_story_organize_no, null);

        AlertDialog dialog = alert.create();
        dialog.show();
    }

    private void showRateAppScreeningDialog(String text) {
        DialogFragment dialog = ScreeningDialogHelper.createTripleStateDialog(this, actionExecutor, text);
        dialog.show(getSupportFragmentManager(), "RateAppScreeningDialog");
    }


    /**
     * The participate dialog is offered only for public activities.
     */
    private void showFacebookShareDialogParticipate() {

        if (Visibility.PUBLIC.equals(activity.getVisibility())) {
            final MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(this);

            alert.setCancelable(false);
            alert.setTitle(R.string.dialog_open_graph_story_participate_title);
            alert.setMessage(R.string.dialog_open_graph_story_participate_text);

            alert.setPositiveButton(R.string.dialog_open_graph_story_participate_share, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    getUsercentrics().runWithConsent(UsercentricsWrapper.Service.FACEBOOK, ActivityDetailsActivity.this, () -> {
                        postFacebookStory(FacebookOpenGraphHelper.FBActionType.JOIN);
                        return Unit.INSTANCE;
                    });
                }
            });

            alert.setNegativeButton(R.string.dialog_open_graph_story_participate_no, null);

            AlertDialog dialog = alert.create();
            dialog.show();
        }
    }

    /**
     * Uses the loaded activity, or falls back to the one passed in the intent, and does nothing if
     * neither exists. It builds an Open Graph story whose link is the action type's tracking URL
     * followed by the deep link and share ref id.
     */
    private void postFacebookStory(final FacebookOpenGraphHelper.FBActionType fbActionType) {
        Activity activity = this.activity;
        final Intent intent = getIntent();

        if (activity == null && intent != null) {
            activity = (Activity) intent.getSerializableExtra(EXTRA_ACTIVITY);
        }

        if(activity == null){
            return;
        }

        // facebook post dialog callback
        mCallbackManager = CallbackManager.Factory.create();

        // Prepare Facebook Open Graph Story
        String adjustUrl = fbActionType.getAdjustUrl();
        String website = getSession().getBaseUriDeepLink(activity.getSlug()) + fbActionType.getShareRefId();
        ShareOpenGraphContent fbStory = FacebookOpenGraphHelper.createFacebookStory(adjustUrl + website, activity, getString(R.string.facebook_namespace), fbActionType);

        ShareDialog shareDialog = new ShareDialog(this);
        // A successful share shows a toast and tracks the action type; cancellation and errors are
        // silently ignored.
        shareDialog.registerCallback(mCallbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Toast.makeText(ActivityDetailsActivity.this, R.string.facebook_success, Toast.LENGTH_SHORT).show();
                        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, fbActionType.getTracking());
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }

                });

        shareDialog.show(fbStory);
    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK, copying the new-activity flag from the launching extras when
        // they exist.
        Intent result = new Intent();
        if (getIntent() != null && getIntent().getExtras() != null) {
            result.putExtra(EXTRA_IS_NEW_ACTIVITY, getIntent().getExtras().getBoolean(EXTRA_IS_NEW_ACTIVITY, false));
        }
        setResult(RESULT_OK, result);
        super.onBackPressed();
    }


    public Category getCategory() {
        // Returns the first category of the activity passed in the intent, not of the loaded one,
        // or null when it is absent.
        Activity extraActivity = (Activity) getIntent().getSerializableExtra(EXTRA_ACTIVITY);
        if (extraActivity != null && extraActivity.getFirstCategory() != null) {
            return extraActivity.getFirstCategory();
        }
        return null;
    }
}

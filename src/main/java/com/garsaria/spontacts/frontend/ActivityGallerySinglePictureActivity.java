package com.garsaria.spontacts.frontend;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garsaria.spontacts.core.UriHelper;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.frontend.fragments.ReportDialog;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.Photo;
import com.garsaria.spontacts.model.Report;
import com.garsaria.spontacts.rest.service.ApiResponseReceiver;
import com.garsaria.spontacts.util.TrackingHelper;
import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.HashMap;

/**
 * Activity showing a single photo, along with some actions for it (comment, delete, report, like)
 */
public class ActivityGallerySinglePictureActivity extends SpontactsActivity {

    /**
     * Result code that CommentsActivity must return for this screen to reload the photo. Value 1;
     * the request code is not checked.
     */
    public static int COMMENT_RESULT_CODE = 1;

    @BindView(R.id.single_picture)
    ImageView imageView;

    @BindView(R.id.view_comments_textview)
    CustomTextView viewCommentsTextView;

    @BindView(R.id.like_count_textview)
    CustomTextView likeCountTextView;

    @BindView(R.id.like_icon)
    ImageView likeIcon;

    @BindView(R.id.layout_like)
    RelativeLayout layoutLike;

    @BindView(R.id.layout_like_count)
    RelativeLayout layoutLikeCount;

    private Photo photo;
    private Activity activity;

    private boolean isFullScreen;
    private HashMap<String, String> reportReasons = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_single_picture_view);

        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.gallery_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.bringToFront();

        // A deep link spontacts://photo/<id> carries no extras, only the photo id in its data. A
        // missing "activity" extra leaves the field null, and isInitiator() then returns false.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        activity = (Activity) extras.get("activity");

        // set Title & Subtitle in the toolbar
        setTitle(getString(R.string.detail_photo_upload_single_picture));
        String title = extras.getString("activity_title");
        if (title != null) {
            setSubtitle(title);
        }

        // the photo itself may be passed in the extras
        photo = (Photo) extras.get("photo");
        // A passed photo is drawn at once, then fetched again so comment and like data are
        // current. The like section only appears after that fetch, through loadPhoto.
        if (photo != null) {
            updateAppearance();
            loadPhoto(String.valueOf(photo.getId()));
        } else { // otherwise only its id is passed as navigation arguments
            // No photo extra, so the screen stays empty until the fetch succeeds. The menu
            // meanwhile treats the user as neither owner nor initiator, unless initiator of the
            // passed activity.
            loadPhoto(getIntent().getData() != null ? UriHelper.extractId(getIntent().getData())
                    : ActivityGallerySinglePictureActivityArgs.fromBundle(extras).getPhotoId());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // register the receiver only when the activity is visible
        IntentFilter intentFilter = new IntentFilter("action_response");
        // Paired with the unregister in onStop, so report results only show a toast while the
        // screen is visible.
        LocalBroadcastManager.getInstance(this).registerReceiver(reportActionResponseReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingHelper.trackPageView("activityGallerySinglePicturePage");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // returning from the comments page: reload the photo to refresh the model
        if (resultCode == COMMENT_RESULT_CODE && photo != null) {
            loadPhoto(String.valueOf(photo.getId()));
        }
    }

    @Override
    protected void onStop() {
        // unregister receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reportActionResponseReceiver);
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete_picture:
                deletePhotoClicked();
                return true;
            case R.id.action_report_picture:
                reportPhotoClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.single_picture_menu, menu);
        return true;
    }

    private boolean isPhotoOwner() {
        // A photo with no user counts as not owned.
        return (photo != null && photo.getUser() != null) ? photo.getUser().isMe() : false;
    }

    private boolean isInitiator() {
        return (activity != null) ? this.getSession().getMyProfile().getId() == activity.getInitiator().getId() : false;
    }

    /**
     * Called again after each invalidateOptionsMenu() from loadPhoto, so the visible items follow
     * the latest photo. Owner or initiator: delete shown, report hidden. Anyone else: delete
     * hidden, report shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Here reside the rules about what can be done with a photo that does not belong to the user
        if (!isPhotoOwner() && !isInitiator()) {
            menu.findItem(R.id.action_delete_picture).setEnabled(false);
            menu.findItem(R.id.action_delete_picture).setVisible(false);
        } else {
            menu.findItem(R.id.action_delete_picture).setEnabled(true);
            menu.findItem(R.id.action_report_picture).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Fetches the photo details from the server.
     *
     * @param photoId Photo ID that should be loaded; the loaded photo replaces the photo attribute
     *                and the UI is refreshed.
     */
    private void loadPhoto(String photoId) {
        // onSuccess skips the continuation on failure, so the previous photo and UI stay as they
        // were.
        getSession().getPhotoResource().getPhoto(photoId)
            .executeAsync()
            .onSuccess(new Continuation<Photo, Object>() {
                @Override
                public Object then(Task<Photo> photoTask) throws Exception {
                    // Replaces the whole model, including like and comment counts, with the server
                    // copy.
                    photo = photoTask.getResult();

                    updateAppearance();
                    prepareLikeSection();
                    // refresh the menu for the loaded photo
                    invalidateOptionsMenu();
                    return null;
                }
            });
    }

    /**
     * ****************************** Runtime layout manipulation *************************************
     */

    /**
     * Updates the activity components with data from the photo object
     */
    private void updateAppearance() {
        // Can run twice per start, once from the extras and once after the fetch. The click
        // listener is replaced, not stacked, and isFullScreen is a field, so the mode survives a
        // reload.
        if (photo == null) {
            return;
        }

        // load image
        Glide.with(this)
            .asBitmap()
            .load(photo.getFileUrl())
            .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        // toggle display mode when clicking on the image:
        // - full screen mode
        // - normal mode
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFullScreen) {
                    getSupportActionBar().show();
                } else {
                    getSupportActionBar().hide();
                }
                isFullScreen = !isFullScreen;
            }
        });

        // show comments
        viewCommentsTextView.setText(getResources().getQuantityString(R.plurals.photo_view_comments, photo.getCommentsCount(), photo.getCommentsCount()));
    }

    /**
     * *********** React to actions bar interactions *************
     */


    /**
     * Initiates the deletion of the photo
     * It asks for confirmation, then calls the server to delete the photo if user agrees
     */
    private void deletePhotoClicked() {
        if (photo == null) {
            return;
        }

        // show the modal dialog before deleting content
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        // Not cancelable, so the dialog only closes through one of its two buttons.
        builder.setCancelable(false);
        builder.setTitle(R.string.detail_photo_delete_message_title);
        builder.setMessage(R.string.detail_photo_delete_message_desc);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, "activityDeletePhotoOkClicked");
                // make DELETE request to server to remove photo from backend
                getSession().getPhotoResource().delete(photo.getLinks().getSelf()).executeAsync()
                    .continueWith(new bolts.Continuation<Photo, Object>() {
                        @Override
                        public Object then(Task<Photo> task) throws Exception {
                            if (task.isFaulted()) {
                                handleError(task.getError());
                                return null;
                            }
                            // let the caller know the photo was deleted
                            setResult(android.app.Activity.RESULT_OK);
                            finish();
                            return null;
                        }
                    });
            }
        });
        builder.setNegativeButton(R.string.dialog_not_ok, null);
        builder.create().show();
    }

    /**
     * Initiates the reporting of the photo
     * It loads the report reasons if needed, then shows the report dialog
     */
    private void reportPhotoClicked() {
        if (photo == null) {
            return;
        }

        // Reasons are cached for the life of this screen after the first successful fetch. A
        // failed fetch leaves the field null, so the next tap retries.
        if (reportReasons != null) {
            showReportAbuseDialog();
        } else {
            // Dismissed in the continuation on both the success and the error path.
            showLoadingDialog(null);
            requestReportReasons(photo).continueWith(new Continuation<Object, Object>() {
                @Override
                public Object then(Task<Object> task) throws Exception {
                    dismissLoadingDialog();
                    if (task.isFaulted()) {
                        handleError(task.getError());
                    } else {
                        // Unchecked cast. It holds because requestReportReasons asks for a
                        // String-to-String HashMap.
                        reportReasons = (HashMap<String, String>) task.getResult();
                        showReportAbuseDialog();
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Originates from the option menu (Report photo)
     * Shows a dialog with available reasons to report a photo
     */
    private void showReportAbuseDialog() {
        if (photo == null) {
            return;
        }
        ReportDialog reportDialog = ReportDialog.newInstance(photo.getLinks().getLink("report"),
            reportReasons, getString(R.string.detail_photo_action_report));
        reportDialog.show(getSupportFragmentManager(), "ReportDialog");
    }

    /**
     * Contacts the server to get reasons why this photo can be reported
     *
     * @param photo The photo that is being shown; must contain a link to the 'report reasons' URL
     * @return a task requesting the report reasons to the server
     */
    private Task<Object> requestReportReasons(Photo photo) {
        String reportReasonsUrl = photo.getLinks().getLink("report_reasons");
        // The explicit MapType makes Jackson build a HashMap<String, String> rather than an
        // untyped map.
        MapType type = TypeFactory.defaultInstance().constructMapType(HashMap.class, String.class, String.class);
        return DatabindRequest.get(getSession(), reportReasonsUrl, type).executeAsync(this);
    }

    /**
     * Updates the 'like' related UI components from the photo object:
     * shows the like section, the like count and the liked state of the orb button
     */
    private void prepareLikeSection() {
        if (photo == null) {
            return;
        }

        // set visibility for the like count
        layoutLikeCount.setVisibility(View.VISIBLE);

        // Shown as the raw number without plural formatting.
        likeCountTextView.setText(String.valueOf(photo.getLikeCount()));

        // visibility
        layoutLike.setVisibility(View.VISIBLE);

        // set state of the orb
        int id = photo.isLiked() ? R.drawable.ic_checkmark : R.drawable.ic_thumbs_up;
        likeIcon.setImageResource(id);
    }

    @OnClick(R.id.write_comment_textview)
    public void writeComment() {
        if (photo == null) {
            return;
        }

        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.PHOTO, "photoWriteComment", Integer.toString(photo.getCommentsCount()));
        Intent intent = new Intent(this, CommentsActivity.class);
        intent.putExtra("photo", photo);
        intent.putExtra("focusEditView", true);
        // Request code 0. onActivityResult reacts only to COMMENT_RESULT_CODE.
        startActivityForResult(intent, 0);
    }

    /**
     * Present the comments page in read mode.
     */
    @OnClick(R.id.view_comments_textview)
    public void viewComments() {
        if (photo == null) {
            return;
        }

        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.PHOTO, "photoViewComment", Integer.toString(photo.getCommentsCount()));
        Intent intent = new Intent(this, CommentsActivity.class);
        intent.putExtra("photo", photo);
        intent.putExtra("focusEditView", false);
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.layout_like)
    public void likeClicked() {
        if (photo == null) {
            return;
        }

        Task<Photo> like;
        if (photo.isLiked()) {
            TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.PHOTO, "photoUnlikeClicked");
            like = getSession().getPhotoResource().unlike(photo).executeAsync();
        } else {
            // Immediate feedback for a like only. The animation is replaced when
            // prepareLikeSection sets the final icon after the server answers.
            likeIcon.setImageResource(R.drawable.like_animation);
            // Holds only if like_animation is an animation-list drawable; otherwise the cast
            // throws.
            AnimationDrawable like_animation = (AnimationDrawable) likeIcon.getDrawable();
            like_animation.start();
            TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.PHOTO, "photoLikeClicked");
            like = getSession().getPhotoResource().like(photo).executeAsync();
        }

        like.continueWith(new Continuation<Photo, Object>() {
            @Override
            public Object then(Task<Photo> task) throws Exception {
                if (task.isFaulted()) {
                    handleError(task.getError());
                } else {
                    photo = task.getResult();
                }
                prepareLikeSection();
                return null;
            }
        });
    }

    /**
     * ******************************** Server Responses Handlers **********************************
     */

    /**
     * Custom receiver of server responses for report actions
     */
    private ApiResponseReceiver<Report> reportActionResponseReceiver = new ApiResponseReceiver<>(Report.class, new ApiResponseReceiver.Listener<Report>() {
        @Override
        public void onResponse(Report response, Bundle headers) {
            // Application context, because the toast may outlive a finishing activity.
            Toast.makeText(getApplicationContext(), R.string.detail_photo_msg_success, Toast.LENGTH_SHORT).show();
        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getApplicationContext(), R.string.detail_photo_msg_error, Toast.LENGTH_SHORT).show();
        }
    });
}

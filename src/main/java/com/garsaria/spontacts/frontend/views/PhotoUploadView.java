/*
 * Shows an activity's photos as a horizontal strip of fixed-size tiles, with an upload button, a
 * "see all" link and a privacy dialog. A host calls setActivity first to wire the click handlers.
 * It then calls buildFullPhotoContainer, or buildPhotoContainer followed by insertIntoPhotoView
 * for each photo. buildPhotoContainer resets the strip and puts a progress layout at child index
 * 0, so later tiles sit after it, and startLoading/stopLoading toggle that progress layout. Every
 * click starts another screen through startActivityForResult on the hosting FragmentActivity.
 * Request code 1001 is used for choosing a photo and 1111 for the gallery screens.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.ActivityGalleryActivity;
import com.garsaria.spontacts.frontend.ActivityGallerySinglePictureActivity;
import com.garsaria.spontacts.frontend.ChoosePhotoGalleryActivity;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.Photo;
import com.garsaria.spontacts.util.TrackingHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;

public class PhotoUploadView extends LinearLayout {

    /**
     * Kept from the constructor; the click handlers cast it to FragmentActivity, so the view must
     * be hosted directly in one or those casts throw ClassCastException.
     */
    private Context mContext;

    Activity mActivity;
    /**
     * Public flag a caller can inspect; stopLoading resets it to false.
     */
    public boolean mLoadingStarted;
    /**
     * Progress view created by buildPhotoContainer only when there are photos, so it stays null
     * until then and the loading methods guard against that.
     */
    RelativeLayout mProgressLayout;

    @BindView(R.id.horizontal_scroll)
    HorizontalScrollView horizontalGallery;
    @BindView(R.id.photo_upload_button)
    CustomButton photoUploadButton;
    @BindView(R.id.layout_gallery)
    LinearLayout layoutGallery;
    @BindView(R.id.upload_desc_text)
    CustomTextView uploadDescText;
    @BindView(R.id.layout_see_all)
    LinearLayout layoutSeeAll;
    @BindView(R.id.privacy)
    CustomTextView privacy;

    public PhotoUploadView(Context context) {
        super(context);
        init(context);
    }

    public PhotoUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflation must come before binding, because ButterKnife looks up the @BindView ids among
        // the children added here; a missing id makes bind throw.
        inflate(context, R.layout.photo_upload_container, this);
        ButterKnife.bind(this);

        mContext = context;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
        initializePhotoUploadView();
    }

    /**
     * Listeners read mActivity when clicked, not when attached, so a later setActivity call is
     * picked up; clicking before any activity is set passes a null extra.
     */
    public void initializePhotoUploadView() {
        photoUploadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.trackAnalyticsEvent(
                        TrackingHelper.EventCategory.ACTIVITY,
                        "activityPhotoUploadClicked");

                Intent intent = new Intent(mContext, ChoosePhotoGalleryActivity.class);
                intent.putExtra("activity", mActivity);
                ((FragmentActivity) mContext).startActivityForResult(intent, 1001);
            }
        });

        layoutSeeAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.trackAnalyticsEvent(
                        TrackingHelper.EventCategory.ACTIVITY,
                        "activityPhotoUploadSeeAllClicked");

                Intent intent = new Intent(mContext, ActivityGalleryActivity.class);
                intent.putExtra("activity", mActivity);
                ((FragmentActivity) mContext).startActivityForResult(intent, 1111);
            }
        });

        privacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No listener is given for OK, so the button only dismisses the dialog.
                MaterialAlertDialogBuilder writeReviewBuilder = new MaterialAlertDialogBuilder(mContext);

                writeReviewBuilder.setTitle(R.string.detail_photo_upload_privacy);
                writeReviewBuilder.setMessage(R.string.detail_photo_upload_privacy_text);
                writeReviewBuilder.setPositiveButton(R.string.dialog_ok, null);
                AlertDialog dialog = writeReviewBuilder.create();

                dialog.show();
            }
        });
    }

    /**
     * Runs the reset first so the progress view is child 0, then appends one tile per loaded photo
     * in list order and ends with the optional "+N" tile.
     */
    public void buildFullPhotoContainer() {
        buildPhotoContainer();

        for (final Photo photo : mActivity.getPhotos().getItems()) {
            insertIntoPhotoView(photo, false);
        }
        buildMoreView();
    }

    public void buildPhotoContainer() {
        // The visibility switch depends only on loaded items, not on the total photo count, so an
        // activity with photos on the server but none loaded shows the upload description.
        if (mActivity.getPhotos().getItems().size() > 0) {
            layoutSeeAll.setVisibility(VISIBLE);
            uploadDescText.setVisibility(GONE);
            horizontalGallery.setVisibility(VISIBLE);
            // Clearing here drops old tiles and any previous progress view before a rebuild, so
            // repeated calls do not duplicate content.
            layoutGallery.removeAllViews();
            mProgressLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.include_progress_bar, layoutGallery, false);
            layoutGallery.addView(mProgressLayout);
        } else {
            layoutSeeAll.setVisibility(GONE);
            uploadDescText.setVisibility(VISIBLE);
            horizontalGallery.setVisibility(GONE);
        }
    }

    private void buildMoreView() {
        // The tile edge is 150 dp turned into pixels; with a density of 2.0 that gives 300 px
        // square tiles, matching the photo tiles.
        int dpValue = 150;
        float d = mContext.getResources().getDisplayMetrics().density;
        int margin = (int) (dpValue * d);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin, margin);
        // Photos known to exist but not loaded; for example 12 total with 5 loaded gives 7 and a
        // "+ 7" tile, while zero or a negative value adds nothing.
        int morePhotoCount = mActivity.getPhotosCount() - mActivity.getPhotos().getItems().size();

        if (morePhotoCount > 0) {
            CustomTextView customTextView = new CustomTextView(mContext);
            String moreText = "+ " + morePhotoCount;

            customTextView.setText(moreText);
            customTextView.setGravity(Gravity.CENTER);
            customTextView.setTextSize(27);
            customTextView.setTypeface(Typeface.DEFAULT_BOLD);
            customTextView.setTextColor(getResources().getColor(R.color.white));
            customTextView.setLayoutParams(layoutParams);
            customTextView.setBackgroundColor(getResources().getColor(R.color.cc_spontacts_blue));

            customTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackingHelper.trackAnalyticsEvent(
                            TrackingHelper.EventCategory.ACTIVITY,
                            "activityPhotoUploadMoreClicked");

                    Intent intent = new Intent(mContext, ActivityGalleryActivity.class);
                    intent.putExtra("activity", mActivity);
                    ((FragmentActivity) mContext).startActivityForResult(intent, 1111);
                }
            });

            layoutGallery.addView(customTextView);
        }
    }

    public void insertIntoPhotoView(final Photo photo, boolean insertOnStart) {
        int dpValue = 150;
        float d = mContext.getResources().getDisplayMetrics().density;
        int margin = (int) (dpValue * d);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin, margin);

        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(layoutParams);
        // The margins are set on the same params object already attached to the image view, so
        // they still apply at the next layout; they are raw pixels, not dp.
        layoutParams.setMargins(5, 5, 5, 5);

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ico_placeholder);

        // A locally stored file, such as one just uploaded, is preferred over the remote URL so it
        // shows without a download.
        if (!TextUtils.isEmpty(photo.getLocalPath())) {
            try {
                File mediaFile = new File(photo.getLocalPath());
                // FileProvider throws IllegalArgumentException when the file is outside the paths
                // configured for this authority; the catch then falls back to the remote file URL.
                Uri photoUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", mediaFile);

                Glide.with(mContext)
                        .load(photoUri)
                        .apply(options)
                        .into(imageView);
            } catch (IllegalArgumentException ex) {
                Glide.with(mContext)
                        .load(photo.getFileUrl())
                        .apply(options)
                        .into(imageView);
            }
        } else {
            Glide.with(mContext)
                    .load(photo.getFileUrl())
                    .apply(options)
                    .into(imageView);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Index 1 places a new photo right after the progress view at index 0, ahead of older
        // tiles; this expects buildPhotoContainer to have added that child first, since addView
        // rejects an index past the child count.
        if (insertOnStart) {
            layoutGallery.addView(imageView, 1);
        } else {
            layoutGallery.addView(imageView);
        }
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked photo, the activity title and the activity itself are passed so the
                // single-picture screen can show the picture in context.
                Intent intent = new Intent(mContext, ActivityGallerySinglePictureActivity.class);
                intent.putExtra("photo", photo);
                intent.putExtra("activity_title", mActivity.getTitle());
                intent.putExtra("activity", mActivity);
                ((FragmentActivity) mContext).startActivityForResult(intent, 1111);
            }
        });
    }

    /**
     * Does nothing before buildPhotoContainer has created the progress view.
     */
    public void startLoading() {
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(VISIBLE);
        }
    }

    public void stopLoading() {
        if (mProgressLayout != null) {
            mLoadingStarted = false;
            mProgressLayout.setVisibility(GONE);
        }
    }
}

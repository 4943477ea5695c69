/*
 * Shows the photos of one Activity model in a grid, loads them page by page from the session's
 * photo resource, and opens a full picture view when a thumbnail is tapped. onCreate reads the
 * model from the "activity" extra, sets up the toolbar, adapter and a scroll listener, and starts
 * the first load. loadDetailPhotos replaces the adapter's list with the first page; loadNextPhotos
 * appends the page behind the last collection's next link once the grid is scrolled to its end.
 * mLoading keeps a second page request from starting while one is pending. A deletion reported by
 * the picture screen reloads from the first page and is passed back as RESULT_OK when the user
 * leaves with the back button.
 */
package com.garsaria.spontacts.frontend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.Photo;
import com.garsaria.spontacts.util.TrackingHelper;

import java.util.List;

public class ActivityGalleryActivity extends SpontactsActivity {

    /**
     * contains activity title for singlePic view
     */
    public static final String EXTRA_ACTIVITY_TITLE = "activity_title";

    /**
     * contains photo for singlePic view
     */
    public static final String EXTRA_PHOTO = "photo";
    /**
     * The picture screen answers with RESULT_OK when a photo was deleted, which triggers a full
     * reload here.
     */
    public static final int REQUEST_CODE_DELETE_PHOTO = 1111;
    @BindView(R.id.grid_images)
    GridView mImageGrid;

    @BindView(R.id.empty_text)
    TextView emptyTextView;

    @BindView(R.id.empty_progress)
    ProgressBar emptyProgressView;

    @BindView(R.id.empty)
    LinearLayout emptyView;

    private ImageAdapter mImageAdapter;
    private com.garsaria.spontacts.model.Activity mActivity;
    /**
     * The most recently fetched page; its next link is the URL for the following page. It is null
     * until the first load succeeds, which also blocks paging.
     */
    private BaseCollection<Photo> mCurrentPhotoCollection;
    /**
     * Once set it stays true, so a deletion anywhere in the session makes onBackPressed report
     * RESULT_OK.
     */
    private boolean mPhotoDeleted;
    /**
     * Set before a page request and cleared in its callback, on success or failure, so paging can
     * retry.
     */
    private boolean mLoading;

    /**
     * Sent as the photo_size query parameter on the first-page request only; later pages use the
     * server's next link unchanged.
     */
    private static final String PHOTO_SIZE = "0x500";

    /**
     * Items are addressed by position; getItem and getItemId return the position itself, not the
     * photo.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ImageAdapter() {
            this.mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Null until the first page arrives, so getCount returns 0 and the grid stays empty;
         * loadDetailPhotos replaces it and loadNextPhotos appends to it.
         */
        List<Photo> photos;
        /**
         * Reassigned on every getView call, so it only refers to the cell currently being built.
         */
        ImageView mImgThumb;

        public int getCount() {
            return photos != null ? photos.size() : 0;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles convertView by taking the thumbnail from the view tag, which avoids a
         * findViewById call on every reuse.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.gallery_item, null);

                mImgThumb = (ImageView) convertView.findViewById(R.id.image_thumb);

                // Store a reference to the imageview as the view's tag
                convertView.setTag(mImgThumb);
            } else {
                // Reuse the stored reference instead of calling findViewById() again
                mImgThumb = (ImageView) convertView.getTag();
            }

            // Set an ID for the image thumbnail so that it can be identified later
            mImgThumb.setId(position);

            // The placeholder shows until Glide finishes; centerCrop fills the cell and cuts off
            // the overflow.
            if (photos != null) {
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.ico_placeholder)
                        .centerCrop();
                // Glide.with(activity) ties the request to this activity's lifecycle, so loads
                // stop when the screen is destroyed.
                Glide.with(ActivityGalleryActivity.this)
                        .load(photos.get(position).getFileUrl())
                        .apply(requestOptions)
                        .into(mImgThumb);
            }

            // attach a click listener to each cell
            mImgThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time, so the tapped cell opens the photo
                    // that was current for it then.
                    Intent intent = new Intent(ActivityGalleryActivity.this, ActivityGallerySinglePictureActivity.class);
                    intent.putExtra(
                            EXTRA_PHOTO,
                            photos.get(position));

                    intent.putExtra(EXTRA_ACTIVITY_TITLE, mActivity.getTitle());
                    // Pass the activity on to the single picture view
                    intent.putExtra("activity", mActivity);

                    // A result is requested so that a deletion can come back through
                    // onActivityResult.
                    startActivityForResult(intent, REQUEST_CODE_DELETE_PHOTO);
                }
            });

            return convertView;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gallery_view);

        ButterKnife.bind(this);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.gallery_toolbar);
        setSupportActionBar(toolbar);

        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The screen depends on this extra being present; if it is missing the cast or a later
        // dereference fails.
        mActivity = (com.garsaria.spontacts.model.Activity) getIntent().getExtras().get("activity");

        setTitle(getString(R.string.detail_photo_upload_activity_gallery_title));
        getSupportActionBar().setSubtitle(mActivity.getTitle());

        mImageAdapter = new ImageAdapter();

        mImageGrid.setAdapter(mImageAdapter);

        mImageGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Example: first visible 12, 9 visible, total 21 gives 21 >= 21, so the end is
                // reached; a page loads only if a collection exists, it has a next link and no
                // load is running.
                if ((firstVisibleItem + visibleItemCount >= totalItemCount) &&
                        (null != mCurrentPhotoCollection) &&
                        !TextUtils.isEmpty(mCurrentPhotoCollection.getLinks().getNext()) &&
                        !mLoading) {
                    // Set before the request because onScroll fires repeatedly while scrolling,
                    // and each call would otherwise start another request.
                    mLoading = true;
                    loadNextPhotos();
                }
            }
        });

        loadDetailPhotos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingHelper.trackPageView("activityGalleryPage");
    }

    /**
     * After a deletion the whole list is fetched again, since the positions of the remaining
     * photos have shifted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_DELETE_PHOTO && resultCode == RESULT_OK) {
            mPhotoDeleted = true;
            loadDetailPhotos();
        }
    }

    /**
     * Builds the URL from the model's "photos" link and shows the empty view as a loading
     * indicator until the callback runs.
     */
    private void loadDetailPhotos() {
        setLoading();
        Uri.Builder builder = Uri.parse(mActivity.getLinks().getLink("photos")).buildUpon();
        builder.appendQueryParameter("photo_size", PHOTO_SIZE);

        getSession().getPhotoResource()
                .getPhotos(builder.build().toString())
                .executeAsync()
                .continueWith(new Continuation<BaseCollection<Photo>, Object>() {
                    @Override
                    public Object then(Task<BaseCollection<Photo>> task) throws Exception {
                        // On failure the indicator is hidden and the error goes to handleError;
                        // the list already shown stays unchanged.
                        if (task.isFaulted()) {
                            finishLoading();
                            handleError(task.getError());
                            return null;
                        }
                        mCurrentPhotoCollection = task.getResult();
                        // Replaces the list wholesale, so after a reload the appended pages are
                        // dropped and paging starts again from this page.
                        mImageAdapter.photos = task.getResult().getItems();
                        mImageAdapter.notifyDataSetChanged();
                        finishLoading();
                        return null;
                    }
                });
    }

    /**
     * Called only from onScroll after it has checked mCurrentPhotoCollection for null and for a
     * next link.
     */
    private void loadNextPhotos() {
        getSession().getPhotoResource()
                .getPhotos(mCurrentPhotoCollection.getLinks().getNext())
                .executeAsync()
                .continueWith(new Continuation<BaseCollection<Photo>, Object>() {
                    @Override
                    public Object then(Task<BaseCollection<Photo>> task) throws Exception {
                        if (task.isFaulted()) {
                            mLoading = false;
                            handleError(task.getError());
                            return null;
                        }
                        mCurrentPhotoCollection = task.getResult();
                        // Appends in place, so the list returned with the first page must accept
                        // add.
                        for (Photo photo : task.getResult().getItems()) {
                            mImageAdapter.photos.add(photo);
                        }
                        mImageAdapter.notifyDataSetChanged();
                        mLoading = false;
                        return null;
                    }
                });
    }

    /**
     * Only first-page loads show this view; appended pages load without a visible indicator.
     */
    private void setLoading() {
        emptyView.setVisibility(View.VISIBLE);
    }

    private void finishLoading() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * setResult must come before super.onBackPressed, which finishes the activity and sends the
     * result.
     */
    @Override
    public void onBackPressed() {
        if (mPhotoDeleted) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}

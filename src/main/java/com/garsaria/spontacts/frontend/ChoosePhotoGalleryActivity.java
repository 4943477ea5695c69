/*
 * Lets the user pick several images from the device's external media store, choose who may see
 * them, and hand the chosen file paths, the activity and the visibility to PhotoUploadService.
 * onCreate asks for READ_EXTERNAL_STORAGE on API 23 and above, or loads the image paths at once;
 * showImages fills imagesPaths and imageCount, which ImageAdapter reads to size and draw the grid.
 * Grid taps toggle positions in the adapter's selectedPositions, update selectedCount, the title
 * and the radio row, and refresh the menu so upload is enabled only with a selection and a
 * visibility. The upload action maps positions back to paths, starts the service and closes the
 * screen.
 */
package com.garsaria.spontacts.frontend;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.Photo;
import com.garsaria.spontacts.rest.service.PhotoUploadService;
import com.garsaria.spontacts.util.TrackingHelper;

import java.util.ArrayList;
import java.util.List;

public class ChoosePhotoGalleryActivity extends SpontactsActivity {

    public static final String EXTRA_IMAGE_PATHS = "image_paths";
    public static final String EXTRA_ACTIVITY = "activity";
    /**
     * Same string that onOptionsItemSelected writes as a literal key when passing the visibility
     * to the upload service.
     */
    public static final String EXTRA_VISIBILTY = "visibility";

    /**
     * Matched in onRequestPermissionsResult to recognise the storage request.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    private ImageAdapter imageAdapter;
    private String[] imagesPaths;
    /**
     * Stays 0 until showImages runs, so the grid is empty while permission is pending or denied.
     */
    private int imageCount;
    /**
     * Kept equal to the size of the adapter's selectedPositions by the click listener.
     */
    private int selectedCount;

    /**
     * NOTSET keeps upload disabled; initializeRadioButtons checks the public button during
     * onCreate, which turns this into PUBLIC.
     */
    private Photo.Visibility photoVisibility = Photo.Visibility.NOTSET;

    private Activity activity;

    @BindView(R.id.grid_images)
    GridView imageGrid;

    @BindView(R.id.visibilityRadioGroup)
    RadioGroup visibilityRadioGroup;

    @BindView(R.id.visibilityRadioWrapper)
    LinearLayout visibilityRadioWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_chooser);
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.gallery_toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setTitle(getString(R.string.detail_photo_upload_gallery_title));

        // The activity the photos belong to; it decides whether the visibility choice is enabled
        // and is forwarded to the upload service.
        activity = (Activity) getIntent().getExtras().get(EXTRA_ACTIVITY);

        // Below API 23 the permission is granted at install time, so images load directly;
        // otherwise they load here only if already granted, else after the request result.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE);
            } else {
                showImages();
            }
        } else {
            showImages();
        }

        // Created after the possible showImages call; the adapter reads imageCount and imagesPaths
        // only when drawing, so that order does no harm.
        imageAdapter = new ImageAdapter();
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // indexOf gives the list index of the position; passing that int to remove deletes
                // by index, not by value.
                final int index = imageAdapter.selectedPositions.indexOf(position);
                if (index > -1) {
                    // Already selected, deselect
                    imageAdapter.selectedPositions.remove(index);
                    imageAdapter.notifyDataSetChanged();
                    selectedCount--;
                } else {
                    // Select
                    imageAdapter.selectedPositions.add(position);
                    imageAdapter.notifyDataSetChanged();
                    selectedCount++;
                }

                // Makes onPrepareOptionsMenu run again so the upload item follows the new count.
                invalidateOptionsMenu();

                if (selectedCount == 0) {
                    setTitle(getString(R.string.detail_photo_upload_gallery_title));
                    visibilityRadioWrapper.setVisibility(View.GONE);
                } else {
                    // E.g. three picks show "3" followed by the selected-suffix string.
                    setTitle(selectedCount + getString(
                            R.string.detail_photo_upload_gallery_selected));
                    visibilityRadioWrapper.setVisibility(View.VISIBLE);
                }
            }
        });
        initializeRadioButtons();
    }

    private void initializeRadioButtons() {
        // Hidden until the first image is picked.
        visibilityRadioWrapper.setVisibility(View.GONE);

        visibilityRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == -1) {
                    photoVisibility = Photo.Visibility.PUBLIC;
                }
                RadioButton visibilityRadioButton = group.findViewById(checkedId);
                // Each radio button's tag decides the visibility: "public" gives PUBLIC, any other
                // tag ATTENDEES.
                if (((String) visibilityRadioButton.getTag()).equals("public")) {
                    photoVisibility = Photo.Visibility.PUBLIC;
                } else {
                    photoVisibility = Photo.Visibility.ATTENDEES;
                }
                invalidateOptionsMenu();
            }
        });
        RadioButton publicRadioButton = visibilityRadioGroup.findViewById(R.id.publicRadioButton);
        // Checking the button fires the listener above, which sets photoVisibility to PUBLIC.
        publicRadioButton.setChecked(true);

        // Users who are neither the initiator nor a participant keep the public choice: both
        // buttons are disabled and the attendees label is greyed.
        if (!activity.getInitiator().isMe() &&
                !activity.getRelation().equals(Activity.Relation.PARTICIPANT)) {
            publicRadioButton.setEnabled(false);
            visibilityRadioGroup.findViewById(R.id.attendeesRadioButton).setEnabled(false);
            RadioButton attendeesRadioButton = visibilityRadioGroup
                    .findViewById(R.id.attendeesRadioButton);
            attendeesRadioButton.setTextColor(Color.GRAY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingHelper.trackPageView("choosePhotoGalleryPage");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.upload_photo, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Upload stays disabled until at least one image is selected and a visibility is set.
        if (selectedCount == 0 || photoVisibility == Photo.Visibility.NOTSET) {
            menu.findItem(R.id.action_upload).setEnabled(false);
        } else {
            menu.findItem(R.id.action_upload).setEnabled(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.action_upload) {
            ArrayList<String> selectedPaths = new ArrayList<>();
            // Paths follow the order in which images were tapped, since selectedPositions keeps
            // insertion order.
            for (Integer position : imageAdapter.selectedPositions) {
                selectedPaths.add(imagesPaths[position]);
            }
            // The tracked label is the number of selected images.
            TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY,
                    "activityPhotoUploadActionItem", String.valueOf(selectedPaths.size()));
            Intent uploadPhotoIntent = new Intent(this, PhotoUploadService.class);
            uploadPhotoIntent.putStringArrayListExtra(EXTRA_IMAGE_PATHS, selectedPaths);
            uploadPhotoIntent.putExtra(EXTRA_ACTIVITY, activity);
            uploadPhotoIntent.putExtra("visibility", photoVisibility);
            startService(uploadPhotoIntent);
            // The service carries on with the upload after this screen closes.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array changes nothing.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Loads the paths and tells the grid, which was built with a count of 0,
                        // to redraw.
                        showImages();
                        imageAdapter.notifyDataSetChanged();
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // Both branches show the same error toast, and the grid stays empty.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            Toast.makeText(this, R.string.msg_photo_upload_permission_error,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, R.string.msg_photo_upload_permission_error,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            default:
                // nothing
        }
    }

    private void showImages() {
        // Reads each image's file path (DATA) and id, newest modified first; managedQuery leaves
        // the cursor's lifecycle to the activity.
        final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        final String orderBy = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        final Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, orderBy);
        imageCount = imagecursor.getCount();
        // The array index equals the grid position, which is how selected positions map back to
        // paths.
        imagesPaths = new String[imageCount];

        for (int i = 0; i < imageCount; i++) {
            imagecursor.moveToPosition(i);
            final int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
            imagesPaths[i] = imagecursor.getString(dataColumnIndex);
        }
    }

    /**
     * Grid adapter whose items are just positions into imagesPaths; the selection is held here as
     * positions.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * Holds the thumbnail of the row bound last; getView reassigns it on every call.
         */
        ImageView imgThumb;

        /**
         * Selected grid positions in tap order; the activity's click listener edits it directly.
         */
        public List<Integer> selectedPositions;

        public ImageAdapter() {
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            selectedPositions = new ArrayList<>();
        }

        public int getCount() {
            return imageCount;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (convertView == null) {
                vi = inflater.inflate(R.layout.gallery_item, null);
                imgThumb = vi.findViewById(R.id.image_thumb);
                // The thumbnail view is stored as the row's tag so recycled rows skip the lookup.
                vi.setTag(imgThumb);
            } else {
                imgThumb = (ImageView) vi.getTag();
            }
            int id = position;
            imgThumb.setId(id);

            View view = vi.findViewById(R.id.selected_view);
            // Shows the selection overlay only for positions in the list.
            if (selectedPositions != null && selectedPositions.contains(position)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.ico_placeholder)
                    .centerCrop();
            // Glide loads the file path into the recycled thumbnail with a placeholder and a
            // center crop.
            Glide.with(ChoosePhotoGalleryActivity.this)
                    .load(imagesPaths[position])
                    .apply(requestOptions)
                    .into(imgThumb);
            return vi;
        }
    }
}

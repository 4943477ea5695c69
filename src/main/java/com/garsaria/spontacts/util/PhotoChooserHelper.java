/*
 * Lets an activity or fragment get a square photo, either picked from the gallery or taken with
 * the camera, crops it with the Crop library and hands the cropped Uri to a callback. The host
 * must forward onCreate, onSaveInstanceState, onActivityResult and onDestroy, because the camera's
 * output Uri lives in tempPhotoUri across recreation. createPopupMenu offers the two choices, and
 * pickImage and takePicture start the external apps. onActivityResult sends the image they return
 * to beginCrop, and the crop result ends in handleCrop. When a fragment is given, requests are
 * started from it so that results come back to that fragment.
 */
package com.garsaria.spontacts.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.garsaria.spontacts.R;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoChooserHelper {
    private static final String TAG = "PhotoChooserHelper";
    /**
     * Upper bound in pixels for both sides of the cropped image.
     */
    public static final int PROFILE_PIC_MAX_SIZE = 2048;
    /**
     * Public so the host can recognise the storage permission result and then call takePicture.
     */
    public static final int REQUEST_PERMISSIONS_CODE_WRITE_STORAGE = 200;
    /**
     * Bundle key that carries tempPhotoUri across recreation.
     */
    private static final String TEMP_PHOTO_URI = "PhotoChooserHelper:tempPhotoUri";
    private static final int REQUEST_CODE_CAMERA_WITH_DATA = 1001;
    private final Activity activity;
    private final Fragment fragment;
    private PhotoChooserCallback callback;
    /**
     * Camera output location: set by takePicture and read when the camera result arrives, possibly
     * in a recreated instance.
     */
    private Uri tempPhotoUri;

    public PhotoChooserHelper(Activity activity, Fragment fragment, PhotoChooserCallback callback) {
        this.activity = activity;
        this.fragment = fragment;
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the Uri the camera writes to, so a result delivered after recreation still
            // finds the photo.
            this.tempPhotoUri = savedInstanceState.getParcelable(TEMP_PHOTO_URI);
        }
    }

    public void onDestroy() { // delete the tmp file on exit
        Log.d(TAG, "Delete temp file if exist");
        // A recreated host still needs the camera's file, so it is kept until the host finishes.
        if (this.tempPhotoUri != null && activity.isFinishing()) {
            activity.getContentResolver().delete(this.tempPhotoUri, null, null);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(TEMP_PHOTO_URI, tempPhotoUri);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Any non-OK pick or camera result ends here; crop results always go to handleCrop.
        if (resultCode != Activity.RESULT_OK && requestCode != Crop.REQUEST_CROP) {
            return;
        }

        if (requestCode == Crop.REQUEST_PICK) {
            // A gallery pick returns the chosen image's Uri as the result's data.
            beginCrop(result.getData());
        } else if (requestCode == REQUEST_CODE_CAMERA_WITH_DATA) {
            // The camera writes to the Uri given as EXTRA_OUTPUT, so the photo is read from
            // tempPhotoUri rather than from the result intent.
            beginCrop(tempPhotoUri);
        } else if (requestCode == Crop.REQUEST_CROP) {
            // resultCode is passed on because cancelled and failed crops also reach this point.
            handleCrop(resultCode, result);
        }
    }

    private void beginCrop(Uri source) {
        // Each crop writes to the same cache file named cropped, replacing the previous output.
        Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "cropped"));

        // asSquare together with withMaxSize gives a square of at most 2048 by 2048 pixels.
        Crop crop = Crop
                .of(source, destination)
                .asSquare()
                .withMaxSize(PROFILE_PIC_MAX_SIZE, PROFILE_PIC_MAX_SIZE);

        // Starting through the fragment routes REQUEST_CROP back to the fragment's
        // onActivityResult.
        if (fragment != null) {
            crop.start(activity, fragment);
        } else {
            crop.start(activity);
        }
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            // RESULT_OK hands over the output Uri set in beginCrop; a cancelled crop matches
            // neither branch and calls nothing.
            callback.onPhotoSelected(Crop.getOutput(result));
        } else if (resultCode == Crop.RESULT_ERROR) {
            // A crop error is shown as a short toast carrying the error's message.
            Toast.makeText(activity, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * creates an Uri for temporary image storage
     */
    private final Uri generateTempFileUri() {
        // The prefix is JPEG_ plus the current time to the second; createTempFile adds a unique
        // part, so two calls within one second still get different files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The file goes in the shared public Pictures folder, which is created if missing.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        try {
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
            File photoFile = File.createTempFile(imageFileName, ".jpg", storageDir);
            // Wraps the file in a FileProvider content Uri whose authority is the package name
            // plus .provider; getUriForFile throws if no provider with that authority is declared.
            return FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", photoFile);
        } catch (IOException ex) {
            // On an IO failure the user sees the message, and null makes takePicture start
            // nothing.
            Toast.makeText(activity, ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Couldn't create tempfile uri", ex);
            return null;
        }
    }

    /**
     * requests user to capture a photo and return to activity
     */
    public void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Checks that some app handles image capture before a file is created for it.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // Replaces any earlier temp Uri, so only the latest camera file is tracked.
            tempPhotoUri = generateTempFileUri(); // create tmp uri
            if (tempPhotoUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
                if (fragment != null) {
                    fragment.startActivityForResult(intent, REQUEST_CODE_CAMERA_WITH_DATA);
                } else {
                    activity.startActivityForResult(intent, REQUEST_CODE_CAMERA_WITH_DATA);
                }
            }
        } else {
            Toast.makeText(activity, R.string.messages_photo_picker_not_found, Toast.LENGTH_LONG).show();
        }
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*");

        try {
            // Crop.REQUEST_PICK is the code that onActivityResult matches for gallery picks.
            if (fragment != null) {
                fragment.startActivityForResult(intent, Crop.REQUEST_PICK);
            } else {
                activity.startActivityForResult(intent, Crop.REQUEST_PICK);
            }
        } catch (ActivityNotFoundException e) {
            // Reached when no app can handle the pick intent.
            Toast.makeText(activity, R.string.crop__pick_error, Toast.LENGTH_SHORT).show();
        }
    }

    public ListPopupWindow createPopupMenu(View anchorView) {
        // A clicked row's position indexes this list to recover its id.
        final List<ChoiceListItem> choices = new ArrayList<>(2);
        choices.add(new ChoiceListItem(ChoiceListItem.ID_PICK_PHOTO, activity.getString(R.string.pick_photo)));
        choices.add(new ChoiceListItem(ChoiceListItem.ID_TAKE_PHOTO, activity.getString(R.string.take_photo)));

        // ArrayAdapter shows each item's toString, which is its caption.
        ArrayAdapter<ChoiceListItem> adapter = new ArrayAdapter<>(activity, R.layout.list_item, choices);

        final ListPopupWindow listPopupWindow = new ListPopupWindow(activity);
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int choiceId = choices.get(position).getId();
                switch (choiceId) {
                    case ChoiceListItem.ID_PICK_PHOTO:
                        pickImage();
                        break;
                    case ChoiceListItem.ID_TAKE_PHOTO:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // On Android 6 and later, when storage permission is missing, only
                                // the request is shown; the host must call takePicture itself once
                                // REQUEST_PERMISSIONS_CODE_WRITE_STORAGE comes back granted.
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS_CODE_WRITE_STORAGE);
                                break; // wait for the permission result before taking a picture
                            }
                        }
                        takePicture();
                        break;
                }
                // The popup closes after either choice, including when only the permission was
                // requested.
                listPopupWindow.dismiss();
            }
        };

        listPopupWindow.setAnchorView(anchorView);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setOnItemClickListener(listener);
        // Modal, so a touch outside dismisses the popup instead of reaching the views beneath it.
        listPopupWindow.setModal(true);
        listPopupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);

        int minWidth = activity.getResources().getDimensionPixelSize(R.dimen.photo_action_popup_min_width);
        // An anchor that is not yet laid out reports width 0, so the minimum applies; a wider
        // anchor keeps the default width.
        if (anchorView.getWidth() < minWidth) { // just to set the min width of popup list
            listPopupWindow.setWidth(minWidth);
        }
        return listPopupWindow;
    }

    /**
     * Menu row that pairs a fixed id with the caption shown for it.
     */
    private static final class ChoiceListItem {
        public static final int ID_TAKE_PHOTO = 1;
        public static final int ID_PICK_PHOTO = 2;
        private final String caption;
        private final int id;

        public ChoiceListItem(int id, String caption) {
            this.id = id;
            this.caption = caption;
        }

        @Override
        public String toString() {
            return caption;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Receives the Uri of the cropped image in the cache file.
     */
    public interface PhotoChooserCallback {
        void onPhotoSelected(Uri result);
    }
}

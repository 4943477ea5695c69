/*
 * Uploads a list of image files as photos of one activity and reports progress through a
 * notification and local broadcasts. onHandleIntent reads the paths, the activity and the
 * visibility, shows an ongoing notification and hands the loop to a Bolts background task. That
 * task sends a start broadcast and posts one request per file on the service's own Volley queue.
 * Each photo that finishes, fails or cannot be read raises the uploaded or failed counter.
 * reportResult then refreshes the notification, stops the queue once the counters add up to the
 * photo count, and broadcasts the result.
 */
package com.garsaria.spontacts.rest.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import bolts.Continuation;
import bolts.Task;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.gcm.DisplayNotificationBuilder;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.DatabindRequestWithImage;
import com.garsaria.spontacts.client.OkHttp3Stack;
import com.garsaria.spontacts.core.UriHelper;
import com.garsaria.spontacts.frontend.ActivityDetailsActivity;
import com.garsaria.spontacts.frontend.util.IOUtils;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.Photo;
import com.garsaria.spontacts.util.DrawableUtilKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Callable;

import timber.log.Timber;

/**
 * Service handling the upload of multiple photos.
 */
public class PhotoUploadService extends IntentService {

    private static final String TAG = "PhotoUploadService";
    /**
     * Action of every broadcast here; each carries activity_id and upload_complete, and per-photo
     * results also carry extra_photo.
     */
    public static final String ACTION_RESPONSE_PHOTO = "action_response_photo";

    /**
     * Batch state shared by the handler thread and the upload continuations; isUploadComplete
     * compares the three counters, and mNotifId and mNotifBuilder let later updates replace the
     * same notification.
     */
    private Activity mActivity;
    private RequestQueue mRequestQueue;
    private NotificationManager mNotifManager;
    private NotificationCompat.Builder mNotifBuilder;
    private int mNotifId;
    private int mPhotoCount;
    private int mPhotoCountUploaded;
    private int mPhotoCountFailed;

    public PhotoUploadService() {
        super("PhotoUploadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "IntentService started");
        mNotifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O, so the channel is created there before
        // any notify call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotifManager.createNotificationChannel(new NotificationChannel(DisplayNotificationBuilder.CHANNEL_ID,
                    getString(R.string.notification_channel_name_common), NotificationManager.IMPORTANCE_DEFAULT));
        }
        final File rootCache = new File(getCacheDir(), "photos");
        // A private queue with a single network thread, so this service's requests run one at a
        // time apart from the session's queue; its disk cache lives under cache/photos.
        mRequestQueue = new RequestQueue(new DiskBasedCache(rootCache), new BasicNetwork(new OkHttp3Stack()), 1);
        mRequestQueue.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "IntentService stopped");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // Counters restart for each intent; mPhotoCount is taken from the list below.
        mPhotoCountFailed = 0;
        mPhotoCountUploaded = 0;
        Log.d(TAG, "New intent call arrived");
        if (workIntent != null && workIntent.getExtras() != null) {
            final ArrayList<String> pathList = workIntent.getStringArrayListExtra("image_paths");
            mPhotoCount = pathList.size();

            // An empty list ends here, before any notification or broadcast.
            if (pathList.size() == 0) {
                return;
            }

            mActivity = (Activity) workIntent.getExtras().get("activity");
            Photo.Visibility visibility = (Photo.Visibility) workIntent.getExtras().get("visibility");
            // A random 0 to 999 plus the activity id cast to int; for example, activity 42 and a
            // draw of 7 give 49, and every update for this batch reuses that id.
            mNotifId = new Random().nextInt(1000) + (int) mActivity.getId();

            Log.d(TAG, "Start processing intent for activity " + mActivity.getId() + ", photos: " + mPhotoCount);

            mNotifManager.notify(mNotifId, buildInitialNotification());

            // The loop runs on a Bolts background thread, so onHandleIntent returns without
            // waiting for it.
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Log.d(TAG, "Starting upload for activity " + mActivity.getId());
                    Intent intent = new Intent(ACTION_RESPONSE_PHOTO);
                    intent.putExtra("activity_id", mActivity.getId());
                    // The start broadcast has no extra_photo and goes out before any photo is
                    // counted.
                    intent.putExtra("upload_complete", isUploadComplete());

                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                    for (final String path : pathList) {
                        processUpload(path, visibility);
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Reads the whole file into memory and posts it, with a Photo that carries only the
     * visibility, to the activity's 'photos' link. A file that cannot be opened or does not fit in
     * memory counts as failed at once; otherwise the continuation counts the outcome when the
     * request ends.
     */
    private void processUpload(final String path, Photo.Visibility visibility) {
        try {
            byte[] imageData = IOUtils.toByteArray(new FileInputStream(path));
            File file = new File(path);
            Photo photo = new Photo();
            photo.setVisibility(visibility);

            DatabindRequestWithImage<Photo> request = DatabindRequestWithImage.post(SpontactsApp.getSession(),
                  mActivity.getLinks().getLink("photos"),
                  photo,
                  imageData, file.getName(), Photo.class);

            Log.d(TAG, path + ": request started for activity " + mActivity.getId());

            // Equals to 5 minutes
            request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));

            // The continuation runs when the returned Task ends; a faulted Task counts as failed
            // and any other outcome as uploaded.
            request.executeAsync(mRequestQueue)
                  .continueWith(new Continuation<Photo, Void>() {
                      @Override
                      public Void then(Task<Photo> task) throws Exception {
                          if (task.isFaulted()) {
                              Log.d(TAG, path + ": request failed for activity " + mActivity.getId());
                              // Continuations run off the handler thread, so each increment locks
                              // the service instance, the same lock the catch block below takes.
                              synchronized (PhotoUploadService.this) { mPhotoCountFailed++; }
                          } else {
                              Log.d(TAG, path + ": request finished for activity " + mActivity.getId());
                              synchronized (PhotoUploadService.this) { mPhotoCountUploaded++; }
                          }

                          Photo photo = task.getResult();
                          // Assign the local path to the uploaded photo (a failed one has none)
                          if (photo != null) photo.setLocalPath(path);

                          reportResult(photo);
                          return null;
                      }
                  });
        } catch (FileNotFoundException | OutOfMemoryError e) {
            // A photo failing here counts toward completion, updates the notification and sends
            // a broadcast.
            synchronized (this) { mPhotoCountFailed++; }
            Timber.e(e);
            // A null photo marks the failure in the broadcast's extra_photo.
            reportResult(null);
        }
    }

    /**
     * Moves the notification and the completion check forward after one photo's result (null when
     * it failed) and broadcasts it.
     */
    private void reportResult(Photo photo) {
        updateNotification();

        // Once uploaded plus failed equals the photo count, nothing is left to send and the
        // private queue is stopped.
        if (isUploadComplete()) {
            mRequestQueue.stop();
            Log.d(TAG, "Finished upload for activity " + mActivity.getId());
        }

        // One broadcast per counted photo follows the start broadcast, and upload_complete turns
        // true once the last photo is counted.
        Intent intent = new Intent(ACTION_RESPONSE_PHOTO);
        intent.putExtra("extra_photo", photo);
        intent.putExtra("activity_id", mActivity.getId());
        intent.putExtra("upload_complete", isUploadComplete());

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Keeps the builder in mNotifBuilder so updateNotification edits this same notification; the
     * plural form of the start text follows mPhotoCount.
     */
    private Notification buildInitialNotification() {
        // Display detail view of activity when notification is clicked
        Intent intent = new Intent(this, ActivityDetailsActivity.class);
        intent.setData(UriHelper.buildDeeplinkUri("notion", String.valueOf(mActivity.getId())));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        mNotifBuilder = new NotificationCompat.Builder(this, DisplayNotificationBuilder.CHANNEL_ID);
        mNotifBuilder.setSmallIcon(android.R.drawable.stat_sys_upload)
              .setOngoing(true)
              .setLargeIcon(DrawableUtilKt.getBitmapFromDrawable(getResources().getDrawable(R.mipmap.ic_launcher)))
              .setContentTitle(getString(R.string.app_name))
              .setContentText(getResources().getQuantityString(R.plurals.notification_photo_upload_started,
                    mPhotoCount))
              .setContentIntent(pendingIntent).setOngoing(true);

        return mNotifBuilder.build();
    }

    /**
     * Example with 5 photos: after 2 are done the bar shows 2 of 5; when all are done with 2
     * failed, the text reports 3 and 2; with 5 failed it reports complete failure; with none
     * failed it uses the success plural for 5.
     */
    private void updateNotification() {
        String text;
        if (isUploadComplete()) {
            if (mPhotoCountFailed > 0) {
                if (mPhotoCountFailed == mPhotoCount) {
                    // Failed completely
                    text = getString(R.string.notification_photo_upload_failed_completely);
                } else {
                    // Failed partially
                    text = getString(R.string.notification_photo_upload_failed_partially,
                          mPhotoCount - mPhotoCountFailed, mPhotoCountFailed);
                }
            } else {
                text = getResources().getQuantityString(R.plurals.notification_photo_upload_successful,
                      mPhotoCountUploaded, mPhotoCountUploaded);
            }
            // On completion the bar is removed and the notification can be swiped away and is
            // cancelled when tapped.
            mNotifBuilder.setProgress(0, 0, false);
            mNotifBuilder.setAutoCancel(true);
            mNotifBuilder.setOngoing(false);
            mNotifBuilder.setSmallIcon(android.R.drawable.stat_sys_upload_done);
        } else {
            // Shows the progress bar while the upload is ongoing
            text = getResources()
                  .getQuantityString(R.plurals.notification_photo_upload_progress, mPhotoCount,
                        mPhotoCountUploaded + mPhotoCountFailed, mPhotoCount);
            // A single photo gets an indeterminate bar instead of a 0-of-1 bar.
            mNotifBuilder.setProgress(mPhotoCount, mPhotoCountUploaded + mPhotoCountFailed,
                  mPhotoCount == 1 ? true : false);
        }
        mNotifBuilder.setContentText(text);
        // The same text also goes into BigTextStyle so the expanded notification shows it.
        mNotifBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        mNotifManager.notify(mNotifId, mNotifBuilder.build());
    }

    private boolean isUploadComplete() {
        // Example: 3 photos with 2 uploaded and 1 failed gives true.
        return (mPhotoCount == mPhotoCountUploaded + mPhotoCountFailed);
    }
}

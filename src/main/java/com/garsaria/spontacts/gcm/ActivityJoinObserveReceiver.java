/*
 * Handles taps on the Join and Observe actions of a push notification: it dismisses that
 * notification, fetches the activity it refers to from the REST resource and then asks the server
 * to join or observe it. The id, tag and action come from extras that DisplayNotificationBuilder
 * puts into the broadcast intent.
 */
package com.garsaria.spontacts.gcm;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bolts.Continuation;
import bolts.Task;

import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.rest.ActivityResource;
import com.garsaria.spontacts.util.TrackingHelper;

public class ActivityJoinObserveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Missing id or tag extras fall back to 0 and null, and the same pair is passed to cancel,
        // so it matches only a notification posted with exactly that tag and id.
        Integer id = intent.getIntExtra(DisplayNotificationBuilder.EXTRA_ID, 0);
        String tag = intent.getStringExtra(DisplayNotificationBuilder.EXTRA_TAG);
        final String action = intent.getStringExtra(DisplayNotificationBuilder.EXTRA_ACTION);

        // clear notification
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(tag, id);

        //build link to activity resource [url]/[id]
        String activitiesLink = SpontactsApp.getSession().getRootHyperMedia().getLink("activities");
        // For an id of 42 the link becomes the session's activities link followed by "/42".
        String clickedActivityLink = activitiesLink + "/" + id;

        final ActivityResource activityResource = SpontactsApp.getSession().getActivityResource();

        // onSuccess runs the continuation only when the fetch succeeds; a failed fetch skips it,
        // and neither participate nor observe is sent. The participate and observe tasks are
        // started without waiting for or checking their results.
        activityResource.getActivity(clickedActivityLink).executeAsync().onSuccess(new Continuation<Activity, Object>() {
            @Override
            public Object then(Task<Activity> task) throws Exception {
                Activity activity = task.getResult();

                if (DisplayNotificationBuilder.EXTRA_ACTION_JOIN.equals(action)) {
                    TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, "notificationActionJoinClicked");
                    activityResource.participate(activity).executeAsync();
                } else if (DisplayNotificationBuilder.EXTRA_ACTION_OBSERVE.equals(action)) {
                    TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, "notificationActionObserveClicked");
                    activityResource.observe(activity).executeAsync();
                }
                return null;
            }
        });

    }
}

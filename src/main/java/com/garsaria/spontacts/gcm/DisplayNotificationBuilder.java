/*
 * Turns parsed push payloads into Android notifications and keeps, across all instances, a count
 * of active notifications per event type. onEvent for a push bumps the count, then
 * buildNotification and the two pending-intent builders read that same count to pick the text,
 * style, actions and extras, and the notification is posted under the push's type as tag. Logout
 * and notification-opened events lower or reset the counts, which changes the next build. Action
 * buttons send a broadcast to ActivityJoinObserveReceiver, while a tap on the notification body
 * opens an ACTION_VIEW intent for the URI.
 */
package com.garsaria.spontacts.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.core.UriHelper;
import com.garsaria.spontacts.events.LogoutEvent;
import com.garsaria.spontacts.events.NotificationOpenedEvent;
import com.garsaria.spontacts.util.DrawableUtilKt;
import com.garsaria.spontacts.util.TrackingData;

import java.util.HashMap;

import timber.log.Timber;

/**
 * Builds and shows system notifications for push notifications.
 */
public class DisplayNotificationBuilder {

    /**
     * Number of active notifications per event type.
     */
    private static final HashMap<SpontactsPushNotification.EventType, Integer> activeNotificationCount = new HashMap<>();
    static {
        // Every EventType gets a starting value of 0, so the unboxing get() calls below never meet
        // a missing key for a real event type.
        resetActiveNotificationCounts();
    }

    private static void resetActiveNotificationCounts() {
        for (SpontactsPushNotification.EventType eventType : SpontactsPushNotification.EventType.values()) {
            activeNotificationCount.put(eventType, 0);
        }
    }

    private final NotificationManager mManager;
    private final Context mContext;

    public DisplayNotificationBuilder(Context application) {
        mContext = application.getApplicationContext();
        mManager = (NotificationManager) mContext
            .getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26 onward. Creating the same CHANNEL_ID again on each
        // construction returns the existing channel rather than making a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = application.getResources().getString(R.string.notification_channel_name_common);
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
            mManager.createNotificationChannel(mChannel);
        }
    }

    // UI events

    public void onEvent(SpontactsPushNotification spontactsPushNotification) {

        int id = spontactsPushNotification.id;
        Uri uri = spontactsPushNotification.uri;

        // count eventType and use grouped View/Uri.
        if (spontactsPushNotification.eventType != null) {
            // The count is raised before the notification is built, so buildNotification and
            // buildPendingIntent already see the new value; the first push of a type sees 1.
            int count = activeNotificationCount.get(spontactsPushNotification.eventType) + 1;
            activeNotificationCount.put(spontactsPushNotification.eventType, count);

            // grouped notification enabled / has more than one active notification
            if (spontactsPushNotification.eventType.isGroupingEnabled()) {
                // Grouped types post under the enum ordinal instead of the push id, so each new
                // push replaces the previous one. Example: a second MESSAGE_RECEIVED push gets
                // count 2 and id 1, replaces the first notification, and its URI becomes a
                // deeplink to the "conversations" authority.
                id = spontactsPushNotification.eventType.ordinal();
                if (count > 1) {
                    uri = UriHelper.buildDeeplinkUri(spontactsPushNotification.eventType.getDeeplinkAuthority());
                }
            }
        }

        Notification notification = buildNotification(spontactsPushNotification, uri);

        // set only once alerts
        if (spontactsPushNotification.eventType != null
            && SpontactsPushNotification.AlertMode.ONLY_ONCE.equals(spontactsPushNotification.eventType.getAlertMode())) {
            // When a notification with the same tag and id is replaced, this flag stops it from
            // sounding or vibrating again; MESSAGE_RECEIVED uses ALWAYS and alerts on every
            // update.
            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        }

        // The tag is the Type name, so two notifications with the same id but different types are
        // shown separately.
        mManager.notify(spontactsPushNotification.type.toString(), id, notification);
    }

    public void onEvent(LogoutEvent logoutEvent) {
        // This removes every notification this app has posted and resets the per-type counts.
        mManager.cancelAll();
        resetActiveNotificationCounts();
    }

    public void onEvent(NotificationOpenedEvent notificationOpenedEvent) {

        // a grouped notifiation was opened, reset the count per eventType
        if (notificationOpenedEvent.isGroupedNotification()) {
            // Opening the grouped notification clears its whole count, so the next push of that
            // type starts again at 1 and shows its own text and URI.
            activeNotificationCount.put(notificationOpenedEvent.getEventType(), 0);
        } else if (notificationOpenedEvent.getEventType() != null) {
            // a single notification was opened, decrease group of event type.
            // this expects, that each notifcations were visible to the user.
            int count = activeNotificationCount.get(notificationOpenedEvent.getEventType()) - 1;
            // After this decrement the next grouped push may fall back to the single-notification
            // form with the original URI.
            activeNotificationCount.put(notificationOpenedEvent.getEventType(), count);
        }
    }

    // notification builder

    private Notification buildNotification(SpontactsPushNotification spontactsPushNotification, Uri uri) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID);

        // get current notification count
        int activeCount = spontactsPushNotification.eventType != null
            ? activeNotificationCount.get(spontactsPushNotification.eventType) : 1;

        // enable big text style for long messages.
        if (spontactsPushNotification.alert.length() >= 35 && activeCount == 1) {
            // Big text only applies when one notification of the type is active. A non-grouped
            // type with two active notifications gets the plain single-line text even when the
            // alert is long.
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(spontactsPushNotification.alert));
        }

        builder
            .setSmallIcon(R.drawable.notification_icon)
            .setLargeIcon(DrawableUtilKt.getBitmapFromDrawable(mContext.getResources()
                    .getDrawable(R.mipmap.ic_launcher)))
            .setContentTitle(mContext.getString(R.string.app_name))
            .setContentText(spontactsPushNotification.alert)
            .setAutoCancel(true)
            .setContentIntent(buildPendingIntent(spontactsPushNotification, uri));

        if (spontactsPushNotification.eventType != null) {
            // The grouped summary and the action buttons never go on the same notification. For
            // example, RELEVANT_ACTIVITY_CREATED gets Join and Observe while its count is 1 and
            // the formatted summary text once it is 2 or more.
            if (spontactsPushNotification.eventType.isGroupingEnabled() && activeCount > 1) {
                // count messages and format the text.
                builder.setContentText(
                    String.format(
                        mContext.getString(spontactsPushNotification.eventType.getGroupingTextResId()),
                        activeCount));
            }
            else if (spontactsPushNotification.eventType.isActionable()) {
                // add notification actions
                NotificationCompat.Action joinAction = new NotificationCompat.Action(
                        R.drawable.ico_action_join,
                        mContext.getString(R.string.notification_action_join),
                        buildActionPendingIntent(spontactsPushNotification, uri, EXTRA_ACTION_JOIN));
                NotificationCompat.Action observeAction = new NotificationCompat.Action(
                        R.drawable.ico_action_observe,
                        mContext.getString(R.string.notification_action_observe),
                        buildActionPendingIntent(spontactsPushNotification, uri, EXTRA_ACTION_OBSERVE));
                // Both actions carry the same URI and receiver class and differ only in their
                // request code, so the two buttons map to separate PendingIntents.
                builder.addAction(joinAction);
                builder.addAction(observeAction);
            }
        }

        // Any sound value in the payload selects the default notification sound; the value itself
        // is never read. From API 26 onward the channel's settings decide the sound instead of
        // setSound.
        if (spontactsPushNotification.sound != null) {
            Uri uriSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (uriSound != null) {
                builder.setSound(uriSound);
            }
        }

        return builder.build();
    }

    private PendingIntent buildPendingIntent(SpontactsPushNotification spontactsPushNotification, Uri uri) {

        // Pushes without an event type count as 1, which keeps the grouped flag false and reports
        // a single notification.
        int count = 1;
        if (spontactsPushNotification.eventType != null) {
            count = activeNotificationCount.get(spontactsPushNotification.eventType);
        }

        Timber.d("Generating notification with deeplink: %s", uri.toString());
        // build from uri
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // add notification flags
        intent.putExtra(EXTRA_IS_NOTIFICATION, true);
        // This flag is true exactly when onEvent replaced the URI with the group deeplink, so the
        // opened screen can tell a group summary from a single item.
        intent.putExtra(EXTRA_IS_GROUPED_NOTIFICATION, spontactsPushNotification.eventType != null
            && spontactsPushNotification.eventType.isGroupingEnabled() && count > 1);
        intent.putExtra(EXTRA_NOTIFICATIONS_COUNT, count);
        intent.putExtra(TrackingData.EXTRA_TRACKING_DATA, spontactsPushNotification.trackingJson);

        // PendingIntent matching compares action, data and component but not extras.
        // FLAG_CANCEL_CURRENT therefore replaces an earlier intent for the same URI, so a
        // re-posted group notification carries the current count. Different URIs keep their own
        // intents even though they share request code 0.
        return PendingIntent.getActivity(mContext, REQUEST_CODE_JOIN, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent buildActionPendingIntent(SpontactsPushNotification spontactsPushNotification, Uri uri, String action) {

        //build pending intent for broadcast receiver
        Intent notificationIntent = new Intent(mContext, ActivityJoinObserveReceiver.class);
        notificationIntent.setData(uri);
        notificationIntent.putExtra(EXTRA_ID, spontactsPushNotification.id);
        notificationIntent.putExtra(EXTRA_TAG, spontactsPushNotification.type.toString());
        notificationIntent.putExtra(EXTRA_ACTION, action);

        Timber.d("Generating notification with deeplink: %s", uri.toString());

        // The request code is chosen from the action. Without it, the Observe intent would match
        // the Join intent, and FLAG_CANCEL_CURRENT would cancel Join.
        return PendingIntent.getBroadcast(
                mContext,
                EXTRA_ACTION_JOIN.equals(action) ? REQUEST_CODE_JOIN : REQUEST_CODE_OBSERVE,
                notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * These extra keys are read back by ActivityJoinObserveReceiver and by whatever handles the
     * view intent, so the two sides must use the same strings.
     */
    public static final String CHANNEL_ID = "channel_common";
    public static final String EXTRA_IS_NOTIFICATION = "is_notification";
    public static final String EXTRA_IS_GROUPED_NOTIFICATION = "is_grouped_notification";
    public static final String EXTRA_NOTIFICATIONS_COUNT = "notification_count";
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_ACTION_JOIN = "action_join";
    public static final String EXTRA_ACTION_OBSERVE = "action_observe";
    public static final String EXTRA_TAG = "tag";
    public static final String EXTRA_ID = "id";
    public static final int REQUEST_CODE_JOIN = 0;
    public static final int REQUEST_CODE_OBSERVE = 1;
}

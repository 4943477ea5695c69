/*
 * Sends app usage to Google Analytics, Mixpanel and Adex through static methods that take a screen
 * tag, an event category and action, or an event name with properties. Google Analytics hits go
 * through `Tracker` objects that are built lazily and cached per tracking id; most methods use the
 * default id that `init` reads from resources. Event and page-view helpers turn their arguments
 * into a map of numbered custom dimensions, and private builders copy that map onto the hit.
 * Mixpanel helpers collect a property map and pass it to one method, which tags it with the device
 * type and hands it to the Mixpanel client. `init` must run before any Google Analytics call,
 * since it supplies both the context and the default id.
 */
package com.garsaria.spontacts.util;

import android.content.Context;
import android.text.TextUtils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.response.FieldError;
import com.garsaria.spontacts.tracking.Adex;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackingHelper {
    /**
     * Tracking id read from resources in `init`; it stays null until then, so `getTracker()`
     * depends on `init` having run.
     */
    private static String defaultTracker;
    private static Context context;

    /**
     * Indexes of Google Analytics custom dimensions; several helpers reuse one index for different
     * data, e.g. index 7 holds a stream item count, a photo count or the "grouped" marker.
     */
    private final static int STREAM_TAB_CUSTOM_DIMENSION = 5;
    private final static int ITEM_POSITION_CUSTOM_DIMENSION = 6;
    private final static int TOTAL_ITEM_COUNT_CUSTOM_DIMENSION = 7;
    private final static int SORT_ORDER_CUSTOM_DIMENSION = 8;
    private final static int CATEGORY_ID_CUSTOM_DIMENSION = 3;
    private final static int ACTIVITY_ID_CUSTOM_DIMENSION = 4;
    private final static int RELATION_CUSTOM_DIMENSION = 9;
    private final static int STATE_CUSTOM_DIMENSION = 10;
    private final static int SOURCE_CUSTOM_DIMENSION = 11;
    /**
     * Cache of trackers keyed by tracking id, read and filled only inside the synchronized
     * `getTracker` methods.
     */
    private static HashMap<String, Tracker> mTrackers = new HashMap<String, Tracker>();

    /**
     * Stores the context used to build trackers and loads the default tracking id, so it must be
     * called before any tracking method.
     */
    public static void init(Context context) {
        TrackingHelper.context = context;
        TrackingHelper.defaultTracker = context.getString(R.string.google_analytics_id);
    }

    /**
     * Shortcut to the tracker for the default id set by `init`.
     */
    synchronized static private Tracker getTracker() {
        return getTracker(defaultTracker);
    }

    /**
     * Returns the cached tracker for this id, creating and configuring it on first use;
     * synchronized on the class so two threads cannot build two trackers for one id.
     */
    synchronized static private Tracker getTracker(String tracker) {
        if (!mTrackers.containsKey(tracker)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            Tracker t = analytics.newTracker(tracker);
            // Screens are sent only through explicit page-view calls, 100 percent of hits are
            // kept, and a negative session timeout means no new session starts after the app has
            // been in the background.
            t.enableAutoActivityTracking(false);
            t.enableExceptionReporting(true);
            t.setSampleRate(100);
            t.setSessionTimeout(-1);
            Session session = SpontactsApp.getSession();
            // The user id and client id are set only when the tracker is first created; if no
            // profile is loaded then, the cached tracker keeps sending hits without them.
            if (session.getMyProfile() != null) {
                t.set("&uid", String.valueOf(session.getMyProfile().getId()));
                t.set("&cid", Installation.id(SpontactsApp.getStaticApplicationContext()));
            }
            mTrackers.put(tracker, t);
        }
        return mTrackers.get(tracker);
    }

    /**
     * Event categories whose `name()` becomes the category string of Google Analytics events, for
     * example "STREAM" for stream events.
     */
    public enum EventCategory {
        /**
         * Events which happens on activities
         */
        ACTIVITY,
        /**
         * Events in the stream
         */
        STREAM,
        /**
         * Events related with the Filters
         */
        FILTER,
        /**
         * Events related with the Comments
         */
        COMMENT,
        /**
         * Events related with conversations messages
         */
        CONVERSATION,
        /**
         * Events related with Friendship
         */
        FRIENDSHIP,
        /**
         * Events related with navigation elements
         */
        NAVIGATION_ELEMENT,
        /**
         * Events related with the login
         */
        LOGIN,
        /**
         * Events related with the profile
         */
        PROFILE,
        /**
         * Event related with user profile image
         */
        PROFILE_IMAGE,
        /**
         * Events related with the registration
         */
        REGISTRATION,
        /**
         * Events related when a search is issued.
         */
        SEARCH,
        /**
         * Events related with advetisements
         */
        ADVERTISEMENT,
        /**
         * Events related with Reputation ratings
         */
        RATING,
        /**
         * Events related with Offers
         */
        OFFERS,
        /**
         * Events related with Pro Offers
         */
        PRO_OFFERS,
        /**
         * Events related with Settings
         */
        SETTINGS,
        /**
         * Events related with Welcome Page
         */
        WELCOME_PAGE,
        /**
         * Events related with Photo
         */
        PHOTO,
        /**
         * Events related with Groups
         */
        GROUPS,
        /**
         * Events related with Messages
         */
        MESSAGE,
        /**
         * Events related with Transactions
         */
        TRANSACTION,
    }

    /**
     * Tracks an activity interaction by Tracking Id
     *
     * @param trackingData Data to send
     * @param eventCatergoryName key of the event category to use
     */
    public static void trackAnalyticsEventByTrackingId(TrackingData trackingData, String eventCatergoryName) {
        // Sends exactly one hit, since a count of 1 never takes the grouped branch.
        trackAnalyticsEventByTrackingId(1, false, trackingData, eventCatergoryName);
    }

    /**
     * Tracks an activity interaction by Tracking Id, repeating the same event as the count indicated.
     *
     * @param count number of events to send to the tracker
     * @param isCountRelated if true and count is greater than 1, the event gets a custom dimension
     *                       marking it as "grouped" and is sent count times.
     * @param trackingData Data to send
     * @param eventCategoryName key of the event category to use
     */
    public static void trackAnalyticsEventByTrackingId(int count, boolean isCountRelated, TrackingData trackingData, String eventCategoryName) {
        // Uses the tracker for the tracking id carried by `trackingData`, not the default one, and
        // reads the category from its map by `eventCategoryName`.
        Session session = SpontactsApp.getSession();
        Tracker t = getTracker(trackingData.getTrackingId());
        // The list must hold at least five entries, because indexes 0 to 4 are copied into
        // dimensions 1 to 5; dimension 6 then carries the session's device id.
        List<String> customDimensions = trackingData.getCustomDimensions();
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory(trackingData.getEventCategory().get(eventCategoryName))
                .setAction(trackingData.getEventAction())
                .setLabel(trackingData.getEventLabel())
                .setCustomDimension(1, customDimensions.get(0))
                .setCustomDimension(2, customDimensions.get(1))
                .setCustomDimension(3, customDimensions.get(2))
                .setCustomDimension(4, customDimensions.get(3))
                .setCustomDimension(5, customDimensions.get(4))
                .setCustomDimension(ITEM_POSITION_CUSTOM_DIMENSION, session.getDeviceId());

        // Example: count 3 with isCountRelated true sends three identical hits tagged "grouped" in
        // dimension 7; count 3 with isCountRelated false sends a single untagged hit.
        if (isCountRelated && count > 1) {
            builder.setCustomDimension(TOTAL_ITEM_COUNT_CUSTOM_DIMENSION, "grouped");
            for (int i = 0; i < count; i++) {
                t.send(builder.build());
            }
        }
        else
            t.send(builder.build());
    }

    /**
     * Sends one screen view on the default tracker, copying each map entry into the custom
     * dimension with that index; a null map sends the hit with no dimensions.
     */
    private static void trackAnalyticsPageView(String tag, Map<Integer, String> customDimensions) {
        Tracker tracker = TrackingHelper.getTracker();
        // The screen name is set on the shared tracker rather than on the builder, so it applies
        // to the hit sent below.
        tracker.setScreenName(tag);
        HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
        if(customDimensions != null) {
            for(Map.Entry<Integer, String> customDimension : customDimensions.entrySet()) {
                screenViewBuilder.setCustomDimension(customDimension.getKey(), customDimension.getValue());
            }
        }
        tracker.send(screenViewBuilder.build());
        // Set screen name to null, so is not tracked as automatic page view.
        tracker.setScreenName(null);
    }

    /**
     * Reports the screen to Google Analytics and to Adex under the same tag.
     */
    public static void trackPageView(String tag) {
        trackAnalyticsPageView(tag, null);
        Adex.Companion.getInstance().sendScreen(tag);
    }

    /**
     * Reports the screen to Google Analytics and logs a Mixpanel event named after the tag.
     */
    public static void trackAnalyticsAndMixpanelPageView(String tag) {
        trackAnalyticsPageView(tag, null);
        trackMixpanelEvent(tag);
    }

    /**
     * Builds five or six dimensions for the activity detail screen: id, relation, state, source
     * and photo count, plus the first category's id when the activity has one.
     */
    public static void trackActivityDetailPageView(Activity activity, String source) {
        Map<Integer, String> customDimensions = new HashMap<Integer, String>(6);
        customDimensions.put(ACTIVITY_ID_CUSTOM_DIMENSION, String.valueOf(activity.getId()));
        customDimensions.put(RELATION_CUSTOM_DIMENSION, activity.getRelation().toString());
        customDimensions.put(STATE_CUSTOM_DIMENSION, activity.getState());
        // A null source is sent as an empty string so dimension 11 is still set.
        customDimensions.put(SOURCE_CUSTOM_DIMENSION, source == null ? "" : source);
        customDimensions.put(TOTAL_ITEM_COUNT_CUSTOM_DIMENSION, String.valueOf(activity.getPhotosCount()));
        if(activity.getFirstCategory() != null) {
            customDimensions.put(CATEGORY_ID_CUSTOM_DIMENSION, String.valueOf(activity.getFirstCategory().getId()));
        }
        trackAnalyticsPageView("activityDetailPage", customDimensions);
    }
    
    /**
     * The action string is sent to Google Analytics as the event action and to Mixpanel as the
     * event name.
     */
    public static void trackAnalyticsAndMixpanelEvent(EventCategory category, String action) {
    	trackAnalyticsEvent(category, action);
    	trackMixpanelEvent(action);
    }
    
    /**
     * Sends the event with an empty label.
     */
    public static void trackAnalyticsEvent(EventCategory category, String action) {
        trackAnalyticsEvent(category.name(), action, "");
    }

    public static void trackAnalyticsEvent(EventCategory category, String action, String label) {
        trackAnalyticsEvent(category.name(), action, label);
    }
    /**
     * Reports a stream tab switch with the tab tag in dimension 5 and the sort order in dimension
     * 8.
     */
    public static void trackStreamTabActivated(String label, String tag, int count, String sort) {
        HashMap<Integer, String> customDimensions = new HashMap<>();
        customDimensions.put(STREAM_TAB_CUSTOM_DIMENSION, tag);
        // A negative count leaves dimension 7 out; e.g. count -1 sends only dimensions 5 and 8,
        // while count 0 sends "0".
        if (count >= 0) {
            customDimensions.put(TOTAL_ITEM_COUNT_CUSTOM_DIMENSION, String.valueOf(count));
        }
        customDimensions.put(SORT_ORDER_CUSTOM_DIMENSION, sort);
        trackAnalyticsEvent(EventCategory.STREAM.name(), "streamTabActivated", label, customDimensions);
    }

    /**
     * Variant that sends only the sort order dimension, with no tab tag or count.
     */
    public static void trackStreamTabActivated(String label, String sort) {
        HashMap<Integer, String> customDimensions = new HashMap<>();
        customDimensions.put(SORT_ORDER_CUSTOM_DIMENSION, sort);
        trackAnalyticsEvent(EventCategory.STREAM.name(), "streamTabActivated", label, customDimensions);
    }

    /**
     * Reports a click on a stream item with its position, the total item count and the sort order
     * as dimensions 6, 7 and 8.
     */
    public static void trackStreamItemClicked(String label, int position, int count, String sort) {
        HashMap<Integer, String> customDimensions = new HashMap<>();
        customDimensions.put(ITEM_POSITION_CUSTOM_DIMENSION, String.valueOf(position));
        customDimensions.put(TOTAL_ITEM_COUNT_CUSTOM_DIMENSION, String.valueOf(count));
        customDimensions.put(SORT_ORDER_CUSTOM_DIMENSION, sort);
        trackAnalyticsEvent(EventCategory.STREAM.name(), "activityDetailStreamClicked", label, customDimensions);
    }

    public static void trackNavigationElementClicked(String action) {
        trackAnalyticsEvent(EventCategory.NAVIGATION_ELEMENT, action);
    }

    public static void trackProfileImageUpload(String action, byte[] picture) {
        trackAnalyticsEvent(EventCategory.PROFILE_IMAGE, action);
    }

    /**
     * Sends the event without custom dimensions.
     */
    private static void trackAnalyticsEvent(String category, String action, String label) {
        trackAnalyticsEvent(category, action, label, null);
    }

    /**
     * Every category-based event ends here and goes to the default tracker; each map entry is
     * copied into the custom dimension with that index.
     */
    private static void trackAnalyticsEvent(String category, String action, String label, Map<Integer, String> customDimensions) {
        Tracker tracker = TrackingHelper.getTracker();
        HitBuilders.EventBuilder eventBuilder  = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label);

        if(customDimensions != null) {
            for(Map.Entry<Integer, String> customDimension : customDimensions.entrySet()) {
                eventBuilder.setCustomDimension(customDimension.getKey(), customDimension.getValue());
            }
        }

        tracker.send(eventBuilder.build());
    }

    /**
     * Logs the event with no properties of its own beyond the device tag added downstream.
     */
    public static void trackMixpanelEvent(String eventName) {
        trackMixpanelEvent(eventName, new HashMap<String, Object>());
    }

    // TODO: Move the device param to the base section of mixpanel instead of repating it in each event.
    public static void trackMixpanelEvent(String eventName, String attribute, Object value) {
        Map<String, Object> props = new HashMap<String, Object>(2);
        props.put(attribute, value);
        props.put("device", "ANDROID");
        trackMixpanelEvent(eventName, props);
    }

    /**
     * All Mixpanel helpers funnel into this method.
     */
    public static void trackMixpanelEvent(String eventName, Map<String,Object> props) {
        MixpanelAPI mixpanel = MixpanelHelper.getMixpanel();
        // When the helper returns no Mixpanel instance, the event is dropped without any error.
        if(mixpanel != null) {
            // Writes the device tag into the caller's map, so the map passed in must accept new
            // entries.
            props.put("device", "ANDROID");
            mixpanel.trackMap(eventName, props);
        }
    }

    /**
     * Logs which optional parts were filled in as booleans; e.g. a description of "" gives false,
     * and maxParticipants of 0 gives false.
     */
    public static void trackMixpanelActivityCreationSuccess(Activity activity, String activityType) {
        Map<String, Object> props = new HashMap<String, Object>(5);
        props.put("description", !TextUtils.isEmpty(activity.getDescription()));
        props.put("datetime", activity.getStartTime() != null);
        props.put("location", activity.getVenue() != null);
        props.put("maxParticipants", activity.getMaxParticipants() > 0);
        props.put("type", activityType);
        trackMixpanelEvent("activityCreationSuccess", props);
    }

    public static void trackMixpanelActivityCreationError(ArrayList<FieldError> fieldErrors, String activityType) {
        // With no field errors nothing is logged at all.
        if (fieldErrors.isEmpty()) {
            return;
        }
        // The error format will be FIELD_NAME=ERROR_MESSAGE
        Map<String, Object> props = new HashMap<String, Object>();
        // Each field name becomes a property key; if two errors share a field, the later message
        // replaces the earlier one.
        for (FieldError fieldError : fieldErrors) {
            props.put(fieldError.getField(), fieldError.getMessage());
        }
        // Put after the errors, so an error on a field named "type" is overwritten by the activity
        // type.
        props.put("type", activityType);
        trackMixpanelEvent("activityCreationError", props);
    }

    public static void trackMixpanelActivityCreationCanceled(boolean discard, String activityType) {
        trackMixpanelActivityCreationCanceled(discard, null, activityType);
    }

    /**
     * A null step is still added to the map as a null value.
     */
    public static void trackMixpanelActivityCreationCanceled(boolean discard, String step, String activityType) {
        Map<String, Object> props = new HashMap<String, Object>(2);
        props.put("discardData", discard);
        props.put("step", step);
        props.put("type", activityType);
        trackMixpanelEvent("activityCreationCanceled", props);
    }

    public static void trackMixpanelActivityCreationShowCancelDialog(String activityType) {
        trackMixpanelActivityCreationShowCancelDialog(null, activityType);
    }

    /**
     * Logs that the cancel dialog was shown, with the creation step and activity type; the
     * overload without a step passes null here.
     */
    public static void trackMixpanelActivityCreationShowCancelDialog(String step, String activityType) {
        Map<String, Object> props = new HashMap<String, Object>(2);
        props.put("step", step);
        props.put("type", activityType);
        trackMixpanelEvent("activityCreationShowCancelDialog", props);
    }
}

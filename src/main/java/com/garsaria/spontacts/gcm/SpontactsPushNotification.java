/*
 * Parses a push payload into an immutable value object: display fields from "aps", a tracking JSON
 * from "spontacts.gap" and a navigation URI from "spontacts.navigate.url". The tracking data's
 * event action selects an EventType, which controls grouping, alert mode and actions in
 * DisplayNotificationBuilder. The URI yields the numeric id and the Type used as the notification
 * tag. isValid reports whether a Type was resolved, which fails whenever the navigate block is
 * absent.
 */
package com.garsaria.spontacts.gcm;

import android.net.Uri;
import android.text.TextUtils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.core.UriHelper;
import com.garsaria.spontacts.frontend.URIDispatcher;
import com.garsaria.spontacts.util.TrackingData;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SpontactsPushNotification implements Serializable {

    public final String sound;

    public final String badge;

    public final String alert;

    public final int id;

    public final Type type;

    public final String trackingJson;

    public final EventType eventType;

    /**
     * The data to navigate on push notification clicked
     */
    public final Uri uri;

    public SpontactsPushNotification(JSONObject jsonObject) throws JSONException {

        JSONObject apsJSON = jsonObject.getJSONObject("aps");
        sound = apsJSON.optString("sound", null);
        badge = apsJSON.optString("badge", null);
        // Without a fallback, optString returns a non-null string when "alert" is missing.
        // buildNotification calls length() on this value.
        alert = apsJSON.optString("alert");

        // parse notification data
        JSONObject spontactsJSON = jsonObject.optJSONObject("spontacts");
        JSONObject navigateJSON = (spontactsJSON != null) ? spontactsJSON.optJSONObject("navigate") : null;
        JSONObject trackingJSON = (spontactsJSON != null) ? spontactsJSON.optJSONObject("gap") : null;

        // A push without tracking data has no event type.
        trackingJson = trackingJSON != null ? trackingJSON.toString() : null;

        // set event type
        eventType = EventType.fromValue(trackingJson != null ? new TrackingData(trackingJson).getEventAction() : null);

        // set navigation input
        if (navigateJSON != null) {
            uri = Uri.parse(navigateJSON.optString("url", null));
            String id = UriHelper.extractId(uri);
            // Example: an extracted id of "123" gives 123, while a null or non-numeric id such as
            // "abc" gives 0.
            this.id = (id != null && TextUtils.isDigitsOnly(id)) ? Integer.valueOf(id) : 0;
            type = URIDispatcher.getPushNotificationType(uri);
        } else {
            uri = null;
            id = 0;
            type = null;
        }
    }

    /**
     * type is set only when a navigate block exists, and even then only when URIDispatcher
     * recognises the URI.
     */
    public boolean isValid() {
        return (type != null);
    }

    public SpontactsPushNotification(String jsonString) throws JSONException {
        this(new JSONObject(jsonString));
    }

    public enum AlertMode {
        ALWAYS, ONLY_ONCE
    }

    /**
     * Grouped types are posted under their ordinal as notification id, so reordering or inserting
     * constants here changes which notifications replace one another.
     */
    public enum EventType {

        // events with grouping enabled
        RELEVANT_ACTIVITY_CREATED("RelevantActivityCreated",
                true, R.string.grouped_relevant_activitiy_created, "user-notifications", AlertMode.ONLY_ONCE, true),
        MESSAGE_RECEIVED("MessageReceived",
                true, R.string.grouped_message_received, "conversations", AlertMode.ALWAYS, false),

        // actionable notifications, without grouping
        ACTIVITY_CREATED_BY_FRIEND("ActivityCreatedByFriend", true),
        RECOMMENDATION_RECEIVED("RecommendationReceived", true),
        INVITATION_RECEIVED("InvitationReceived", true),

        // default
        NONE("");

        EventType(String eventTypeId, boolean isGroupingEnabled, int groupingTextResId,
                  String deeplinkAuthority, AlertMode alertMode, boolean isActionable) {
            this.eventTypeId = eventTypeId;
            this.isGroupingEnabled = isGroupingEnabled;
            this.groupingTextResId = groupingTextResId;
            this.deeplinkAuthority = deeplinkAuthority;
            this.alertMode = alertMode;
            this.isActionable = isActionable;
        }

        /**
         * groupingTextResId of -1 is only a placeholder; the builder reads it only for types with
         * grouping enabled, and none of these are.
         */
        EventType(String eventTypeId) {
            this.eventTypeId = eventTypeId;
            this.isGroupingEnabled = false;
            this.groupingTextResId = -1;
            this.deeplinkAuthority = "";
            this.alertMode = AlertMode.ONLY_ONCE;
            this.isActionable = false;
        }

        /**
         * Enables actions for this notification like "join" and "observe"
         */
        EventType(String eventTypeId, boolean isActionable) {
            this.eventTypeId = eventTypeId;
            this.isGroupingEnabled = false;
            this.groupingTextResId = -1;
            this.deeplinkAuthority = "";
            this.alertMode = AlertMode.ONLY_ONCE;
            this.isActionable = isActionable;
        }

        public boolean isGroupingEnabled() {
            return isGroupingEnabled;
        }

        public int getGroupingTextResId() {
            return groupingTextResId;
        }

        public String getDeeplinkAuthority() {
            return deeplinkAuthority;
        }

        public AlertMode getAlertMode() {
            return alertMode;
        }

        public boolean isActionable() {
            return isActionable;
        }

        private final String eventTypeId;

        private final boolean isGroupingEnabled;

        private final int groupingTextResId;

        private final String deeplinkAuthority;

        private final AlertMode alertMode;

        private final boolean isActionable;

        /**
         * The match is exact and case-sensitive. A null or unknown action falls through to NONE,
         * because equals(null) is false, so the constructor always ends up with a non-null
         * eventType.
         */
        public static EventType fromValue(String eventTypeId) {
            for (EventType eventType : EventType.values()) {
                if (eventType.eventTypeId.equals(eventTypeId)) {
                    return eventType;
                }
            }

            return EventType.NONE;
        }
    }

    /**
     * The enum name, through toString(), is used as the notification tag and the receiver's cancel
     * tag, so renaming a constant changes which notifications are treated as the same.
     */
    public enum Type {

        // ACTIVITY
        ACTIVITIES,
        ACTIVITY,
        PHOTO,

        // CONVERSATION
        CONVERSATION,

        // PERSON
        PERSON,
        USER,
        PROFILE,
        PROFILEVISITS,

        // OFFERS
        OFFERS,

        // USER NOTIFICATIONS
        USER_NOTIFICATIONS,

        // GROUP
        GROUP
    }
}

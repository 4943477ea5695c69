// Stand-in for the Mixpanel SDK (com.mixpanel.android:mixpanel-android, not served here), as the
// app calls it: one instance per project token, which records nothing outside the process.
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Every tracking, identity and People method has an empty body, unlike the SDK, which queues
 * events and profile updates to send; getInstance also ignores optOutTrackingDefault.
 */
public class MixpanelAPI {

    public interface People {
        void identify(String distinctId);

        void set(JSONObject properties);

        void setPushRegistrationId(String registrationId);

        void clearPushRegistrationId();
    }

    private static final Map<String, MixpanelAPI> INSTANCES = new HashMap<>();

    private final People people = new People() {
        @Override public void identify(String distinctId) { }
        @Override public void set(JSONObject properties) { }
        @Override public void setPushRegistrationId(String registrationId) { }
        @Override public void clearPushRegistrationId() { }
    };

    private MixpanelAPI() {
    }

    public static synchronized MixpanelAPI getInstance(Context context, String token, boolean optOutTrackingDefault) {
        MixpanelAPI instance = INSTANCES.get(token);
        if (instance == null) {
            instance = new MixpanelAPI();
            INSTANCES.put(token, instance);
        }
        return instance;
    }

    public People getPeople() {
        return people;
    }

    public void trackMap(String eventName, Map<String, Object> properties) {
    }

    public void identify(String distinctId) {
    }

    public void alias(String alias, String original) {
    }

    public void optInTracking() {
    }

    public void optOutTracking() {
    }

    public void flush() {
    }

    public void reset() {
    }
}

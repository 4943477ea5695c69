/*
 * Holds one process-wide Mixpanel instance, created lazily from the session's token, and routes
 * identity, push registration, opt-out and people properties through it. init creates the instance
 * only when a session with a token exists, so callers may retry it. setOptOut stores the choice
 * for init while there is no instance, and setPushRegistrationId keeps its id so init can send it
 * once the instance exists. The opt-out at creation combines that stored choice with the saved
 * analytics privacy option. Most other calls skip their Mixpanel work while the instance is null,
 * and reset forgets both the stored id and the Mixpanel identity.
 */
package com.garsaria.spontacts.util;

import android.content.Context;
import android.util.Log;

import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.privacy.PrivacySettings;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelHelper {
    private static final String TAG = "MixpanelHelper";
    /**
     * Assigned only by init and never nulled by reset; it stays null until a session with a
     * Mixpanel token exists.
     */
    private static MixpanelAPI mMixpanel;
    /**
     * Kept so that an id arriving before init is still sent once the instance is created.
     */
    private static String pushRegistrationId;
    /** The opt-out asked for before the instance existed (the privacy defaults at the app's start). */
    private static boolean optOutBeforeInit;

    public static void init(Context context) {
        // After the first successful creation, further calls do nothing; a missing session or
        // token leaves the instance null so a later call can try again.
        if (mMixpanel == null) {
            Session session = SpontactsApp.getSession();
            if (session != null) {
                String token = session.getMixpanelToken();
                if (token != null) {
                    PrivacySettings privacySettings = new PrivacySettings(context);
                    // Tracking starts opted out whenever the saved analytics privacy option is
                    // false or an opt-out came before the instance.
                    mMixpanel = MixpanelAPI.getInstance(context, token, optOutBeforeInit || !privacySettings.getAnalyticsPrivacyOption());
                    // Sends a push id that was stored before the instance existed.
                    sendPushRegistrationId();
                }
            }
        }
    }

    public static void setPushRegistrationId(String registrationId) {
        pushRegistrationId = registrationId;
        sendPushRegistrationId();
    }

    private static void sendPushRegistrationId() {
        MixpanelAPI mixpanel = mMixpanel;
        // Works in either order: init sends an id stored earlier, and an id set later is sent here
        // directly.
        if (mixpanel != null && pushRegistrationId != null) {
            mixpanel.getPeople().setPushRegistrationId(pushRegistrationId);
        }
    }

    public static void setOptOut(final Context context, boolean optout) {
        // Before the instance exists, the optout flag is kept for init.
        if (mMixpanel == null) {
            optOutBeforeInit = optout;
            // init can still find no session token, and the flag then waits for the next init
            // call.
            init(context);
        } else if (optout) {
            getMixpanel().optOutTracking();
        } else {
            getMixpanel().optInTracking();
        }
    }

    public static MixpanelAPI getMixpanel() {
        return mMixpanel;
    }

    public static void identify() {
        if (getMixpanel() == null) {
            return;
        }

        // Expects a session to exist once the instance does; the numeric user id becomes the
        // distinct id for events and for the people profile.
        User user = SpontactsApp.getSession().getMyProfile();
        if (user == null) {
            return;
        }

        getMixpanel().identify(String.valueOf(user.getId()));
        getMixpanel().getPeople().identify(String.valueOf(user.getId()));
    }

    public static void createAlias() {
        if (getMixpanel() == null) {
            return;
        }

        User user = SpontactsApp.getSession().getMyProfile();

        if (user != null) {
            // Registers the user id as an alias; no original id is passed.
            getMixpanel().alias(String.valueOf(user.getId()), null);
        }
    }

    public static void updateLastUsed() {
        User user = SpontactsApp.getSession().getMyProfile();
        if (getMixpanel() == null || user == null) {
            return;
        }

        try {
            JSONObject properties = new JSONObject();
            // Stores the current time as a people property; a JSONException from put is only
            // logged.
            properties.put("ANDROIDLastUsed", new Date());
            getMixpanel().getPeople().set(properties);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating Mixpanel people parameters.");
        }
    }

    public static void flush() {
        if (getMixpanel() != null) {
            getMixpanel().flush();
        }
    }

    public static void reset() {
        // Cleared even without an instance, so a later init does not resend an old id.
        pushRegistrationId = null;
        if (getMixpanel() != null) {
            // Removes the push id from the people profile before reset forgets the current
            // identity.
            getMixpanel().getPeople().clearPushRegistrationId();
            getMixpanel().reset();
        }
    }
}

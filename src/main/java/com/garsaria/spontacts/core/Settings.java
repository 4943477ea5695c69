/*
 * Persists app state in one private SharedPreferences file named "settings": an auth token, flags,
 * timestamps, the sort order, and model objects stored as JSON strings through one shared Jackson
 * mapper. Callers get an instance through sharedInstance. Every accessor goes through getSettings,
 * which opens the file on first use and reuses it afterwards. Writes use commit, so each store
 * call finishes writing to disk before it returns. The GCM registration ID is saved together with
 * the app version and an expiry one day ahead, and getGcmRegistrationId reports an empty string
 * once either no longer matches.
 */
package com.garsaria.spontacts.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.model.Filter;
import com.garsaria.spontacts.model.JsonViews;
import com.garsaria.spontacts.model.SortOrder;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.model.response.ApiRoot;
import com.garsaria.spontacts.model.response.HyperMedia;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.sql.Timestamp;

/**
 * Handles persisting of basic objects.
 */
public class Settings {
    private static final String TAG = Settings.class.getSimpleName();

    /**
     * Preference keys: each value lives under one of these names in the same file, so renaming a
     * key leaves data already stored under the old name unread.
     */
    private static final String KEY_AUTH_TOKEN = "auth_token";
    private static final String KEY_FIRST_START = "first_start";
    private static final String KEY_TRACK_ACTIVE_USER_TIME = "trackActiveUserTime";
    private static final String KEY_REG_ID = "registration_id";
    private static final String KEY_APP_VERSION = "appVersion";
    private static final String KEY_ON_SERVER_EXPIRATION_TIME = "onServerExpirationTimeMs";
    private static final String KEY_ROOT_HYPER_MEDIA = "root_hyper_media";
    private static final String KEY_USER = "user";
    private static final String KEY_API_ROOT = "api_root";
    private static final String KEY_DEVELOP_API_SECRET = "develop_api_secret";
    private static final String KEY_FILTER = "filter";
    private static final String KEY_LOCATION_ACCESS_ALLOWED = "location_access_allowed";
    private static final String KEY_SORT_ORDER = "sort_order";
    private static final String KEY_START_PAGE_ENABLED = "start_page_enabled";
    // One day in milliseconds
    public static final long REGISTRATION_EXPIRY_TIME_MS = 1000l * 60 * 60 * 24;

    // Allows ads to be disabled
    private static final String KEY_ADS_ENABLED = "ads_enabled";
    /**
     * Holds the infobox version number passed to storeInfoboxClosed.
     */
    private static final String KEY_INFOBOX_CLOSED = "infobox_closed";

    private static Settings sharedInstance = null;

    /**
     * Returns the cached instance if one exists; otherwise it builds a new Settings under the
     * class lock and caches it. Once an instance is cached, the argument of later calls is
     * ignored.
     */
    public static Settings sharedInstance(Context context) {
        if (null != sharedInstance)
            return sharedInstance;

        synchronized (Settings.class) {
            sharedInstance = new Settings(context);
        }
        return sharedInstance;
    }

    /**
     * One mapper serves all instances, both for writing and for reading the JSON-valued settings.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
    private final SpontactsApp context;
    /**
     * Opened lazily by getSettings and null until the first read or write.
     */
    private SharedPreferences spSettings;
    private boolean trackActiveUser;

    public Settings(Context context) {
        if (null == context)
            throw new IllegalArgumentException("Context can't be null");
        // Keeps the application context, not the caller's. It is cast to SpontactsApp because the
        // GCM methods call its getAppVersion, so an application of any other class fails here with
        // ClassCastException.
        this.context =  (SpontactsApp) context.getApplicationContext();
    }

    public void storeAuthToken(String token) {
        SharedPreferences.Editor edit = getSettings().edit();
        edit.putString(KEY_AUTH_TOKEN, token);
        edit.commit();
    }

    public void resetAuthToken() {
        SharedPreferences.Editor edit = getSettings().edit();
        edit.remove(KEY_AUTH_TOKEN).commit();
    }

    /**
     * Returns null when no token has been stored, or after resetAuthToken.
     */
    public String loadAuthToken() {
        return getSettings().getString(KEY_AUTH_TOKEN, null);
    }

    /**
     * Wipes every key in the file, including the auth token, the GCM registration data and all
     * stored JSON objects.
     */
    public void clearAll() {
        SharedPreferences.Editor edit = getSettings().edit();
        edit.clear();
        edit.commit();
    }

    public boolean isUserLocationAccessAllowed(boolean defaultValue) {
        return getSettings().getBoolean(KEY_LOCATION_ACCESS_ALLOWED, defaultValue);
    }

    public void storeFirstStart(boolean value) {
        storeBoolean(KEY_FIRST_START, value);
    }

    public boolean isFirstStart(boolean defaultValue) {
        return getSettings().getBoolean(KEY_FIRST_START, defaultValue);
    }

    /**
     * Defaults to true, so the start page counts as enabled until storeIsStartPageEnabled(false)
     * is saved.
     */
    public boolean isStartPageEnabled() {
        return getSettings().getBoolean(KEY_START_PAGE_ENABLED, true);
    }

    public void storeIsStartPageEnabled(boolean value) {
        storeBoolean(KEY_START_PAGE_ENABLED, value);
    }

    /**
     * A null timeInMs throws NullPointerException when storeLong unboxes it for putLong.
     */
    public void storeActiveUserTime(Long timeInMs) {
        storeLong(KEY_TRACK_ACTIVE_USER_TIME, timeInMs);
    }

    /**
     * The Long default is unboxed for getLong, so passing null throws even when a value is stored.
     */
    public Long getActiveUserTime(Long defaultValue) {
        return getSettings().getLong(KEY_TRACK_ACTIVE_USER_TIME, defaultValue);
    }

    /**
     * Each typed store helper opens its own editor and commits one key, so two calls make two
     * separate synchronous writes.
     */
    private void storeBoolean(String key, boolean value) {
        SharedPreferences.Editor e = getSettings().edit();
        e.putBoolean(key, value);
        e.commit();
    }

    private void storeString(String key, String value) {
        SharedPreferences.Editor e = getSettings().edit();
        e.putString(key, value);
        e.commit();
    }

    private void storeLong(String key, Long value) {
        SharedPreferences.Editor e = getSettings().edit();
        e.putLong(key, value);
        e.commit();
    }

    private void storeInt(String key, int value) {
        SharedPreferences.Editor e = getSettings().edit();
        e.putInt(key, value);
        e.commit();
    }

    /**
     * Serializes with the JsonViews.Internal view, so properties annotated only for other views
     * are left out. If serialization fails, the error is logged and the previously stored value
     * stays untouched.
     */
    private void storeAsJson(String key, Object value) {
        try {
            String json = OBJECT_MAPPER.writerWithView(JsonViews.Internal.class).writeValueAsString(value);
            storeString(key, json);
        } catch (JsonProcessingException e) {
            // Could not store
            Log.e(TAG, "Error storing " + key + ", problem creating json: " + e.getMessage(), e);
        }
    }

    /**
     * Reads into a plain class, with no JavaType.
     */
    private <T> T loadObjectFromJson(String key, Class<T> type){
        return loadObjectFromJson(key, type, null);
    }

    /**
     * Returns null when the key is missing or holds an empty string. clazz takes precedence, and
     * type is used only when clazz is null. Read and parse failures are logged and also yield
     * null, so a caller cannot tell a corrupt value from an absent one.
     */
    private <T> T loadObjectFromJson(String key, Class<T> clazz, JavaType type){
        try {
            String json = getSettings().getString(key, null);
            if (TextUtils.isEmpty(json))
                return null;
            else if(clazz != null)
                return OBJECT_MAPPER.readValue(json, clazz);
            else
                return OBJECT_MAPPER.readValue(json, type);
        } catch (JsonProcessingException e) {
            // JsonProcessingException is a subclass of IOException, so its catch must come first
            // to receive parse errors; the next catch takes any other IOException.
            Log.e(TAG, "Error loading root " + key + ", problem reading json: " + e.getMessage(), e);
        } catch (IOException e) {
            Log.e(TAG, "Error loading " + key + ": " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Opens the private preference file named "settings" once and caches it in spSettings; all
     * reads and writes go through here.
     */
    private SharedPreferences getSettings() {
        if (null == this.spSettings) {
            this.spSettings = context.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
        }
        return this.spSettings;
    }

    public void storeRootHyperMedia(HyperMedia rootHyperMedia) {
        storeAsJson(KEY_ROOT_HYPER_MEDIA, rootHyperMedia);
    }

    /**
     * Returns null if nothing was stored or if the stored JSON cannot be read as HyperMedia.
     */
    public HyperMedia loadRootHyperMedia() {
        return loadObjectFromJson(KEY_ROOT_HYPER_MEDIA, HyperMedia.class);
    }

    public void storeApiRoot(ApiRoot rootObject) {
        storeAsJson(KEY_API_ROOT, rootObject);
    }

    public ApiRoot loadApiRoot() {
        return loadObjectFromJson(KEY_API_ROOT, ApiRoot.class);
    }

    public void storeUser(User user) {
        storeAsJson(KEY_USER, user);
    }

    /**
     * Unlike the other JSON loaders, a read failure here is not swallowed but rethrown wrapped in
     * IllegalStateException. A missing or empty value still returns null.
     */
    public User loadUser() {
        try {
            String json = getSettings().getString(KEY_USER, null);
            if (!TextUtils.isEmpty(json))
                return OBJECT_MAPPER.readValue(json, User.class);
            else return null;
        } catch (IOException e) {
            throw new IllegalStateException("Can't write user object to settings...", e);
        }
    }

    public void storeDevelopApiSecret(String secret) {
    }

    /**
     * Returns the stored ID only if it is non-empty, was saved under the current app version and
     * has not passed its expiry; otherwise it returns an empty string and removes nothing.
     * Example: an ID stored at time T under version 12 is returned until T + 86,400,000 ms, and
     * comes back empty right after an update to version 13.
     */
    public String getGcmRegistrationId() {
        final String registrationId = getSettings().getString(KEY_REG_ID, "");
        if (registrationId.length() == 0) {
            Log.v(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = getSettings().getInt(KEY_APP_VERSION, Integer.MIN_VALUE);
        // A missing stored version reads as Integer.MIN_VALUE, which then fails the comparison
        // below against a normal version code.
        int currentVersion = context.getAppVersion();
        if (registeredVersion != currentVersion || isGcmRegistrationExpired()) {
            Log.v(TAG, "App version changed or registration expired.");
            return "";
        }
        return registrationId;
    }

    /**
     * Saves the ID, the current app version and an expiry of now plus one day in a single commit,
     * so the three values are written together.
     */
    public void storeGcmRegistrationId(String gcmRegistrationId) {
        final SharedPreferences prefs = getSettings();
        int appVersion = context.getAppVersion();
        Log.d(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_REG_ID, gcmRegistrationId);
        editor.putInt(KEY_APP_VERSION, appVersion);
        long expirationTime = System.currentTimeMillis() + REGISTRATION_EXPIRY_TIME_MS;
        Log.v(TAG, "Setting registration expiry time to " + new Timestamp(expirationTime));
        editor.putLong(KEY_ON_SERVER_EXPIRATION_TIME, expirationTime);
        editor.commit();
    }

    /**
     * Removes all three registration keys. Afterwards getGcmRegistrationId returns an empty string
     * and isGcmRegistrationExpired returns true.
     */
    public void clearGcmRegistrationId() {
        Log.v(TAG, "Clearing gcmRegistrationData");
        SharedPreferences.Editor editor = getSettings().edit();
        editor.remove(KEY_REG_ID);
        editor.remove(KEY_APP_VERSION);
        editor.remove(KEY_ON_SERVER_EXPIRATION_TIME);
        editor.commit();
    }

    /**
     * A missing expiry reads as -1, which any current time exceeds, so an absent registration
     * counts as expired. The comparison is strict, so the registration is still valid at exactly
     * the expiry millisecond.
     */
    public boolean isGcmRegistrationExpired() {
        // checks if the information is not stale
        long expirationTime = getSettings().getLong(KEY_ON_SERVER_EXPIRATION_TIME, -1);
        return System.currentTimeMillis() > expirationTime;
    }


    public void storeFilter(Filter filter) {
        storeAsJson(KEY_FILTER, filter);
    }

    /**
     * Returns null when no filter is stored or the stored JSON cannot be read as Filter.
     */
    public Filter loadFilter() {
        return loadObjectFromJson(KEY_FILTER, Filter.class);
    }

    /**
     * Stores the enum's toString text; a null orderBy throws NullPointerException.
     */
    public void storeSortOrder(SortOrder orderBy) {
        storeString(KEY_SORT_ORDER, orderBy.toString());
    }

    /**
     * Falls back to DATE when nothing is stored. valueOf throws IllegalArgumentException if the
     * stored text is not the name of a SortOrder constant.
     */
    public SortOrder loadSortOrder() {
        return SortOrder.valueOf(getSettings().getString(KEY_SORT_ORDER, SortOrder.DATE.toString()));
    }

    public void storeAdsEnabled(boolean adsEnabled) {
        storeBoolean(KEY_ADS_ENABLED, adsEnabled);
    }

    /**
     * Ads count as enabled until storeAdsEnabled(false) is saved.
     */
    public boolean getAdsEnabled() {
        return getSettings().getBoolean(KEY_ADS_ENABLED, true);
    }

    /**
     * The Integer is unboxed for putInt, so null throws NullPointerException.
     */
    public void storeInfoboxClosed(Integer version) {
        storeInt(KEY_INFOBOX_CLOSED, version);
    }

    /**
     * Returns 0 when nothing has been stored.
     */
    public Integer getInfoboxClosed() {
        return getSettings().getInt(KEY_INFOBOX_CLOSED, 0);
    }

}

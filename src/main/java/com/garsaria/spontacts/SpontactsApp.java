package com.garsaria.spontacts;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.garsaria.spontacts.client.FriendsSynchronizer;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.core.Settings;
import com.garsaria.spontacts.events.LogoutEvent;
import com.garsaria.spontacts.gcm.DisplayNotificationBuilder;
import com.garsaria.spontacts.logging.CrashlyticsLogger;
import com.garsaria.spontacts.privacy.PrivacyManager;
import com.garsaria.spontacts.util.AdjustHelperKt;
import com.garsaria.spontacts.util.InAppPurchaseHelper;
import com.garsaria.spontacts.util.MixpanelHelper;
import com.garsaria.spontacts.util.TrackingHelper;
import com.jakewharton.threetenabp.AndroidThreeTen;

import de.greenrobot.event.EventBus;

import javax.annotation.Nullable;

import timber.log.Timber;

/**
 * Holds process-wide singletons in static fields. They are null until onCreate has run.
 */
public class SpontactsApp extends Application {
    private static String versionName;
    private static int versionCode;
    private static String userAgent;

    private static SpontactsApp mStaticApplicationContext;
    @Nullable
    private static Session mSession;
    private static Settings mSettings;
    private static FriendsSynchronizer mFriendsSynchronizer;
    private static EventBus mEventBus = EventBus.getDefault();
    private static boolean isDebuggable;
    private static InAppPurchaseHelper mInAppPurchaseHelper;

    public static boolean isDebuggable() {
        return isDebuggable;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static SpontactsApp getStaticApplicationContext() {
        return mStaticApplicationContext;
    }

    public static EventBus getEventBus() {
        return mEventBus;
    }

    @Nullable
    public static Session getSession() {
        return mSession;
    }

    public static Settings getSettings() {
        return mSettings;
    }

    public static FriendsSynchronizer getFriendsSynchronizer() {
        return mFriendsSynchronizer;
    }

    public static InAppPurchaseHelper getInAppPurchaseHelper() {
        return mInAppPurchaseHelper;
    }

    public static Uri getBackendBaseUri() {
        return Uri.parse(getStaticApplicationContext().getResources().getString(R.string.backend_uri));
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Runs before any tracker setup, so every privacy flag is already false when
        // TrackingHelper, Adjust and Mixpanel are initialised below.
        initPrivacyManagement();

        Timber.plant(new CrashlyticsLogger());

        // Must be set before the Session is created, because getBackendBaseUri reads resources
        // through this static.
        mStaticApplicationContext = this;

        TrackingHelper.init(this);

        AndroidThreeTen.init(this);

        // Nonzero only when the FLAG_DEBUGGABLE bit is set in the manifest flags.
        isDebuggable = 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Startup continues with placeholder values instead of failing; getAppVersion throws
            // in the same case.
            versionName = "";
            versionCode = 0;
        }

        String moduleInfo = "Android; Version " + versionCode + "; SDK " + Build.VERSION.SDK_INT;

        // For versionName "1.2", code 12 and SDK 29 this gives "SpontactsApp/1.2 Android; Version
        // 12; SDK 29".
        userAgent = String.format("SpontactsApp/%s %s", versionName, moduleInfo);

        mSettings = Settings.sharedInstance(this);

        // Reuses a stored session when one exists, so mSession is non-null after this step.
        mSession = Session.restore(this);
        if (mSession == null)
            mSession = new Session(this, getBackendBaseUri());

        mFriendsSynchronizer = new FriendsSynchronizer();

        // setup some subscribers
        mEventBus.register(this);
        mEventBus.register(new DisplayNotificationBuilder(this));
        mEventBus.register(mFriendsSynchronizer);
        // The restored profile was announced before the synchronizer listened: it syncs for it now.
        if (mSession.getMyProfile() != null) mFriendsSynchronizer.onEventMainThread(new com.garsaria.spontacts.events.ProfileLoadedEvent(mSession.getMyProfile()));

        // setup adjust
        AdjustHelperKt.setupAdjust(this);
        mInAppPurchaseHelper = new InAppPurchaseHelper(getApplicationContext());
        // setup tracker
        setupTracker();

    }

    private void initPrivacyManagement() {
        PrivacyManager.Companion.init(getApplicationContext());
        PrivacyManager.Companion.getInstance().setAll(false);

    }

    private void setupTracker() {
        MixpanelHelper.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded by everything that follows.
        MultiDex.install(this);
    }

    public void onEventMainThread(LogoutEvent event) {
        // The API root is written back after clearAll, so the backend choice survives logout.
        // Swapping these two lines would wipe it.
        mSettings.clearAll();
        mSettings.storeApiRoot(getSession().getApiRoot());
        mSession.getRequestQueue().getCache().clear();
        mSession.clearTokenInformation();
        MixpanelHelper.reset();
        mSession.setMyProfile(null);
    }

    public int getAppVersion() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

}

// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android, not served here), as the app calls
// it: it records nothing outside the process. The Google advertising id is looked up with the
// served play-services-ads-identifier off the main thread and handed to the listener on the main
// thread (null where Play services can't answer).
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public final class Adjust {

    private Adjust() {
    }

    public static void onCreate(AdjustConfig config) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void setEnabled(boolean enabled) {
    }

    public static void trackEvent(AdjustEvent event) {
    }

    public static void appWillOpenUrl(Uri url, Context context) {
    }

    public static void getGoogleAdId(Context context, OnDeviceIdsRead listener) {
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            String id;
            try {
                id = AdvertisingIdClient.getAdvertisingIdInfo(appContext).getId();
            } catch (Exception e) {
                id = null;
            }
            String googleAdId = id;
            new Handler(Looper.getMainLooper()).post(() -> listener.onGoogleAdIdRead(googleAdId));
        }).start();
    }
}

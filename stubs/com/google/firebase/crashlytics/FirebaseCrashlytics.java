// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, not served here):
// the members the app calls. It sends no report; the keys, user id and log lines it is given go
// nowhere outside the process.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }

    public void setUserId(String identifier) {
    }

    public void setCustomKey(String key, boolean value) {
    }

    public void setCustomKey(String key, long value) {
    }

    public void log(String message) {
    }

    public void recordException(Throwable throwable) {
    }
}

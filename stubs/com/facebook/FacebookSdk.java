// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk, not served here), as
// the app calls it: a plain sign-in stand-in. There is no Facebook app or server: a login answers
// cancelled unless a test has set an access token (AccessToken.setCurrentAccessToken), the Graph
// "me" request answers the token's user id, and a share dialog shares nothing. These switches
// have nothing to turn on or off.
package com.facebook;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void setAutoInitEnabled(boolean enabled) {
    }

    public static void fullyInitialize() {
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
    }
}

// Stand-in for Google Analytics v4's Tracker (see GoogleAnalytics): there is no collection server,
// so its settings and hits go nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enabled) {
    }

    public void setSampleRate(double sampleRate) {
    }

    public void setSessionTimeout(long sessionTimeout) {
    }

    public void set(String key, String value) {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}

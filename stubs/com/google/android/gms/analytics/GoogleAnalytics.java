// Stand-in for Google Analytics v4 (play-services-analytics: its served AAR holds only the
// service shells; GoogleAnalytics, Tracker and HitBuilders live in play-services-analytics-impl,
// which is not served): the members the app calls. Hits are built and dropped: nothing is recorded
// outside the process.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    public void setAppOptOut(boolean optOut) {
    }
}

// Stand-in for play-services-ads' AdSize (see AdListener).
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    /** Sizes are not used: no ad is ever laid out. */
    public AdSize(int width, int height) {
    }
}

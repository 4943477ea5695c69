// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served
// here), as the app calls it: an ad host is not rebuilt, so every ad request loads nothing and
// reports no fill to its listener on the main thread.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }
}

/*
 * Reacts to ad lifecycle callbacks for one banner wrapper. It shows the wrapper's ad view once an
 * ad loads, hides it when loading fails, and logs an analytics event when an ad is opened.
 */
package com.garsaria.spontacts.util;

import android.view.View;

import com.google.android.gms.ads.AdListener;

public class DfpAdsBannerListener extends AdListener {

    private final DfpAdsBannerWrapper view;

    public DfpAdsBannerListener(DfpAdsBannerWrapper view) {
        this.view = view;
    }

    @Override
    public void onAdOpened() {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ADVERTISEMENT, "adClicked");
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // GONE rather than INVISIBLE, so a failed banner takes no layout space.
        view.getAdView().setVisibility(View.GONE);

    }

    @Override
    public void onAdLoaded() {
        view.getAdView().setVisibility(View.VISIBLE);
    }

}

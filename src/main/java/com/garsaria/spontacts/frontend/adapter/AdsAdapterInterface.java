package com.garsaria.spontacts.frontend.adapter;

import com.garsaria.spontacts.util.DfpAdsActivityHelper;

public interface AdsAdapterInterface {

    /**
     * View type for ad rows; content rows use 0. With these values ads sit at list positions 0,
     * 10, 20 and so on.
     */
    int ITEM_TYPE_AD = 1;
    // Calculate the "rowPosition" of the first ad position
    int FIRST_AD_POSITION = 0;
    // Calculate the "rowPosition" of the second ad position
    int CENTER_AD_POSITION = 10;
    // Calculate the offset based on the number of content rows between each ad row. (9)
    int CONTENT_ROWS_BETWEEN_ADS = CENTER_AD_POSITION - FIRST_AD_POSITION - 1;

    /**
     * Init the variables that are required to request ads.
     */
    void initAds(DfpAdsActivityHelper adsHelper, String topAdPlacementName, String centerAdPlacementName, String defaultAdPlacementName);

    /**
     * Resumes every tracked banner.
     */
    void resumeAdBannerViews();

    void pauseAdBannerViews();

    /**
     * Destroys every tracked banner.
     */
    void destroyAdBannerViews();
}

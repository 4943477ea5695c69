/*
 * Drives banner and interstitial ads for one Android activity. A Builder reads the ads-enabled
 * setting, finds banner wrappers by view id and can create an interstitial; the owner then
 * forwards its resume, pause and destroy callbacks. On resume, every banner is resumed and
 * reloaded with a request carrying targeting from the signed-in profile and a personalisation flag
 * from privacy settings. Interstitials are fetched on demand and shown from
 * conditionalShowInterstitial, which the load callback re-enters. Foreground state, a
 * configuration-change flag and the prefetched and just-shown flags decide whether a given call
 * shows, loads or skips an ad.
 */
package com.garsaria.spontacts.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.core.Settings;
import com.garsaria.spontacts.frontend.ActivityDetailsActivity;
import com.garsaria.spontacts.model.Category;
import com.garsaria.spontacts.model.Neighborhood;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.privacy.PrivacySettings;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Helper for activities that need DFP ads.
 */
public class DfpAdsActivityHelper {
    /**
     * Every banner request offers all five sizes for the server to choose from: the 320x50 banner,
     * the 300x250 medium rectangle and three custom heights 300 wide.
     */
    private static final AdSize[] DEFAULT_ACTIVATED_BANNER_AD_SIZES =
            new AdSize[]{
                    AdSize.BANNER, AdSize.MEDIUM_RECTANGLE,
                    new AdSize(300, 75), new AdSize(300, 100), new AdSize(300, 150)
            };

    /**
     * Read once from Settings when the Builder is made; when false, banner refreshes and
     * interstitial logic return at once and the Builder hides the banner wrappers.
     */
    private boolean adsEnabled;

    public boolean getAdsEnabled() {
        return adsEnabled;
    }

    /**
     * Prefetched holds from a successful interstitial load until that ad is shown; justShown lasts
     * for one later call to conditionalShowInterstitial, so the next resume does not show another
     * ad.
     */
    private boolean hasPrefetchedInterstitial = false;
    private boolean hasJustShownInterstitial = false;

    /**
     * Set on every InterstitialAd this helper creates, including those from
     * resetShowsInterstitials, so load results always land in this helper's flags.
     */
    private AdListener interstitialListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            // it's OK if we can't load the ad
            hasPrefetchedInterstitial = false;
        }

        @Override
        public void onAdLoaded() {
            // show it right away if the conditions allow it
            hasPrefetchedInterstitial = true;
            // Passes through the same checks, so an ad that loads while the owner is paused stays
            // prefetched and is shown on the next eligible resume.
            conditionalShowInterstitial();
        }
    };

    /**
     * Changed only by the resume and pause callbacks; banner refreshes and interstitial display
     * both need it true.
     */
    private boolean isActivityInForeground = false;
    private Activity ownerActivity = null;
    private InterstitialAd interstitial = null;
    /**
     * One-shot flag from the Builder, cleared by the first conditionalShowInterstitial call that
     * gets past the enabled, foreground and interstitial checks.
     */
    private boolean hasConfigurationChangeOccurred = false;
    /**
     * Parallel arrays: ad unit id i belongs to wrapper i; both start empty and are replaced
     * together by withStaticLayoutBannerViews.
     */
    private DfpAdsBannerWrapper[] layoutBannerViews =
            new DfpAdsBannerWrapper[]{};
    private String[] layoutBannerAdUnitIds = new String[]{};

    /**
     * Instances come only from Builder, which sets the fields directly.
     */
    private DfpAdsActivityHelper() {
    }

    public static Builder getBuilder(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Detaches the listener from the old interstitial so its late callbacks cannot change the
     * flags, then starts a new one with no prefetched ad; hasJustShownInterstitial keeps its
     * value.
     */
    public void resetShowsInterstitials(String interstitialAdUnitId) {
        if (interstitial != null) {
            interstitial.setAdListener(null);
        }
        this.interstitial = new InterstitialAd(ownerActivity);
        this.interstitial.setAdUnitId(interstitialAdUnitId);
        this.interstitial.setAdListener(interstitialListener);
        this.hasPrefetchedInterstitial = false;
    }

    @SuppressWarnings("WeakerAccess")
    private boolean hasConfigurationChangeOccured() {
        return hasConfigurationChangeOccurred;
    }

    @SuppressWarnings("WeakerAccess")
    private void resetHasConfigurationChangeOccured() {
        hasConfigurationChangeOccurred = false;
    }

    @SuppressWarnings("WeakerAccess")
    private boolean getShowsInterstitials() {
        // An interstitial exists only after showsInterstitials or resetShowsInterstitials.
        return interstitial != null;
    }

    /**
     * Does nothing while the owner is paused, so calls made in the background are dropped, not
     * queued.
     */
    public void refreshLayoutAdBannerViews() {
        if (!isActivityInForeground) {
            return;
        }
        for (int i = 0; i < this.layoutBannerViews.length; i++) {
            final DfpAdsBannerWrapper wrapper = this.layoutBannerViews[i];
            final String adUnitId = this.layoutBannerAdUnitIds[i];
            refreshAdBannerView(wrapper, adUnitId);
        }
    }

    /**
     * Can reload any wrapper, not only those held in the layout arrays. The ad unit id is applied
     * only when the view has none yet, so an id set earlier, or an empty one passed here, leaves
     * the current id in place.
     */
    public void refreshAdBannerView(DfpAdsBannerWrapper wrapper, String adUnitId) {
        if (!this.adsEnabled) {
            return;
        }
        if (!TextUtils.isEmpty(adUnitId) && wrapper.getAdView().getAdUnitId() == null) {
            wrapper.getAdView().setAdUnitId(adUnitId);
        }
        wrapper.getAdView().setAdSizes(
                DEFAULT_ACTIVATED_BANNER_AD_SIZES);
        // The banner listener is attached once per view and kept across reloads.
        if (wrapper.getAdView().getAdListener() == null) {
            wrapper.getAdView().setAdListener(
                    new DfpAdsBannerListener(wrapper)
            );
        }
        // Each load builds a fresh request, so profile, location and privacy choices are read
        // again on every refresh.
        PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder().addCustomTargeting("system", "android")
                .addNetworkExtrasBundle(AdMobAdapter.class, getAdRequestBundleExtras());
        addUserBasedTargeting(adRequestBuilder);
        wrapper.getAdView().loadAd(adRequestBuilder.build());
    }

    /**
     * The foreground flag must be set first, since refreshLayoutAdBannerViews and
     * conditionalShowInterstitial both return early without it.
     */
    public void onOwnerActivityResume() {
        isActivityInForeground = true;
        for (final DfpAdsBannerWrapper wrapper : this.layoutBannerViews) {
            wrapper.getAdView().resume();
        }
        refreshLayoutAdBannerViews();
        conditionalShowInterstitial();
    }

    /**
     * Once cleared, a later interstitial load keeps its ad prefetched instead of showing it.
     */
    public void onOwnerActivityPause() {
        isActivityInForeground = false;
        for (final DfpAdsBannerWrapper wrapper : this.layoutBannerViews) {
            wrapper.getAdView().pause();
        }
    }

    /**
     * Destroys each banner view in layout order; interstitial state is left as it is.
     */
    public void onOwnerActivityDestroy() {
        for (final DfpAdsBannerWrapper wrapper : this.layoutBannerViews) {
            wrapper.getAdView().destroy();
        }
    }

    /**
     * Checks run in a fixed order, and each early return leaves the later flags alone, so a
     * rotation clears only the configuration flag. Trace: on the first resume nothing is
     * prefetched, so a load starts. onAdLoaded sets prefetched and calls back in, which shows the
     * ad and sets justShown. The resume after it closes only clears justShown, and the next resume
     * loads again.
     */
    private void conditionalShowInterstitial() {
        if (!this.adsEnabled) {
            return;
        }
        if (!isActivityInForeground) {
            // do nothing if the owner activity is not in the foreground

            return;
        }
        if (!getShowsInterstitials()) {
            // do nothing if the activity doesn't define the interstitial ads
            return;
        }
        if (hasConfigurationChangeOccured()) {
            // ignore if the current event is a configuration change
            resetHasConfigurationChangeOccured();
            return;
        }

        // if just shown interstitial in this navigation stack, do not show again
        if (hasJustShownInterstitial) {
            hasJustShownInterstitial = false;
            return;
        }

        // don't show the ad if there is no prefetched ad available;
        // onAdLoaded calls conditionalShowInterstitial again once it is loaded
        if (hasPrefetchedInterstitial) {
            hasPrefetchedInterstitial = false;
            hasJustShownInterstitial = true;
            interstitial.show();
        } else {
            // Interstitial loads carry the same personalisation extras as banners but no profile
            // targeting or custom keys.
            interstitial.loadAd(
                    new AdRequest.Builder().addNetworkExtrasBundle(
                            AdMobAdapter.class, getAdRequestBundleExtras()
                    ).build()
            );
        }
    }

    /**
     * With no signed-in profile, nothing is added. Otherwise every custom key is added even when
     * its data is missing, with an empty string; gender stays 0 and birthday null when unknown.
     */
    private void addUserBasedTargeting(PublisherAdRequest.Builder builder) {
        final User myProfile = SpontactsApp.getSession().getMyProfile();
        if (myProfile == null) {
            return;
        }
        Date birthday = null;
        String ageRangeTargeting = "";
        if (myProfile.getBirthday() != null) {
            birthday = myProfile.getBirthday();
            // The age comes from the local birthdate, while setBirthday gets the raw Date.
            int age = TextFormatter.calculateAge(myProfile.getLocalBirthdate());
            if (age >= 16) {
                // Ten-year buckets starting at 16: age 20 gives floor 0.4 = 0, so 16, and ceil of
                // -0.5 = 0, so 25, giving 16-25. Age 30 gives 26 and 35, so 26-35. Under 16, the
                // key stays empty.
                int floorAgeCategory = ((int) Math.floor(((double) age - 16) / 10)) * 10 + 16;
                int ceilAgeCategory = ((int) Math.ceil(((double) age - 25) / 10)) * 10 + 25;
                ageRangeTargeting = String.format("%s-%s", floorAgeCategory, ceilAgeCategory);
            }
        }

        Calendar calendar = Calendar.getInstance();
        String usrState = "new";
        // usrState becomes old only once the current time is past creation plus 30 days; an
        // unknown creation date counts as new.
        if (myProfile.getCreatedAt() != null) {
            // user older than 30 days
            calendar.setTime(myProfile.getCreatedAt());
            calendar.add(Calendar.DATE, 30);
            if (Calendar.getInstance().getTime().after(calendar.getTime())) {
                usrState = "old";
            }
        }
        ArrayList<String> interestTargeting = new ArrayList<>();
        ArrayList<String> interestCatIdsTargeting = new ArrayList<>();
        for (Category interest : myProfile.getInterests()) {
            // String.valueOf turns a null title into the text null instead of failing.
            interestTargeting.add(String.valueOf(interest.getTitle()));
            interestCatIdsTargeting.add(String.valueOf(interest.getParent_id()));
        }
        String countryTargeting = "";
        String cityTargeting = "";
        final Neighborhood currentNeighborhood = myProfile.getCurrentNeighborhood();
        if (currentNeighborhood != null) {
            // The country code is lowercased; the city is passed as returned.
            countryTargeting = currentNeighborhood.getCountryCode() != null
                    ? currentNeighborhood.getCountryCode().toLowerCase() : "";
            cityTargeting = currentNeighborhood.getCity();
        }
        String categoryIdTargeting = "";
        String categoryTitleTargeting = "";
        // Category keys are filled only when the owner is the activity details screen and it has a
        // category; every other screen sends them empty.
        if (ownerActivity instanceof ActivityDetailsActivity) {
            final Category category = ((ActivityDetailsActivity) ownerActivity).getCategory();
            if (category != null) {
                categoryIdTargeting = String.valueOf(category.getId());
                categoryTitleTargeting = String.valueOf(category.getTitle());
            }

        }
        String genderTargeting = "";
        int gender = 0;
        if (myProfile.getGender() != null) {
            genderTargeting = myProfile.getGender().toString().toLowerCase();
            // Any non-null gender other than MALE maps to GENDER_FEMALE, while the text key uses
            // the enum's lowercased name.
            gender = myProfile.getGender() == User.Gender.MALE
                    ? PublisherAdRequest.GENDER_MALE
                    : PublisherAdRequest.GENDER_FEMALE;
        }
        // plususr is plus for plus users and empty for everyone else.
        builder
                .setGender(gender)
                .setBirthday(birthday)
                .addCustomTargeting("gender", genderTargeting)
                .addCustomTargeting("age", ageRangeTargeting)
                .addCustomTargeting("country", countryTargeting)
                .addCustomTargeting("city", cityTargeting)
                .addCustomTargeting("usrState", usrState)
                .addCustomTargeting("interests", interestTargeting)
                .addCustomTargeting("interestCatIds", interestCatIdsTargeting)
                .addCustomTargeting("categoryId", categoryIdTargeting)
                .addCustomTargeting("category", categoryTitleTargeting)
                .addCustomTargeting("plususr", myProfile.isPlusUser() ? "plus" : "");
    }

    private Bundle getAdRequestBundleExtras() {
        PrivacySettings privacySettings = new PrivacySettings(ownerActivity.getApplicationContext());

        Bundle bundle = new Bundle();
        // npa=1 asks AdMob for non-personalised ads; it is sent unless the user has chosen
        // personalised ads, and building a new PrivacySettings each time picks up the current
        // choice.
        bundle.putString("npa", privacySettings.getPersonalizedAdsPrivacyOption() ? "0" : "1");

        return bundle;
    }

    public static class Builder {
        /**
         * The Builder fills one helper in place and hands out that same object from build.
         */
        private DfpAdsActivityHelper builtInstance;

        private Builder(Activity ownerActivity) {
            builtInstance = new DfpAdsActivityHelper();

            builtInstance.ownerActivity = ownerActivity;

            // Ads-enabled is fixed here, so a later change to the setting needs a new helper.
            Settings settings = new Settings(ownerActivity);
            builtInstance.adsEnabled = settings.getAdsEnabled();

        }

        /**
         * Same setup as resetShowsInterstitials, without detaching an earlier listener.
         */
        public Builder showsInterstitials(String interstitialAdUnitId) {
            builtInstance.interstitial = new InterstitialAd(builtInstance.ownerActivity);
            builtInstance.interstitial.setAdUnitId(interstitialAdUnitId);
            builtInstance.interstitial.setAdListener(builtInstance.interstitialListener);
            return this;
        }

        /**
         * Pass true when the owner is being recreated after a configuration change, so the first
         * eligible call skips the interstitial.
         */
        public Builder configurationChangeHasOccurred(boolean configurationChanged) {
            builtInstance.hasConfigurationChangeOccurred = configurationChanged;
            return this;
        }

        /**
         * Must run after the owner's content view is set, since views are found by id on the
         * activity. Each AdView starts hidden, and with ads off the whole wrapper is hidden too; a
         * view that is not a DfpAdsBannerWrapper is stored as null. Unit ids pair by index, and a
         * null or short id array leaves the remaining ids null.
         */
        public Builder withStaticLayoutBannerViews(int[] bannerViews, String[] bannerAdUnitIds) {
            builtInstance.layoutBannerViews =
                    new DfpAdsBannerWrapper[bannerViews.length];
            builtInstance.layoutBannerAdUnitIds =
                    new String[bannerViews.length];
            for (int i = 0; i < bannerViews.length; i++) {
                DfpAdsBannerWrapper wrapper;
                try {
                    wrapper =
                            (DfpAdsBannerWrapper) builtInstance.ownerActivity
                                    .findViewById(bannerViews[i]);
                    wrapper.getAdView().setVisibility(View.GONE);
                    if (!builtInstance.adsEnabled) {
                        wrapper.setVisibility(View.GONE);
                    }
                } catch (ClassCastException e) {
                    wrapper = null;
                }
                builtInstance.layoutBannerViews[i] = wrapper;
                builtInstance.layoutBannerAdUnitIds[i] =
                        bannerAdUnitIds != null && i < bannerAdUnitIds.length
                                ? bannerAdUnitIds[i]
                                : null;
            }
            return this;
        }

        /**
         * Returns the same instance each time, so builder calls made after build still change it.
         */
        public DfpAdsActivityHelper build() {
            return builtInstance;
        }
    }
}

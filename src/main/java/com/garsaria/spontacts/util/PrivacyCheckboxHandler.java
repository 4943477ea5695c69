/*
 * Exposes the analytics and personalized-ads consent to WebView JavaScript, reading and saving
 * each choice through PrivacySettings.
 */
package com.garsaria.spontacts.util;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.garsaria.spontacts.privacy.PrivacyManager;
import com.garsaria.spontacts.privacy.PrivacySettings;

public class PrivacyCheckboxHandler {

    private final PrivacySettings privacySettings;
    private final PrivacyManager privacyOptionsManager;

    public PrivacyCheckboxHandler(Context context) {
        privacySettings = new PrivacySettings(context);
        privacyOptionsManager = PrivacyManager.Companion.getInstance();
    }

    /**
     * The annotation makes these methods callable from page script; WebView calls them on a
     * background thread, not the UI thread.
     */
    @JavascriptInterface
    public boolean getGoogleAnalyticsCheckboxState() {
        return privacySettings.getAnalyticsPrivacyOption();
    }

    @JavascriptInterface
    public void changeGoogleAnalyticsCheckbox(boolean isChecked) {
        // The analytics checkbox saves its choice and also passes the same value to the privacy
        // manager's setAll, while the ads checkbox only saves its choice.
        privacySettings.saveAnalyticsAllowed(isChecked);
        privacyOptionsManager.setAll(isChecked);
    }

    @JavascriptInterface
    public boolean getAdsCheckboxState() {
        return privacySettings.getPersonalizedAdsPrivacyOption();
    }

    @JavascriptInterface
    public void changeAdsCheckbox(boolean isChecked) {
        privacySettings.savePersonalizedAdsAllowed(isChecked);
    }
}

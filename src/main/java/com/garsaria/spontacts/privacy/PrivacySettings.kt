/*
 * Persists two consent flags, analytics and personalised ads, in a private SharedPreferences file
 * and reads them back with defaults.
 */
package com.garsaria.spontacts.privacy

import android.content.Context
import android.content.SharedPreferences

class PrivacySettings (ctx: Context) {

    private val SHARED_PREFERENCES_FILENAME = "com.garsaria.spontacts_shared_preferences_privacy"
    private val KEY_GOOGLE_ANALYTICS_ALLOWED = "googleAnalyticsAllowed"
    private val KEY_GOOGLE_PERSONALIZED_ADS_ALLOWED = "googlePersonalizedAdsAllowed"
    /**
     * Every instance opens the same named file, so values saved through one are seen by the
     * others.
     */
    private var sharedPref: SharedPreferences = ctx.getSharedPreferences(SHARED_PREFERENCES_FILENAME, Context.MODE_PRIVATE)

    public fun saveAnalyticsAllowed(isAllowed: Boolean) {
        // apply() writes in the background, so later reads see the value at once while it reaches
        // disk afterwards.
        sharedPref.edit().putBoolean(KEY_GOOGLE_ANALYTICS_ALLOWED, isAllowed).apply()
    }

    public fun savePersonalizedAdsAllowed(isAllowed: Boolean) {
        sharedPref.edit().putBoolean(KEY_GOOGLE_PERSONALIZED_ADS_ALLOWED, isAllowed).apply()
    }

    //analytics enabled by default
    fun getAnalyticsPrivacyOption(): Boolean {
        return sharedPref.getBoolean(KEY_GOOGLE_ANALYTICS_ALLOWED, true)
    }


    //ads disabled by default
    fun getPersonalizedAdsPrivacyOption(): Boolean {
        return sharedPref.getBoolean(KEY_GOOGLE_PERSONALIZED_ADS_ALLOWED, false)
    }



}

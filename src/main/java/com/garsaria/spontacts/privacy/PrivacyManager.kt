/*
 * Holds one consent switch per tracking service and applies a user's allow or deny choice to the
 * matching SDK. Each map entry takes a Boolean and turns it into that SDK's own opt-out or enable
 * call. init must run before instance is read; setAll pushes one choice to every service, while
 * the indexed setter targets a single one.
 */
package com.garsaria.spontacts.privacy

import android.content.Context
import com.adjust.sdk.Adjust
import com.garsaria.spontacts.tracking.Adex
import com.garsaria.spontacts.util.MixpanelHelper
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance

class PrivacyManager private constructor(ctx: Context) {

    /**
     * Opt-out style APIs receive the negation, so allowing Mixpanel (true) calls setOptOut with
     * false.
     */
    private val privacyServices: MutableMap<UsercentricsWrapper.Service, (isEnabled: Boolean) -> Unit> = mutableMapOf<UsercentricsWrapper.Service, (isEnabled: Boolean) -> Unit>().apply {
        this[UsercentricsWrapper.Service.GOOGLE_ANALYTICS] = {
            GoogleAnalytics.getInstance(ctx).setAppOptOut(!it)
        }
        this[UsercentricsWrapper.Service.MIXPANEL] = {
            MixpanelHelper.setOptOut(ctx, !it)
        }
        this[UsercentricsWrapper.Service.ADEX] = {
            Adex.instance.optOut = !it
        }
        this[UsercentricsWrapper.Service.ADJUST] = {
            Adjust.setEnabled(it)
        }
        this[UsercentricsWrapper.Service.FIREBASE] = {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(it)
            FirebasePerformance.getInstance().isPerformanceCollectionEnabled = it
            FirebaseAnalytics.getInstance(ctx).setAnalyticsCollectionEnabled(it)
        }
        this[UsercentricsWrapper.Service.FACEBOOK] = {
            com.facebook.FacebookSdk.setAutoInitEnabled(it)
            if (it) {
                // Full initialisation happens only on consent; automatic event logging and
                // advertiser ID collection are switched off in both cases.
                com.facebook.FacebookSdk.fullyInitialize()
            }
            com.facebook.FacebookSdk.setAutoLogAppEventsEnabled(false)
            com.facebook.FacebookSdk.setAdvertiserIDCollectionEnabled(false)
        }
    }

    fun setAll(isAllowed: Boolean) {
        privacyServices.entries.forEach {
            it.value.invoke(isAllowed)
        }
    }

    operator fun set(service: UsercentricsWrapper.Service, isAllowed: Boolean) {
        // Services without an entry are ignored silently.
        privacyServices[service]?.invoke(isAllowed)

    }

    companion object {
        lateinit var instance: PrivacyManager
            private set

        fun init(ctx: Context) {
            instance = PrivacyManager(ctx)
        }
    }
}

/*
 * Starts the Adjust SDK with the app token and environment taken from string resources, and logs
 * the Google advertising ID when Adjust delivers it. It then registers callbacks that tell Adjust
 * about activity resumes and pauses.
 */
package com.garsaria.spontacts.util

import android.app.Application
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.garsaria.spontacts.R
import timber.log.Timber

/**
 * Adjust initialization
 */
fun setupAdjust(application: Application) {
    Adjust.getGoogleAdId(application) { googleAdId ->
        Timber.d("Google ADID: $googleAdId")
    }
    val appToken = application.getString(R.string.adjust_io_apptoken)
    val environment = application.getString(R.string.adjust_io_environment)

    val config = AdjustConfig(application, appToken, environment)
    Adjust.onCreate(config)
    // Register activity lifecycle callbacks
    application.registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
}

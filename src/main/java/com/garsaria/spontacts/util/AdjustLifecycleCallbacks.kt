/*
 * Tells Adjust each time any activity resumes or pauses, so the SDK can follow foreground
 * sessions; every other lifecycle event is ignored. setupAdjust registers it right after
 * Adjust.onCreate.
 */
package com.garsaria.spontacts.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust

internal class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Resume and pause are the only lifecycle events Adjust needs here, since they mark when the
     * app enters and leaves the foreground.
     */
    override fun onActivityResumed(activity: Activity) {
        Adjust.onResume()
    }
    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
    }
    override fun onActivityStarted(activity: Activity) {
    }
    override fun onActivityDestroyed(activity: Activity) {
    }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
    override fun onActivityStopped(activity: Activity) {
    }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }
}

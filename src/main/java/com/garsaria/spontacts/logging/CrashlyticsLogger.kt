/*
 * Timber tree that sends only WARN-and-above messages to Crashlytics as "tag: message" log lines
 * and records any attached throwable as a non-fatal exception.
 */
package com.garsaria.spontacts.logging

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsLogger : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority >= Log.WARN) {
            with(FirebaseCrashlytics.getInstance()) {
                log("$tag: $message")
                t?.let { recordException(it) }
            }
        }
    }
}

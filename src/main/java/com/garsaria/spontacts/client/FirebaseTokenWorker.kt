/*
 * WorkManager runs doWork on a background thread, where Tasks.await blocks until the messaging
 * token task completes; the token becomes the output under "token", and any exception is logged
 * and fails the work.
 */
package com.garsaria.spontacts.client

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.Data
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import timber.log.Timber

/**
 * Fetches the device's push token; it is the worker's output "token".
 */
class FirebaseTokenWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result = try {
        Result.success(Data.Builder().putString("token", Tasks.await(FirebaseMessaging.getInstance().token)).build())
    } catch (e: Exception) {
        Timber.w(e, "No push token")
        Result.failure()
    }
}

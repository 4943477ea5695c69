package com.garsaria.spontacts.rest.retrofit.auth

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import org.koin.java.KoinJavaComponent

import timber.log.Timber

/**
 * A [Worker] that runs [FirebaseAuthenticator.authenticate] as a background task.
 */
class FirebaseAuthenticatorWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    /**
     * [FirebaseAuthenticator] provides Firebase authentication.
     *
     * Resolved through Koin.
     */
    private val firebaseAuthenticator: FirebaseAuthenticator = KoinJavaComponent.get(FirebaseAuthenticator::class.java)

    /**
     * authenticate only launches a coroutine. Success is therefore reported before sign-in
     * finishes, and a failed sign-in never leads to failure or a retry.
     */
    override fun doWork() =
        try {
            firebaseAuthenticator.authenticate()
            Result.success()
        } catch (e: Exception) {
            Timber.e(e)
            Result.failure()
        }
}

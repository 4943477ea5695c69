package com.garsaria.spontacts.rest.retrofit.auth

import com.google.firebase.auth.FirebaseAuth

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * This class retrieves custom Firebase tokens from [service] and signs in to Firebase with them.
 */
class FirebaseAuthenticator(
    /**
     * A Retrofit service to retrieve a custom Firebase token.
     */
    val service: FirebaseAuthService,
) {

    /**
     * A [CoroutineExceptionHandler] to log exceptions from the coroutine dispatcher.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, error ->
        Timber.e(error)
    }

    /**
     * Signs in to Firebase with a custom token fetched from [service].
     */
    fun authenticate() {
        // Returns at once, so callers cannot tell whether sign-in worked. Errors from the token
        // request reach exceptionHandler and are only logged.
        GlobalScope.launch(
            exceptionHandler
        ) {
            // Runs the network request on the IO dispatcher.
            withContext(Dispatchers.IO) {
                val firebaseAuthResponse = service.getFirebaseToken()
                val firebaseAuth = FirebaseAuth.getInstance()
                // Without a token there is nothing to sign in with
                firebaseAuthResponse.token?.let { token ->
                    firebaseAuth
                        .signInWithCustomToken(token)
                        .addOnSuccessListener {
                            // Do nothing
                        }
                        .addOnFailureListener {
                            Timber.e(it)
                        }
                }
            }
        }
    }

    companion object {
        /**
         * Signs the current user out of Firebase.
         */
        fun logout() {
            FirebaseAuth.getInstance().signOut()
        }
    }
}

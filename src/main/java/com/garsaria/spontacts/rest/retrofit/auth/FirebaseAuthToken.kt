package com.garsaria.spontacts.rest.retrofit.auth

/**
 * A data class representing the response for Firebase auth tokens.
 *
 * @property token a Firebase custom auth token or `null`
 */
data class FirebaseAuthToken(val token: String? = null)

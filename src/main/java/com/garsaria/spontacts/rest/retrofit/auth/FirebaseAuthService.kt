package com.garsaria.spontacts.rest.retrofit.auth

import retrofit2.http.GET

/**
 * A Retrofit service to retrieve a custom Firebase token.
 */
interface FirebaseAuthService {

    /**
     * Retrieve an object with a `token` field containing a custom Firebase token.
     */
    @GET("auth")
    suspend fun getFirebaseToken(): FirebaseAuthToken

}

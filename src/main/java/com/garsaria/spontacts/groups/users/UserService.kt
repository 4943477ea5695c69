/*
 * Retrofit call that fetches one user's profile by id, using a relative path.
 */
package com.garsaria.spontacts.groups.users

import retrofit2.http.GET
import retrofit2.http.Path

interface UserService {

    @GET("user_profiles/{id}")
    suspend fun getUserDetail(@Path("id") userId: String): UserDetails
}

/*
 * Retrofit call that fetches one page of profile visitors, page 1 by default.
 */
package com.garsaria.spontacts.module.profileVisits.api

import retrofit2.http.GET
import retrofit2.http.Query

interface ProfileVisitsService {
    @GET("/api/profile/visitors")
    suspend fun getProfileVisitors(
        @Query("page") page: Int = 1
    ): ProfileVisits
}

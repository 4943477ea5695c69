package com.garsaria.spontacts.module.user

import com.garsaria.spontacts.module.user.api.UserDetails

import java.util.HashMap

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * User backend REST API
 *
 */
interface UserApi {
	/**
	 * The query parameter is part of the path template, so the response includes the user's
	 * friends.
	 */
	@GET("/api/users/{id}?include=friends")
	suspend fun getUserDetails(@Path("id") userId: String): UserDetails

	@POST("/api/users/{id}/blockade")
	suspend fun blockUser(@Path("id") userId: String)

	@DELETE("/api/users/{id}/blockade")
	suspend fun unblockUser(@Path("id") userId: String)

	/**
	 * The response body is left untyped as Any.
	 */
	@GET("/api/users/{id}/report")
	suspend fun reportUser(@Path("id") userId: String): Any

	/**
	 * Report reasons come back as a string-to-string map (Moshi builds Map, not HashMap).
	 */
	@GET("/api/users/report/reasons/")
	suspend fun getReportReasons(): Map<String, String>
}

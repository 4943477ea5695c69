/*
 * Retrofit endpoints for posting a report against a group and for fetching the report reasons as a
 * map, both as suspending calls.
 */
package com.garsaria.spontacts.groups.report

import com.garsaria.spontacts.groups.model.GroupReport
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ReportService {

    @POST("/api/ms_groups/{id}/report")
    suspend fun reportGroup(@Path("id") id: String, @Body body: GroupReport): Any

    @GET("/api/ms_groups/report/reasons")
    suspend fun getReportReasons(): Map<String, String>
}

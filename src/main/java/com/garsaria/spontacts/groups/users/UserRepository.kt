/*
 * Wraps the user and report services and keeps in-memory caches of user details by id and of the
 * reason map, for the life of the repository.
 */
package com.garsaria.spontacts.groups.users

import com.garsaria.spontacts.groups.model.GroupReport
import com.garsaria.spontacts.groups.report.ReportService

class UserRepository(
    private val userService: UserService,
    private val reportService: ReportService
) {

    /**
     * Nothing here removes entries, so a user's details are fetched at most once per id unless
     * calls overlap.
     */
    private val cachedUsers = mutableMapOf<String, UserDetails>()
    private var cachedReasons = emptyMap<String, String>()

    suspend fun getUserDetails(userId: String): UserDetails {
        cachedUsers[userId]?.let {
            return it
        }

        val user = userService.getUserDetail(userId)
        cachedUsers[userId] = user
        return user
    }

    suspend fun getReportReasons(): Map<String, String> {
        // An empty map counts as "not cached", so an empty server answer is fetched again on every
        // call.
        if (cachedReasons.isNotEmpty()) {
            return cachedReasons
        }

        val reason = reportService.getReportReasons()
        cachedReasons = reason
        return reason
    }

    suspend fun reportGroup(groupId: Int, report: GroupReport) {
        reportService.reportGroup(groupId.toString(), report)
    }
}

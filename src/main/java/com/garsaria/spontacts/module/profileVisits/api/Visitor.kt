/*
 * One visitor entry as parsed from the server, with display helpers.
 */
package com.garsaria.spontacts.module.profileVisits.api

import com.garsaria.spontacts.module.user.api.Role
import java.util.Date

data class Visitor(
    val id: Int,
    val first_name: String,
    val last_name: String,
    val role: Role?,
    val avatar_app_url: String?,
    val last_visit_at_my_profile: Date
) {
    /**
     * Set in the class body, not the constructor, so the equality check used for diffing ignores
     * it.
     */
    val displayName = "$first_name $last_name"
    /**
     * False when role is null.
     */
    val isSpontifex = role == Role.SPONTIFEX
}

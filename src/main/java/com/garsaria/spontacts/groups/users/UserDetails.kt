/*
 * Moshi-mapped user profile with a nullable avatar URL and a display name.
 */
package com.garsaria.spontacts.groups.users

import com.squareup.moshi.Json

data class UserDetails(
    @Json(name = "avatar_app_url") var avatarUrl: String?,
    @Json(name = "display_name") var displayName: String
)

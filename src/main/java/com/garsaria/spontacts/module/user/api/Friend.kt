/*
 * Holds a friend's avatar URL and nullable role; isSpontifex is false when role is null.
 */
package com.garsaria.spontacts.module.user.api

data class Friend(
    val avatar_app_url: String?,
    val role: Role?
) {
    val isSpontifex : Boolean = role == Role.SPONTIFEX
}

/*
 * One page of accepted friendships; items are untyped, with page and total counts.
 */
package com.garsaria.spontacts.module.user.api

data class FriendshipsAccepted(
    val current_page: Int,
    val items: List<Any>,
    val number_of_pages: Int,
    val total_count: Int
)

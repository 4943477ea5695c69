/*
 * One page of friends, with page counters and a total count.
 */
package com.garsaria.spontacts.module.user.api

data class Friends(
    val current_page: Int,
    val items: List<Friend>,
    val number_of_pages: Int,
    val total_count: Int
)

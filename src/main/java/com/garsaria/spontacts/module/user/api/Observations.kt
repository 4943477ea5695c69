/*
 * Paging counters for observations: current page, page count and total count, with no items.
 */
package com.garsaria.spontacts.module.user.api

data class Observations(
    val current_page: Int,
    val number_of_pages: Int,
    val total_count: Int
)

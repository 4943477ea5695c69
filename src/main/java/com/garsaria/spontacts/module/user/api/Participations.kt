/*
 * Paging counters for participations: current page, page count and total count, with no items.
 */
package com.garsaria.spontacts.module.user.api

data class Participations(
    val current_page: Int,
    val number_of_pages: Int,
    val total_count: Int
)

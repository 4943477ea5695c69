/*
 * Immutable summary of one group with its category, location and member count.
 */
package com.garsaria.spontacts.groups.model

import com.garsaria.spontacts.groups.categories.Category

data class Group(
    val id: Int,
    val title: String,
    val description: String,
    val category: Category,
    val location: String,
    val memberCount: Int
)

/*
 * Group filter criteria; defaults mean no categories, place or coordinates.
 */
package com.garsaria.spontacts.groups.filter

data class Filter(val categoryIds: List<Int> = listOf(), val place: String? = null, val lon: Double? = null, val lat: Double? = null)

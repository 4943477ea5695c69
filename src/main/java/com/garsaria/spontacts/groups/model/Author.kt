/*
 * Display name and optional avatar URL, both defaulted, for an author.
 */
package com.garsaria.spontacts.groups.model

data class Author(val display_name: String = "", val avatar_url: String? = null)

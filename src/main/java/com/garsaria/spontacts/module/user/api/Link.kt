/*
 * Wraps a single href string, such as the report link in Links.
 */
package com.garsaria.spontacts.module.user.api

data class Link(
    val href: String
)

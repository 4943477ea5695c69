/*
 * Report reason with an optional, mutable free-text description.
 */
package com.garsaria.spontacts.groups.model

data class GroupReport(val reason: String, var description: String? = null)

/*
 * Immutable option set whose five fields all default to null, so callers may omit any.
 */
package com.usercentrics.sdk

data class UserOptions(
    val controllerId: String? = null,
    val defaultLanguage: String? = null,
    val version: String? = null,
    val debugMode: Boolean? = null,
    val predefinedUI: Boolean? = null
)

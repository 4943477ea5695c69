/*
 * Wraps a single mutable text label in a kotlinx-serializable data class.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

@Serializable
data class Label (
        var label: String
)

/*
 * Serializable label and URL pair; label is required, but url may be null.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

@Serializable
data class Link (
    var label: String,
    var url: String?
)

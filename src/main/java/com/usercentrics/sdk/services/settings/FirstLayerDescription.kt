package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

/**
 * All five fields are serialized; the vars let descriptions later differ from default and short.
 */
@Serializable
data class FirstLayerDescription(
        var default: String,
        var short: String?,
        val isShortEnabled: Boolean,
        var defaultDescription: String,
        var shortDescription: String?
) {
    // Descriptions start out as copies of the default and short texts
    constructor(default: String, short: String?, isShortEnabled: Boolean) :
            this(default, short, isShortEnabled, default, short)
}

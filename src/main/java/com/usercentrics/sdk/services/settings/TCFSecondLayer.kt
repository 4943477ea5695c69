/*
 * Serializable data for a TCF second layer: title, two description texts, an overlay flag and the
 * tabs.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

/**
 * Fields are var, so the two descriptions can drift apart after the secondary constructor sets
 * them equal.
 */
@Serializable
data class TCFSecondLayer(
    var description: String,
    var isOverlayEnabled: Boolean,
    var tabs: TCFTabs,
    var title: String,
    var TCFSecondLayerDescription: String
) {
    // The description doubles as the second layer description
    constructor(
        title: String,
        description: String,
        isOverlayEnabled: Boolean,
        tabs: TCFTabs
    ) : this (
        description,
        isOverlayEnabled,
        tabs,
        title,
        description
    )
}

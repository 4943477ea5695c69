/*
 * Defines a serializable first-layer settings record that carries two description fields.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

@Serializable
data class FirstLayer(
    var description: FirstLayerDescription,
    var firstLayerDescription: FirstLayerDescription,
    var isOverlayEnabled: Boolean,
    var title: String
) {
    /**
     * Uses the single description argument for both description fields.
     */
    constructor(description: FirstLayerDescription, isOverlayEnabled: Boolean, title: String): this(description, description, isOverlayEnabled, title)
}

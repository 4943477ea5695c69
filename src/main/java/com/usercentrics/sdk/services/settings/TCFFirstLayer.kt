/*
 * Holds serializable, mutable settings for a first layer: a description, two flags, a title, a
 * resurface note and a second description, which the secondary constructor sets to the first one.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

/**
 * Both description properties are serialized as separate fields; after the five-argument
 * constructor they refer to the same instance.
 */
@Serializable
data class TCFFirstLayer(
    var description: TCFFirstLayerDescription,
    var hideToggles: Boolean,
    var isOverlayEnabled: Boolean,
    var title: String,
    var appLayerNoteResurface: String,
    var TCFFirstLayerDescription: TCFFirstLayerDescription,
) {
    // Reuses the description for the TCFFirstLayerDescription field
    constructor(
        description: TCFFirstLayerDescription,
        hideToggles: Boolean,
        isOverlayEnabled: Boolean,
        title: String,
        appLayerNoteResurface: String,
    ) : this(description, hideToggles, isOverlayEnabled, title, appLayerNoteResurface, description)
}

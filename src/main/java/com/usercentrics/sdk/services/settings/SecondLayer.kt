/*
 * Holds second-layer settings as a serializable data class; the four-argument constructor reorders
 * its arguments and fills secondLayerDescription from description, so the two can later differ
 * only by assignment.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

@Serializable
data class SecondLayer(
    var description: String,
    var isOverlayEnabled: Boolean,
    var tabs: Tabs,
    var title: String,
    var secondLayerDescription: String
) {
    // The second-layer description starts out as the plain description.
    constructor(title: String, description: String, isOverlayEnabled: Boolean, tabs: Tabs) :
        this(description, isOverlayEnabled, tabs, title, description)
}

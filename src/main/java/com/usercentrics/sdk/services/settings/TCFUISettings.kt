/*
 * Holds UI settings in a serializable data class with mutable properties: six override members of
 * UISettingsInterface, and five more carry TCF-specific buttons, layers, labels and toggles.
 */
package com.usercentrics.sdk.services.settings

import com.usercentrics.sdk.UISettingsInterface
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization builds the serializer from these constructor properties, so each property
 * type must itself be serializable.
 */
@Serializable
data class TCFUISettings(
    override var customization: Customization,

    override var isEmbeddingsEnabled: Boolean,

    override var language: Language,

    override var links: Links,

    override var poweredBy: PoweredBy,

    override var privacyButton: Button,

    var buttons: TCFButtons,

    var firstLayer: TCFFirstLayer,

    var labels: TCFLabels,

    var secondLayer: TCFSecondLayer,

    var toggles: Toggles
): UISettingsInterface

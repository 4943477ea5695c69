/*
 * Holds the UI configuration as one serializable data class, with six properties implementing
 * UISettingsInterface and four more outside it, all mutable.
 */
package com.usercentrics.sdk.services.settings

import com.usercentrics.sdk.UISettingsInterface
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization builds the serializer from these constructor properties, so each property
 * type must be serializable too.
 */
@Serializable
data class UISettings(

    override var customization: Customization,

    override var isEmbeddingsEnabled: Boolean,

    override var language: Language,

    override var links: Links,

    override var poweredBy: PoweredBy,

    override var privacyButton: Button,

    var buttons: Buttons,

    var firstLayer: FirstLayer,

    var labels: Labels,

    var secondLayer: SecondLayer
) : UISettingsInterface

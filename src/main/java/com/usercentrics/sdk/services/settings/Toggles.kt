/*
 * Serializable group of toggle texts: two Label values plus one LabelOnOff.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

@Serializable
data class Toggles(
    var consent: Label,
    var legitimateInterest: Label,
    var specialFeaturesToggle: LabelOnOff
)

/*
 * Serializable pair of mutable strings labelling an on state and an off state.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

@Serializable
data class LabelOnOff (
    var onLabel: String,
    var offLabel: String
)

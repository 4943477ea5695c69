/*
 * Serializable holder of one Label each for the purposes and vendors tabs.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

@Serializable
data class TCFTabs(
    var purposes: Label,
    var vendors: Label
)

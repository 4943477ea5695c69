/*
 * Bundles general, non-TCF and vendor label sets into one object that kotlinx.serialization can
 * encode and decode.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

@Serializable
data class TCFLabels(
    var general: TCFGeneralLabels,
    var nonTCFLabels: Labels,
    var vendor: Vendor
)

/*
 * Serializable mutable holder grouping the general and service label objects into one value.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

@Serializable
data class Labels(
    var general: GeneralLabels,
    var service: ServiceLabels
)

/*
 * Serializable wrapper whose data field holds a list of ConsentData entries.
 */
package com.usercentrics.sdk.services.api

import kotlinx.serialization.Serializable

@Serializable
data class ConsentsList(
    val data: List<ConsentData>
)

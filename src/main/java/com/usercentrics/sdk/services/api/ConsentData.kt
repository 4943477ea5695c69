/*
 * Serializable record carrying one consent identifier, the element type of ConsentsList.
 */
package com.usercentrics.sdk.services.api

import kotlinx.serialization.Serializable

@Serializable
data class ConsentData(
    val consentId: String
)

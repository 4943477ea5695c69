/*
 * Serializable holder for a consents list plus an optional consent string, null when omitted.
 */
package com.usercentrics.sdk.services.api

import kotlinx.serialization.Serializable

@Serializable
data class SaveConsentsVariables(
    val consents: List<GraphQLConsent>,
    val consentString: String? = null
)

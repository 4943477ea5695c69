/*
 * Serializable holder for two mutable title strings: processing location and third-party
 * countries.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

@Serializable
data class DataDistributionTitle(var processingLocationTitle: String, var thirdPartyCountriesTitle: String)

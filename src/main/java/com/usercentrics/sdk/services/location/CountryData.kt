/*
 * Serializable pair of a country's code and its display name.
 */
package com.usercentrics.sdk.services.location

import kotlinx.serialization.Serializable

@Serializable
internal data class CountryData(
    val countryCode: String,
    val countryName: String
)

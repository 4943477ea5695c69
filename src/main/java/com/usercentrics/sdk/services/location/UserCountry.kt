/*
 * Holds a user's country, the location call's answer, and the two-letter codes of the EU's 27
 * member countries.
 */
package com.usercentrics.sdk.services.location

import kotlinx.serialization.Serializable

internal data class UserCountry(val code: String = "", val name: String = "")

/** The answer of the location call. */
@Serializable
internal data class LocationData(val clientLocation: CountryData)

internal object Constants {
    val EU_COUNTRIES = listOf(
        "AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GR", "HR", "HU", "IE", "IT",
        "LT", "LU", "LV", "MT", "NL", "PL", "PT", "RO", "SE", "SI", "SK"
    )
}

package com.usercentrics.sdk.services.location

import com.usercentrics.sdk.UCError
import com.usercentrics.sdk.services.api.Api

internal class Location(
    api: Api,
    private val debug: (String) -> Unit
) {

    private val apiInstance: Api = api
    /**
     * This counts as not fetched until both code and name are non-empty.
     */
    private var userCountry: UserCountry = UserCountry()

    fun resetInstance() {
        this.userCountry = UserCountry()
    }

    private fun isObjectWithValues(data: UserCountry): Boolean {
        // If either field is empty, the value is treated as missing, so the next call fetches it
        // again.
        return data.code != "" && data.name != ""
    }

    /**
     * Map CountryData to UserCountry
     * @param userCountryResponse CountryData
     */
    private fun mapUserCountry(userCountryResponse: CountryData): UserCountry {
        return UserCountry(
            code = userCountryResponse.countryCode,
            name = userCountryResponse.countryName
        )
    }

    /**
     * Return user country object by
     * country code and name
     * If data was already fetched return cached value
     * @param callback closure which will return userCountry after fetching it
     * @param onError closure which will return UCError
     */
    private fun getUserCountry(callback: (UserCountry) -> Unit, onError: (UCError) -> Unit) {
        if (!this.isObjectWithValues(this.userCountry)) {
            // On failure the cached country stays as it was, and later calls retry the fetch.
            this.apiInstance.fetchUserCountry({ userCountryData ->
                this.userCountry = this.mapUserCountry(userCountryData.clientLocation)
                callback(this.userCountry)
            }, { error ->
                this.debug("Error: ${error.message}")
                onError(error)
            })
        } else {
            callback(this.userCountry)
        }
    }

    /**
     * Check if user is in the EU
     * @param callback closure which will return Boolean
     * @param onError closure which will return UCError
     */
    fun getIsUserInEU(callback: (Boolean) -> Unit, onError: (UCError) -> Unit) {
        this.getUserCountry({ userCountryData ->
            val isInEU = Constants.EU_COUNTRIES.contains(userCountryData.code.uppercase())
            callback(isInEU)
        }, onError)
    }
}

/*
 * Chooses the language the API uses to fetch its JSON file, once the API has returned the list of
 * available languages. A valid stored settings language wins. Otherwise the API's current language
 * is kept if it is available, then the device language given to init is tried, and finally the
 * first available entry is used. Call init before resolveLanguage for the device fallback to
 * apply; resetInstance clears it.
 */
package com.usercentrics.sdk.services.language

import com.usercentrics.sdk.UCError
import com.usercentrics.sdk.services.api.Api
import com.usercentrics.sdk.services.deviceStorage.DeviceStorage

internal class Language(
    api: Api,
    storage: DeviceStorage,
    private val debug: (String) -> Unit
) {

    private val apiInstance: Api = api
    private val storageInstance: DeviceStorage = storage
    private var deviceLanguage: String = ""

    /**
     * Initialize values for language check
     */
    fun init(language: String) {
        this.deviceLanguage = language
    }

    /**
     * Reset values for language to default values
     */
    fun resetInstance() {
        this.deviceLanguage = ""
    }

    /**
     * Get device language if it's available
     */
    private fun getMatchingDeviceLanguage(availableLanguages: List<String>): String? {
        return if (availableLanguages.contains(this.deviceLanguage)) this.deviceLanguage else null
    }

    /**
     * Resolve languages details for the json file fetching parameter
     */
    fun resolveLanguage(callback: () -> Unit, onError: (UCError) -> Unit) {
        this.apiInstance.fetchAvailableLanguages({ availableLanguages ->
            val settingsLanguage = this.storageInstance.settingsLanguage
            // Example: a stored "de" with available [en, de] sets the API language to "de", while
            // a stored "fr" leaves it unchanged.
            if (settingsLanguage.isNotBlank() && availableLanguages.contains(settingsLanguage)) {
                this.apiInstance.jsonFileLanguage = settingsLanguage
            }
            if (!availableLanguages.contains(this.apiInstance.jsonFileLanguage)) {
                val deviceLanguage = this.getMatchingDeviceLanguage(availableLanguages)
                if (!deviceLanguage.isNullOrBlank()) {
                    this.debug(WarningMessages.DEFAULT_DEVICE_LANGUAGE.text)
                    this.apiInstance.jsonFileLanguage = deviceLanguage
                } else {
                    this.debug(WarningMessages.DEFAULT_FIRST_AVAILABLE_LANGUAGE.text)
                    // On an empty list, index 0 throws inside the fetch callback and callback is
                    // not reached.
                    this.apiInstance.jsonFileLanguage = availableLanguages[0]
                }
            }

            // Runs only after a successful fetch; fetch errors go straight to onError.
            callback()

        }, onError)
    }
}

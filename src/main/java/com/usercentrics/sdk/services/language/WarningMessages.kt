/*
 * Holds the warning texts for the two language fallbacks: first to the device language, then to
 * the first available language.
 */
package com.usercentrics.sdk.services.language

internal enum class WarningMessages(val text: String) {
    DEFAULT_DEVICE_LANGUAGE("The language of the settings is not available, the device language is used"),
    DEFAULT_FIRST_AVAILABLE_LANGUAGE("Neither the settings nor the device language is available, the first available language is used")
}

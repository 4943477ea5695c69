/*
 * Describes the UI settings the SDK reads for its predefined UI. Theme.initialize uses only the
 * customization's font family, font size and primary color.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.services.settings.Button
import com.usercentrics.sdk.services.settings.Customization
import com.usercentrics.sdk.services.settings.Language
import com.usercentrics.sdk.services.settings.Links
import com.usercentrics.sdk.services.settings.PoweredBy

interface UISettingsInterface {
    var customization: Customization
    var language: Language
    var privacyButton: Button
    var isEmbeddingsEnabled: Boolean
    var links: Links
    var poweredBy: PoweredBy
}

/*
 * Holds a mutable settings record that kotlinx.serialization can encode and decode through the
 * serializer generated by the @Serializable plugin, with nested types for categories, services,
 * labels, customization and TCF2 data.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

/**
 * Only imprintUrl and cookiePolicyURL have defaults, so under the plugin's default rules they are
 * the only properties that may be missing from decoded input. Every field is a var, so holders of
 * an instance can change it in place.
 */
@Suppress("unused")
@Serializable
data class LegacySettings(
    var showInitialViewForVersionChange: MutableList<String>,
    var backgroundOverlay: MutableList<LegacyBackgroundOverlay>,
    var bannerMessage: String,
    var bannerMobileDescription: String?,
    var bannerMobileDescriptionIsActive: Boolean,
    var btnDenyIsVisible: Boolean,
    var btnMoreInfoActionSelection: Int,
    var btnMoreInfoIsVisible: Boolean,
    var categories: MutableList<LegacyCategory>,
    var consentTemplates: MutableList<LegacyService>,
    var dataExchangeOnPage: MutableList<LegacyDataExchangeSetting>,
    var displayOnlyForEU: Boolean,
    var enablePoweredBy: Boolean,
    var imprintUrl: String? = "",
    var labels: LegacyLabels,
    var language: String,
    var languagesAvailable: MutableList<String>,
    var moreInfoButtonUrl: String?,
    var partnerPoweredByUrl: String?,
    var privacyButtonIsVisible: Boolean,
    var privacyPolicyUrl: String?,
    var settingsId: String,
    var showLanguageDropdown: Boolean,
    var cookiePolicyURL: String? = null,
    var customization: LegacyCustomization,
    var tcf2: LegacyTCF2,
    var tcf2Enabled: Boolean,
    var version: String
)

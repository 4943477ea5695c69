package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

/** What a consent template of the settings and its fetched description have in common. */
interface LegacyBaseServiceInterface {
    var description: String?
    var templateId: String
    var version: String
}

@Serializable
data class LegacyCategory(
    var categorySlug: String,
    var description: String,
    var isEssential: Boolean = false,
    var isHidden: Boolean = false,
    var label: String
)

/** A consent template of the settings: which service, in which category, with which default. */
@Serializable
data class LegacyService(
    override var description: String? = null,
    override var templateId: String,
    override var version: String,
    var categorySlug: String,
    var defaultConsentStatus: Boolean = false,
    var isDeactivated: Boolean = false,
    var isHidden: Boolean = false,
    var processorId: String = "",
    var subConsents: List<LegacyService> = listOf()
) : LegacyBaseServiceInterface

@Serializable
data class LegacyDataExchangeSetting(var names: List<String>, var type: Int)

@Serializable
data class LegacyCustomization(
    var color: String = "",
    var font: String = "",
    var fontSize: Float = 14f,
    var logoUrl: String? = null
)

@Serializable
data class LegacyBackgroundOverlay(var target: List<String> = listOf(), var darken: Int = 0)

/*
 * Serializable holders for the look and texts of the consent UI, which mapSettings fills from the
 * settings and shares between the classic and the TCF UI settings; all fallbacks are applied
 * there, not here.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

/**
 * A label plus whether the control is shown or usable; mapSettings uses it for the deny button,
 * the privacy button and the second layer's tabs.
 */
@Serializable
data class Button(var label: String, var isEnabled: Boolean)

/** The first layer's buttons; showMore opens the second layer. */
@Serializable
data class Buttons(var acceptAll: Label, var denyAll: Button, var save: Label, var showMore: Label)

/**
 * logoUrl may be null and is passed through as the settings give it.
 */
@Serializable
data class Customization(var color: CustomizationColor, var font: CustomizationFont, var logoUrl: String?)

@Serializable
data class CustomizationColor(var primary: String)

@Serializable
data class CustomizationFont(var family: String, var size: Float)

/**
 * isSelectorEnabled is nullable, so a missing value stays distinct from false.
 */
@Serializable
data class Language(var available: List<String>, var selected: String, var isSelectorEnabled: Boolean?)

/** The "powered by" line at the bottom; partnerUrl adds a partner's link after it. */
@Serializable
data class PoweredBy(var isEnabled: Boolean, var label: String, var partnerUrl: String?, var partnerUrlLabel: String?)

/**
 * consentGiven and consentNotGiven take the settings' accepted and denied texts, and readMore
 * falls back to showMore when btnBannerReadMore is null.
 */
@Serializable
data class GeneralLabels(
    var consentGiven: String,
    var consentNotGiven: String,
    var consentType: String,
    var controllerId: String,
    var date: String,
    var decision: String,
    var explicit: String,
    var implicit: String,
    var readMore: String
)

/**
 * Titles for each section of a service's detail view; each DescriptionTitle pairs an info text
 * with a section title.
 */
@Serializable
data class ServiceLabels(
    var descriptionTitle: String,
    var processingCompanyTitle: String,
    var retentionPeriodTitle: String,
    var dataRecipientsTitle: String,
    var dataCollected: DescriptionTitle,
    var dataPurposes: DescriptionTitle,
    var history: DescriptionTitle,
    var legalBasis: DescriptionTitle,
    var technologiesUsed: DescriptionTitle,
    var dataDistribution: DataDistributionTitle,
    var urls: URLsTitle
)

@Serializable
data class TCFGeneralLabels(
    var disclaimer: String,
    var features: String,
    var iabVendors: String,
    var nonIabPurposes: String,
    var nonIabVendors: String,
    var purposes: String
)

/** Section titles of a vendor card. */
@Serializable
data class Vendor(
    var features: String,
    var legitimateInterest: String,
    var privacyPolicy: String,
    var purposes: String,
    var specialFeatures: String,
    var specialPurposes: String
)

/**
 * additionalInfo is optional and is shown as given.
 */
@Serializable
data class TCFFirstLayerDescription(var default: String, var additionalInfo: String?)

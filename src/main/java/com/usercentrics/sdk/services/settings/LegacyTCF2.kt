/*
 * Holds one mutable record of consent-dialog settings in a single serializable data class with no
 * behavior of its own: button, tab, toggle and layer texts, CMP id and version, flags such as
 * gdprApplies and purposeOneTreatment, the selected vendor and stack ids, and a TCF_SCOPE value.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

/**
 * Only appLayerNoteResurface has a default, so with the default serialization settings every other
 * property must be present when decoding, even the nullable ones like cmpId.
 */
@Serializable
data class LegacyTCF2(
    var appLayerNoteResurface: String? = null,
    var buttonsAcceptAllLabel: String,
    var buttonsDenyAllLabel: String,
    var buttonsDenyAllIsEnabled: Boolean,
    var buttonsSaveLabel: String,
    var cmpId: Int?,
    var cmpVersion: Int?,
    var consensuDomain: String?,
    var consensuScriptPath: String?,
    var firstLayerAdditionalInfo: String?,
    var firstLayerDescription: String,
    var firstLayerHideToggles: Boolean,
    var firstLayerTitle: String,
    var gdprApplies: Boolean,
    var labelsDisclaimer: String,
    var labelsFeatures: String,
    var labelsIabVendors: String,
    var labelsNonIabPurposes: String,
    var labelsNonIabVendors: String,
    var labelsPurposes: String,
    var linksManageSettingsLabel: String,
    var linksVendorListLinkLabel: String,
    var publisherCountryCode: String,
    var purposeOneTreatment: Boolean,
    var secondLayerDescription: String,
    var secondLayerTitle: String,
    var selectedVendorIds: List<Int>,
    var selectedStacks: List<Int>,
    var scope: TCF_SCOPE,
    var tabsPurposeLabel: String,
    var tabsVendorsLabel: String,
    var togglesConsentToggleLabel: String,
    var togglesLegIntToggleLabel: String,
    var togglesSpecialFeaturesToggleOff: String,
    var togglesSpecialFeaturesToggleOn: String
)

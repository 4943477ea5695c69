/*
 * The view model of the TCF UI. TCF.getTCFData builds these serializable objects from the vendor
 * list and the TCModel, and the choices the UI collects come back as TCFUserDecisions for
 * TCF.updateChoices. Ids are the vendor list's numeric ids throughout.
 */
package com.usercentrics.sdk.services.tcf.interfaces

import kotlinx.serialization.Serializable

/** What the TCF UI shows: the vendor list's purposes, features and stacks with the user's choices. */
@Serializable
data class TCFData(
    val features: List<TCFFeature>,
    val purposes: List<TCFPurpose>,
    val specialFeatures: List<TCFSpecialFeature>,
    val specialPurposes: List<TCFSpecialPurpose>,
    val stacks: List<TCFStack>,
    val vendors: List<TCFVendor>
)

/**
 * consent and legitimateInterestConsent mirror the model's bits. stackId is the first selected
 * stack containing the purpose, or null when none does, in which case isPartOfASelectedStack is
 * false.
 */
@Serializable
data class TCFPurpose(
    override var description: String,
    override var descriptionLegal: String,
    override var id: Int,
    override var name: String,
    var consent: Boolean,
    var isPartOfASelectedStack: Boolean,
    var legitimateInterestConsent: Boolean,
    var showLegitimateInterestToggle: Boolean,
    var stackId: Int?
) : BasePurpose()

/**
 * Follows the same stack rule as TCFPurpose, matched on the stack's special features.
 */
@Serializable
data class TCFSpecialFeature(
    override var description: String,
    override var descriptionLegal: String,
    override var id: Int,
    override var name: String,
    var consent: Boolean,
    var isPartOfASelectedStack: Boolean,
    var stackId: Int?
) : BasePurpose()

@Serializable
data class TCFFeature(
    override var description: String,
    override var descriptionLegal: String,
    override var id: Int,
    override var name: String
) : BasePurpose()

@Serializable
data class TCFSpecialPurpose(
    override var description: String,
    override var descriptionLegal: String,
    override var id: Int,
    override var name: String
) : BasePurpose()

/**
 * purposeIds and specialFeatureIds are raw ids; their names are in the purposes and
 * specialFeatures lists.
 */
@Serializable
data class TCFStack(
    val description: String,
    val id: Int,
    val name: String,
    val purposeIds: List<Int>,
    val specialFeatureIds: List<Int>
)

@Serializable
data class IdAndName(val id: Int, val name: String)

/**
 * The IdAndName lists hold only ids the vendor list defines. The two toggle flags say whether the
 * vendor declares any consent or legitimate interest purposes, and setAll sets bits only where
 * they are true.
 */
@Serializable
data class TCFVendor(
    var consent: Boolean,
    var features: List<IdAndName>,
    var flexiblePurposes: List<IdAndName>,
    var id: Int,
    var legitimateInterestConsent: Boolean,
    var legitimateInterestPurposes: List<IdAndName>,
    var name: String,
    var policyUrl: String,
    var purposes: List<IdAndName>,
    var specialFeatures: List<IdAndName>,
    var specialPurposes: List<IdAndName>,
    var showConsentToggle: Boolean,
    var showLegitimateInterestConsentToggle: Boolean
)

/** The user's TCF choices, by purpose, special feature and vendor id; null lists change nothing. */
data class TCFUserDecisions(
    val purposes: List<TCFUserDecisionOnPurpose>? = null,
    val specialFeatures: List<TCFUserDecisionOnSpecialFeature>? = null,
    val vendors: List<TCFUserDecisionOnVendor>? = null
)

/**
 * A null value leaves the stored bit unchanged.
 */
data class TCFUserDecisionOnPurpose(val id: Int, val consent: Boolean?, val legitimateInterestConsent: Boolean?)

/**
 * consent is required, so a listed special feature is always set or cleared.
 */
data class TCFUserDecisionOnSpecialFeature(val id: Int, val consent: Boolean)

data class TCFUserDecisionOnVendor(val id: Int, val consent: Boolean?, val legitimateInterestConsent: Boolean?)

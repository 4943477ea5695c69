/*
 * Holds one global vendor list in memory, with each map keyed by the id as a string, so callers
 * look entries up with id.toString(); json rebuilds the serializable VendorList from the fields.
 * IABTCF_KEYS holds the values written as the IABTCF_ keys; TCF fills it from the encoded model
 * and overwrites three of them.
 */
package services.iabtcf.core

import services.iabtcf.core.model.gvl.Feature
import services.iabtcf.core.model.gvl.Purpose
import services.iabtcf.core.model.gvl.Stack
import services.iabtcf.core.model.gvl.Vendor
import services.iabtcf.core.model.gvl.VendorList

/** A loaded global vendor list; versionOrVendorList is what it was made from. */
class GVL(
    val versionOrVendorList: Any?,
    val lastUpdated: String?,
    val gvlSpecificationVersion: Int,
    val vendorListVersion: Int,
    val tcfPolicyVersion: Int,
    val vendors: Map<String, Vendor>,
    val features: Map<String, Feature>,
    val purposes: Map<String, Purpose>,
    val specialFeatures: Map<String, Feature>,
    val specialPurposes: Map<String, Purpose>,
    val stacks: Map<String, Stack>
) {
    /**
     * Copies every field out of a decoded VendorList and keeps the list itself as
     * versionOrVendorList.
     */
    constructor(list: VendorList) : this(
        list, list.lastUpdated, list.gvlSpecificationVersion, list.vendorListVersion, list.tcfPolicyVersion,
        list.vendors, list.features, list.purposes, list.specialFeatures, list.specialPurposes, list.stacks
    )

    /** The list in its published form. */
    val json: VendorList
        get() = VendorList(
            gvlSpecificationVersion, vendorListVersion, tcfPolicyVersion, lastUpdated,
            purposes, specialPurposes, features, specialFeatures, vendors, stacks
        )
}

/** The IAB TCF keys an app stores in its shared preferences; null keys are not written. */
data class IABTCF_KEYS(
    var IABTCF_CmpSdkID: Int?,
    var IABTCF_CmpSdkVersion: Int?,
    var IABTCF_PolicyVersion: Int?,
    var IABTCF_gdprApplies: Int?,
    var IABTCF_PublisherCC: String?,
    var IABTCF_PurposeOneTreatment: Int?,
    var IABTCF_UseNonStandardStacks: Int?,
    var IABTCF_TCString: String?,
    var IABTCF_VendorConsents: String?,
    var IABTCF_VendorLegitimateInterests: String?,
    var IABTCF_PurposeConsents: String?,
    var IABTCF_PurposeLegitimateInterests: String?,
    var IABTCF_SpecialFeaturesOptIns: String?,
    var IABTCF_PublisherRestrictions: String?,
    var IABTCF_PublisherConsent: String?,
    var IABTCF_PublisherLegitimateInterests: String?,
    var IABTCF_PublisherCustomPurposesConsents: String?,
    var IABTCF_PublisherCustomPurposesLegitimateInterests: String?
)

/*
 * Holds one TC string segment's values in key form, filled by SegmentEncoder.encodeIabTCFKeys;
 * only the fields of the requested segment are set, and the rest stay null or empty.
 */
package services.iabtcf.core.encoder

/** One segment's values for the IABTCF_ keys; vectors are strings of 0 and 1 from id 1 on. */
class EncodedTCFKeys {
    var version: Int? = null
    var numCustomPurposes: String = ""
    var cmpId: Int? = null
    var cmpVersion: Int? = null
    /**
     * Numbers such as this one and the dates are kept as decimal strings.
     */
    var consentScreen: String = ""
    var vendorListVersion: String = ""
    var policyVersion: Int? = null
    var segmentType: String = ""
    /**
     * created and lastUpdated are in deciseconds since the epoch.
     */
    var created: String = ""
    var lastUpdated: String = ""
    var consentLanguage: String = ""
    var publisherCountryCode: String = ""
    var isServiceSpecific: String = ""
    var useNonStandardStacks: String = ""
    var purposeOneTreatment: Int? = null
    var specialFeatureOptins: String = ""
    var purposeConsents: String = ""
    var purposeLegitimateInterests: String = ""
    var publisherConsents: String = ""
    var publisherLegitimateInterests: String = ""
    var publisherCustomConsents: String = ""
    var publisherCustomLegitimateInterests: String = ""
    var vendorConsents: String = ""
    var vendorLegitimateInterests: String = ""
    var vendorsDisclosed: String = ""
    var vendorsAllowed: String = ""
    /**
     * Restrictions are written as "purposeId:type:vendorIds", joined by ";", with the vendor ids
     * joined by ",".
     */
    var publisherRestrictions: String = ""
}

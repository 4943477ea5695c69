/*
 * Gives each named field a fixed width in bits, held in integer. getByName maps a field name to
 * its entry and returns null for any name it does not list.
 */
package services.iabtcf.core.encoder

/**
 * A width of n bits holds values 0 to 2^n - 1. For example, maxId and vendorId at 16 bits reach
 * 65535.
 */
enum class BitLength(val integer: Int) {
    cmpId(12),
    cmpVersion(12),
    consentLanguage(12),
    consentScreen(6),
    /**
     * At 36 bits, created and lastUpdated each hold values up to 68,719,476,735.
     */
    created(36),
    isServiceSpecific(1),
    lastUpdated(36),
    policyVersion(6),
    publisherCountryCode(12),
    publisherLegitimateInterests(24),
    publisherConsents(24),
    purposeConsents(24),
    purposeLegitimateInterests(24),
    purposeOneTreatment(1),
    specialFeatureOptins(12),
    useNonStandardStacks(1),
    vendorListVersion(12),
    version(6),
    anyBoolean(1),
    encodingType(1),
    maxId(16),
    numCustomPurposes(6),
    numEntries(12),
    numRestrictions(12),
    purposeId(6),
    /**
     * Two bits give restrictionType four possible values, 0 to 3.
     */
    restrictionType(2),
    /**
     * Three bits give segmentType eight possible values, 0 to 7.
     */
    segmentType(3),
    singleOrRange(1),
    vendorId(16);

    companion object {
        /** @param name the bit length name.
         * @return the corresponding [BitLength] enum for the given String or `null` if
         *         the String was not recognized.
         */
        fun getByName(name: String): BitLength? {
            // Matching is exact and case-sensitive, and each string equals its constant's name.
            // The result therefore equals valueOf(name), except that an unknown name yields null
            // instead of throwing. Any new constant needs its own branch here, or lookups for it
            // return null.
            return when (name) {
                "cmpId" -> cmpId
                "cmpVersion" -> cmpVersion
                "consentLanguage" -> consentLanguage
                "consentScreen" -> consentScreen
                "created" -> created
                "isServiceSpecific" -> isServiceSpecific
                "lastUpdated" -> lastUpdated
                "policyVersion" -> policyVersion
                "publisherCountryCode" -> publisherCountryCode
                "publisherLegitimateInterests" -> publisherLegitimateInterests
                "publisherConsents" -> publisherConsents
                "purposeConsents" -> purposeConsents
                "purposeLegitimateInterests" -> purposeLegitimateInterests
                "purposeOneTreatment" -> purposeOneTreatment
                "specialFeatureOptins" -> specialFeatureOptins
                "useNonStandardStacks" -> useNonStandardStacks
                "vendorListVersion" -> vendorListVersion
                "version" -> version
                "anyBoolean" -> anyBoolean
                "encodingType" -> encodingType
                "maxId" -> maxId
                "numCustomPurposes" -> numCustomPurposes
                "numEntries" -> numEntries
                "numRestrictions" -> numRestrictions
                "purposeId" -> purposeId
                "restrictionType" -> restrictionType
                "segmentType" -> segmentType
                "singleOrRange" -> singleOrRange
                "vendorId" -> vendorId
                else -> null
            }
        }
    }
}

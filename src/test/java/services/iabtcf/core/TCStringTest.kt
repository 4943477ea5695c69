/*
 * Checks the TC string codec. One test fills a TCModel with header fields, purpose and vendor
 * vectors and publisher restrictions, encodes it, decodes the result and compares them field by
 * field. It compares vectors as lists of set ids. Another test checks the IABTCF key bit strings.
 * A third test expects a string that is too short to throw DecodingError.
 */
package services.iabtcf.core

import com.usercentrics.sdk.services.iabtcf.core.StringOrNumber
import com.usercentrics.sdk.services.iabtcf.core.TCModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import services.iabtcf.core.errors.DecodingError
import services.iabtcf.core.model.PurposeRestriction
import services.iabtcf.core.model.RestrictionType
import services.iabtcf.core.model.Vector

/** The TC string that the TCF path stores: encoding and decoding give back the same choices. */
class TCStringTest {

    @Test
    fun encodeThenDecodeKeepsTheModel() {
        val model = TCModel(null).apply {
            cmpId = 300; cmpVersion = 3; consentScreen = 2; consentLanguage = "DE"; publisherCountryCode = "DE"
            vendorListVersion = StringOrNumber.Int(48); purposeOneTreatment = true
            purposeConsents.set(listOf(1, 3, 10)); purposeLegitimateInterests.set(2); specialFeatureOptins.set(1)
            // The ids 1 to 40 and 755 leave a large gap, so ids() below compares up to maxId 755.
            vendorConsents.set((1..40) + 755); vendorLegitimateInterests.set(listOf(2, 4, 6))
            vendorsDisclosed.set((1..40) + 755)
            publisherRestrictions.add(7, PurposeRestriction(2, RestrictionType.REQUIRE_CONSENT))
            publisherRestrictions.add(8, PurposeRestriction(2, RestrictionType.REQUIRE_CONSENT))
        }
        val encoded = TCString.encode(model, null)
        // Version 2 makes the core segment start with C; the disclosed vendors segment (type 1) follows.
        assertTrue(encoded.startsWith("C"))
        assertEquals(2, encoded.split(".").size)
        assertTrue(encoded.split(".")[1].startsWith("I"))

        val decoded = TCString.decode(encoded, null)
        // The version is set as StringOrNumber.Int(48) and read back as the plain number 48.
        assertEquals(listOf(300, 3, 2, 48), listOf(decoded.cmpId, decoded.cmpVersion, decoded.consentScreen, decoded.vendorListVersionNumber))
        assertEquals(listOf("DE", "DE"), listOf(decoded.consentLanguage, decoded.publisherCountryCode))
        assertTrue(decoded.purposeOneTreatment)
        // TCF v2 stores timestamps in tenths of a second, so 1_700_000_000_123 ms comes back as
        // …100. Dividing both sides by 100 gives 17_000_000_001.
        assertEquals(model.created.unixMillisLong / 100, decoded.created.unixMillisLong / 100)
        for ((expected, actual) in listOf(
            model.purposeConsents to decoded.purposeConsents, model.purposeLegitimateInterests to decoded.purposeLegitimateInterests,
            model.specialFeatureOptins to decoded.specialFeatureOptins, model.vendorConsents to decoded.vendorConsents,
            model.vendorLegitimateInterests to decoded.vendorLegitimateInterests, model.vendorsDisclosed to decoded.vendorsDisclosed
        )) assertEquals(ids(expected), ids(actual))
        // Vendors 7 and 8 share one restriction, purpose 2 with REQUIRE_CONSENT, and come back
        // together under it.
        assertEquals(listOf(7, 8), decoded.publisherRestrictions.getVendors(PurposeRestriction(2, RestrictionType.REQUIRE_CONSENT)))
    }

    @Test
    fun iabKeysAreBitStringsFromIdOne() {
        val model = TCModel(null).apply { purposeConsents.set(listOf(1, 3)); vendorConsents.set(listOf(2, 5)) }
        val keys = TCString.encodeIabTCFKeys(model, null)
        // Character i stands for id i+1, so ids 1 and 3 give 101. This string runs to 24
        // positions, although the highest set id is 3.
        assertEquals("101000000000000000000000", keys.IABTCF_PurposeConsents)
        // The vendor string ends at the highest set id, 5.
        assertEquals("01001", keys.IABTCF_VendorConsents)
    }

    @Test(expected = DecodingError::class)
    fun aTruncatedStringIsNotDecoded() {
        // Four base64url characters hold only 24 bits, far fewer than the core segment needs.
        TCString.decode("CAAA", null)
    }

    /**
     * If maxId is 0, the range 1..0 is empty and so is the result.
     */
    private fun ids(vector: Vector) = (1..vector.maxId).filter { vector.has(it) }
}

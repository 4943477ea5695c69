/*
 * Converts a TCModel to the bit layout of one TC string segment and back, using Base64Url for the
 * text form. bits writes the fields in each segment's fixed order, and readCore and decode read
 * them in exactly that order through a Reader that consumes bits from the front. A field added or
 * moved on one side must therefore be mirrored on the other. encodeIabTCFKeys takes the same model
 * values but renders them as plain strings for the IABTCF_ keys. Vendor vectors are written as a
 * bit field or as id ranges, whichever is shorter, and readVendors accepts both.
 */
package services.iabtcf.core.encoder

import com.soywiz.klock.DateTime
import com.usercentrics.sdk.services.iabtcf.core.StringOrNumber
import com.usercentrics.sdk.services.iabtcf.core.TCModel
import services.iabtcf.core.encoder.field.IntEncoder
import services.iabtcf.core.errors.DecodingError
import services.iabtcf.core.model.PurposeRestriction
import services.iabtcf.core.model.PurposeRestrictionVector
import services.iabtcf.core.model.RestrictionType
import services.iabtcf.core.model.Segment
import services.iabtcf.core.model.SegmentIDs
import services.iabtcf.core.model.Vector

/** Encodes and decodes the segments of a TC string (IAB TCF 2 consent string format). */
internal object SegmentEncoder {

    /**
     * The segment's bits, padded by Base64Url.encode, become the segment's text.
     */
    fun encode(tcModel: TCModel, segment: Segment): String = Base64Url.encode(bits(tcModel, segment))

    /**
     * segment is the type name matched against each Segment's type, and anything else throws
     * DecodingError; the model passed in is filled and returned.
     */
    fun decode(encoded: String, tcModel: TCModel, segment: String): TCModel {
        val reader = Reader(Base64Url.decode(encoded))
        when (segment) {
            Segment.CORE.type -> readCore(reader, tcModel)
            // Non-core segments start with their segment type, which is read and discarded so the
            // vector that follows starts at the right bit.
            Segment.VENDORS_DISCLOSED.type -> { reader.int(BitLength.segmentType); readVendors(reader, tcModel.vendorsDisclosed) }
            Segment.VENDORS_ALLOWED.type -> { reader.int(BitLength.segmentType); readVendors(reader, tcModel.vendorsAllowed) }
            Segment.PUBLISHER_TC.type -> {
                reader.int(BitLength.segmentType)
                readBits(reader, tcModel.publisherConsents, BitLength.publisherConsents.integer)
                readBits(reader, tcModel.publisherLegitimateInterests, BitLength.publisherLegitimateInterests.integer)
                // The custom purpose count is read before the two custom vectors because it gives
                // their length.
                tcModel.numCustomPurposes = reader.int(BitLength.numCustomPurposes)
                readBits(reader, tcModel.publisherCustomConsents, tcModel.numCustomPurposes)
                readBits(reader, tcModel.publisherCustomLegitimateInterests, tcModel.numCustomPurposes)
            }
            else -> throw DecodingError("Unknown segment $segment")
        }
        return tcModel
    }

    /**
     * segmentType is set for every segment, the core included, although bits writes it only for
     * the others.
     */
    fun encodeIabTCFKeys(tcModel: TCModel, segment: Segment): EncodedTCFKeys = EncodedTCFKeys().apply {
        segmentType = SegmentIDs.KEY_TO_ID.getValue(segment).toString()
        when (segment) {
            Segment.CORE -> {
                version = tcModel.version
                cmpId = tcModel.cmpId
                cmpVersion = tcModel.cmpVersion
                consentScreen = tcModel.consentScreen.toString()
                vendorListVersion = tcModel.vendorListVersionNumber.toString()
                policyVersion = tcModel.policyVersion
                // Dates are given in deciseconds, the same unit the TC string stores.
                created = deciseconds(tcModel.created).toString()
                lastUpdated = deciseconds(tcModel.lastUpdated).toString()
                consentLanguage = tcModel.consentLanguage
                publisherCountryCode = tcModel.publisherCountryCode
                isServiceSpecific = flag(tcModel.isServiceSpecific)
                useNonStandardStacks = flag(tcModel.useNonStandardStacks)
                // Unlike the other flags here, purposeOneTreatment is an Int, 1 or 0.
                purposeOneTreatment = if (tcModel.purposeOneTreatment) 1 else 0
                // Fixed-length fields give one character per id from 1 up; vendor vectors are cut
                // at their max id.
                specialFeatureOptins = bitField(tcModel.specialFeatureOptins, BitLength.specialFeatureOptins.integer)
                purposeConsents = bitField(tcModel.purposeConsents, BitLength.purposeConsents.integer)
                purposeLegitimateInterests = bitField(tcModel.purposeLegitimateInterests, BitLength.purposeLegitimateInterests.integer)
                vendorConsents = bitField(tcModel.vendorConsents, tcModel.vendorConsents.maxId)
                vendorLegitimateInterests = bitField(tcModel.vendorLegitimateInterests, tcModel.vendorLegitimateInterests.maxId)
                // Each restriction becomes "purposeId:type:vendors": purpose 2 with vendors 5 and
                // 6 gives "2:<type>:5,6", and several restrictions are joined by ";".
                publisherRestrictions = tcModel.publisherRestrictions.getRestrictions().joinToString(";") { r ->
                    "${r.purposeId}:${r.restrictionType}:" + tcModel.publisherRestrictions.getVendors(r).joinToString(",")
                }
            }
            Segment.VENDORS_DISCLOSED -> vendorsDisclosed = bitField(tcModel.vendorsDisclosed, tcModel.vendorsDisclosed.maxId)
            Segment.VENDORS_ALLOWED -> vendorsAllowed = bitField(tcModel.vendorsAllowed, tcModel.vendorsAllowed.maxId)
            Segment.PUBLISHER_TC -> {
                numCustomPurposes = tcModel.numCustomPurposes.toString()
                publisherConsents = bitField(tcModel.publisherConsents, BitLength.publisherConsents.integer)
                publisherLegitimateInterests = bitField(tcModel.publisherLegitimateInterests, BitLength.publisherLegitimateInterests.integer)
                publisherCustomConsents = bitField(tcModel.publisherCustomConsents, tcModel.numCustomPurposes)
                publisherCustomLegitimateInterests = bitField(tcModel.publisherCustomLegitimateInterests, tcModel.numCustomPurposes)
            }
        }
    }

    /**
     * Appends fields in segment order, writing each int with exactly the bit length given for it.
     */
    private fun bits(m: TCModel, segment: Segment): String {
        val out = StringBuilder()
        fun int(value: Long, length: BitLength) = out.append(IntEncoder.encode(value, length.integer))
        // Only non-core segments carry a segment type; the core segment starts directly with the
        // version.
        if (segment != Segment.CORE) int(SegmentIDs.KEY_TO_ID.getValue(segment).toLong(), BitLength.segmentType)
        when (segment) {
            Segment.CORE -> {
                int(m.version.toLong(), BitLength.version)
                // Created and last updated times are written as deciseconds.
                int(deciseconds(m.created), BitLength.created)
                int(deciseconds(m.lastUpdated), BitLength.lastUpdated)
                int(m.cmpId.toLong(), BitLength.cmpId)
                int(m.cmpVersion.toLong(), BitLength.cmpVersion)
                int(m.consentScreen.toLong(), BitLength.consentScreen)
                // letters writes each two-letter code as two six-bit values.
                out.append(letters(m.consentLanguage))
                int(m.vendorListVersionNumber.toLong(), BitLength.vendorListVersion)
                int(m.policyVersion.toLong(), BitLength.policyVersion)
                out.append(flag(m.isServiceSpecific)).append(flag(m.useNonStandardStacks))
                out.append(bitField(m.specialFeatureOptins, BitLength.specialFeatureOptins.integer))
                out.append(bitField(m.purposeConsents, BitLength.purposeConsents.integer))
                out.append(bitField(m.purposeLegitimateInterests, BitLength.purposeLegitimateInterests.integer))
                // purposeOneTreatment comes after the purpose vectors and before the publisher
                // country, as readCore expects.
                out.append(flag(m.purposeOneTreatment))
                out.append(letters(m.publisherCountryCode))
                out.append(vendors(m.vendorConsents)).append(vendors(m.vendorLegitimateInterests))
                // The restriction section ends the core segment.
                out.append(restrictions(m.publisherRestrictions))
            }
            Segment.VENDORS_DISCLOSED -> out.append(vendors(m.vendorsDisclosed))
            Segment.VENDORS_ALLOWED -> out.append(vendors(m.vendorsAllowed))
            Segment.PUBLISHER_TC -> {
                out.append(bitField(m.publisherConsents, BitLength.publisherConsents.integer))
                out.append(bitField(m.publisherLegitimateInterests, BitLength.publisherLegitimateInterests.integer))
                int(m.numCustomPurposes.toLong(), BitLength.numCustomPurposes)
                out.append(bitField(m.publisherCustomConsents, m.numCustomPurposes))
                out.append(bitField(m.publisherCustomLegitimateInterests, m.numCustomPurposes))
            }
        }
        return out.toString()
    }

    /**
     * Reads in the order that bits writes the core segment; a segment that is too short throws
     * DecodingError from the Reader.
     */
    private fun readCore(r: Reader, m: TCModel) {
        m.version = r.int(BitLength.version)
        // Deciseconds times 100 give the epoch milliseconds that DateTime.fromUnix takes.
        m.created = DateTime.fromUnix(r.long(BitLength.created) * 100)
        m.lastUpdated = DateTime.fromUnix(r.long(BitLength.lastUpdated) * 100)
        m.cmpId = r.int(BitLength.cmpId)
        m.cmpVersion = r.int(BitLength.cmpVersion)
        m.consentScreen = r.int(BitLength.consentScreen)
        m.consentLanguage = r.letters()
        // vendorListVersion is stored as StringOrNumber.Int, while the encoder reads
        // vendorListVersionNumber.
        m.vendorListVersion = StringOrNumber.Int(r.int(BitLength.vendorListVersion))
        m.policyVersion = r.int(BitLength.policyVersion)
        m.isServiceSpecific = r.flag()
        m.useNonStandardStacks = r.flag()
        readBits(r, m.specialFeatureOptins, BitLength.specialFeatureOptins.integer)
        readBits(r, m.purposeConsents, BitLength.purposeConsents.integer)
        readBits(r, m.purposeLegitimateInterests, BitLength.purposeLegitimateInterests.integer)
        m.purposeOneTreatment = r.flag()
        m.publisherCountryCode = r.letters()
        readVendors(r, m.vendorConsents)
        readVendors(r, m.vendorLegitimateInterests)
        // For each restriction, reads the purpose id, the restriction type and then a range list;
        // every vendor id in the ranges is added under that restriction.
        repeat(r.int(BitLength.numRestrictions)) {
            val restriction = PurposeRestriction(r.int(BitLength.purposeId), RestrictionType.of(r.int(BitLength.restrictionType)))
            readRanges(r).forEach { m.publisherRestrictions.add(it, restriction) }
        }
    }

    /**
     * Integer division drops the last two digits of the milliseconds: 1,234,567 ms gives 12,345.
     */
    private fun deciseconds(date: DateTime) = (date.unixMillisLong / 100)

    private fun flag(value: Boolean) = if (value) "1" else "0"

    /** Two letters, six bits each, A being 0. */
    private fun letters(code: String) = code.uppercase().padEnd(2, 'A').take(2)
        .map { IntEncoder.encode((it - 'A').toLong().coerceIn(0, 63), 6) }.joinToString("")

    /**
     * Character i stands for id i; ids above length are dropped and missing ids write "0". Vector
     * {1, 3} with length 4 gives "1010", and length 0 gives "".
     */
    private fun bitField(vector: Vector, length: Int) = (1..length).joinToString("") { flag(vector.has(it)) }

    /** A vendor vector: max id, then a bit field or ranges, whichever is shorter. */
    private fun vendors(vector: Vector): String {
        val maxId = vector.maxId
        // The leading "0" or "1" is the encoding type that readVendors checks.
        val field = "0" + bitField(vector, maxId)
        // Scans ids 1..maxId in ascending order, which ranges needs in order to merge neighbours.
        val ranges = "1" + ranges((1..maxId).filter { vector.has(it) })
        // The shorter form wins, with ties going to the bit field; the field grows with the max
        // id, while ranges grow with the number of groups.
        return IntEncoder.encode(maxId.toLong(), BitLength.maxId.integer) + if (ranges.length < field.length) ranges else field
    }

    /**
     * Merges ascending consecutive ids into groups: [1, 2, 3, 7] becomes 1..3 and 7..7, written as
     * a count of 2, then "1" with 1 and 3, then "0" with 7. An empty list writes only a count of
     * 0. An id only joins the previous group, so unsorted input yields more groups.
     */
    private fun ranges(ids: List<Int>): String {
        val groups = mutableListOf<IntRange>()
        ids.forEach { id -> if (groups.isNotEmpty() && groups.last().last == id - 1) groups[groups.lastIndex] = groups.last().first..id else groups.add(id..id) }
        return IntEncoder.encode(groups.size.toLong(), BitLength.numEntries.integer) + groups.joinToString("") {
            if (it.first == it.last) "0" + IntEncoder.encode(it.first.toLong(), BitLength.vendorId.integer)
            else "1" + IntEncoder.encode(it.first.toLong(), BitLength.vendorId.integer) + IntEncoder.encode(it.last.toLong(), BitLength.vendorId.integer)
        }
    }

    /**
     * Writes the restriction count, then each restriction's purpose id, type value and vendor
     * ranges, the order in which readCore reads them back.
     */
    private fun restrictions(vector: PurposeRestrictionVector): String =
        IntEncoder.encode(vector.numRestrictions.toLong(), BitLength.numRestrictions.integer) +
            vector.getRestrictions().joinToString("") {
                IntEncoder.encode(it.purposeId.toLong(), BitLength.purposeId.integer) +
                    IntEncoder.encode(it.restrictionType.value.toLong(), BitLength.restrictionType.integer) +
                    ranges(vector.getVendors(it))
            }

    /**
     * Clears first so bits from an earlier decode do not survive, then reads exactly length flags
     * for ids 1 to length.
     */
    private fun readBits(r: Reader, vector: Vector, length: Int) {
        vector.empty()
        for (id in 1..length) if (r.flag()) vector.set(id)
    }

    /**
     * Clears the vector, reads the max id, then reads the encoding type: 1 means ranges, 0 a bit
     * field of max id bits.
     */
    private fun readVendors(r: Reader, vector: Vector) {
        vector.empty()
        val maxId = r.int(BitLength.maxId)
        if (r.flag()) vector.set(readRanges(r)) else readBits(r, vector, maxId)
    }

    /**
     * A range entry expands to every id from first to last inclusive, and a single entry to one
     * id; a zero count yields no ids.
     */
    private fun readRanges(r: Reader): List<Int> = (1..r.int(BitLength.numEntries)).flatMap {
        if (r.flag()) r.int(BitLength.vendorId)..r.int(BitLength.vendorId) else listOf(r.int(BitLength.vendorId))
    }

    /**
     * Walks the decoded bit string from the front; each read moves position by the bits it takes.
     */
    private class Reader(private val bits: String) {
        private var position = 0

        fun long(length: BitLength) = next(length.integer)

        fun int(length: BitLength) = next(length.integer).toInt()

        fun flag() = next(1) == 1L

        /**
         * Each letter is a six-bit value added to 'A'.
         */
        fun letters() = String(charArrayOf('A' + next(6).toInt(), 'A' + next(6).toInt()))

        /**
         * Throws DecodingError instead of reading past the end when fewer than count bits remain.
         */
        private fun next(count: Int): Long {
            if (position + count > bits.length) throw DecodingError("TC string segment too short")
            return IntEncoder.decode(bits.substring(position, position + count), count).also { position += count }
        }
    }
}

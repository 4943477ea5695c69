/*
 * Converts a TCModel into a dot-separated TC string, rebuilds a model from such a string, and
 * derives flattened IAB TCF key values from a model. Encoding and key derivation both run the
 * model through SemanticPreEncoder first. They then take their segment list from the options, or
 * from the SegmentSequence entry for version 1 or 2. Any other version gets no segments. Decoding
 * reads each segment's type from its first character and hands the segment to SegmentEncoder,
 * which works on one model shared by every segment.
 */
package services.iabtcf.core

import com.usercentrics.sdk.services.iabtcf.core.TCModel
import services.iabtcf.core.encoder.Base64Url
import services.iabtcf.core.encoder.BitLength
import services.iabtcf.core.encoder.EncodedTCFKeys
import services.iabtcf.core.encoder.EncodingOptions
import services.iabtcf.core.encoder.SegmentEncoder
import services.iabtcf.core.encoder.SemanticPreEncoder
import services.iabtcf.core.encoder.field.IntEncoder
import services.iabtcf.core.encoder.sequence.SegmentSequence
import services.iabtcf.core.encoder.sequence.SequenceVersionMapType
import services.iabtcf.core.errors.DecodingError
import services.iabtcf.core.model.Segment
import services.iabtcf.core.model.SegmentIDs

internal class TCString {
  companion object {
    fun encode(tcModel: TCModel, options: EncodingOptions?): String {
      val model = SemanticPreEncoder.process(tcModel, options)

      val segmentSequence = options?.segments
        ?: when (model.version) {
          // The sequence for the version is cast to the List variant, whose value holds the
          // ordered segments to encode.
          1 -> (SegmentSequence(model, options).one as SequenceVersionMapType.List).value
          2 -> (SegmentSequence(model, options).two as SequenceVersionMapType.List).value
          else -> emptyList()
        }

      // Joins the encoded segments with a dot after every one but the last, so segments A, B, C
      // give "A.B.C". An empty list gives an empty string.
      return segmentSequence.foldIndexed("") { i, tcStr, segment: Segment ->
        val dot = if (i < segmentSequence.size - 1) "." else ""
        tcStr + SegmentEncoder.encode(model, segment) + dot
      }
    }

    fun decode(encodedTCString: String, tcModel: TCModel?): TCModel {
      val segments = encodedTCString.split(".")
      // Every segment is decoded against this same instance, so a model passed in by the caller is
      // the one SegmentEncoder receives.
      val modelIn = tcModel ?: TCModel(null)

      // The accumulator is ignored and only the value returned for the last segment is kept.
      val model = segments.fold(null as TCModel?) { _, segment ->

        // The first character of each segment carries the segment type bits
        val segmentTypeCharCode = Base64Url.decode(segment[0].toString())
          .substring(0, BitLength.segmentType.integer)

        val segmentType = IntEncoder.decode(
          segmentTypeCharCode,
          BitLength.segmentType.integer
        ).toInt()
        // The decoded type number is used as the index into SegmentIDs.ID_TO_KEY, whose type entry
        // names the segment for SegmentEncoder.
        val segmentKeyName = SegmentIDs.ID_TO_KEY[segmentType].type

        SegmentEncoder.decode(segment, modelIn, segmentKeyName)
      }

      // The fold yields null only when SegmentEncoder.decode returned null for the last segment,
      // and that case becomes a DecodingError.
      return model ?: throw DecodingError("Unable to decode given TCModel")
    }

    fun encodeIabTCFKeys(tcModel: TCModel, options: EncodingOptions?): IABTCF_KEYS {
      val model = SemanticPreEncoder.process(tcModel, options)
      val segments = when {
        // The is-check fails on null, so it both tests for caller-supplied segments and
        // smart-casts them for use.
        options?.segments is List<Segment> -> options.segments
        model.version == 1 -> (SegmentSequence(model, options).one as SequenceVersionMapType.List).value
        model.version == 2 -> (SegmentSequence(model, options).two as SequenceVersionMapType.List).value
        else -> emptyList()
      }

      val encodedIABTCFKeys = segments.foldIndexed(
        EncodedTCFKeys()
      ) { _, finalKeys, segment: Segment ->
        val keys = SegmentEncoder.encodeIabTCFKeys(model, segment)
        // Merges each segment's keys into one accumulator. A nullable field is replaced only by a
        // non-null value, and a string field only by a non-blank one. If segment 1 gives cmpId 5
        // and segment 2 gives null, the result stays 5.
        finalKeys.apply {
          version = keys.version ?: version
          numCustomPurposes = keys.numCustomPurposes.ifBlank { numCustomPurposes }
          cmpId = keys.cmpId ?: cmpId
          cmpVersion = keys.cmpVersion ?: cmpVersion
          consentScreen = keys.consentScreen.ifBlank { consentScreen }
          vendorListVersion = keys.vendorListVersion.ifBlank { vendorListVersion }
          policyVersion = keys.policyVersion ?: policyVersion
          segmentType = keys.segmentType.ifBlank { segmentType }
          created = keys.created.ifBlank { created }
          lastUpdated = keys.lastUpdated.ifBlank { lastUpdated }
          consentLanguage = keys.consentLanguage.ifBlank { consentLanguage }
          // "AA" is treated like a blank country code, so an earlier segment's value is kept over
          // it.
          publisherCountryCode = if (keys.publisherCountryCode.isNotBlank() && keys.publisherCountryCode != "AA") {
            keys.publisherCountryCode
          } else {
            publisherCountryCode
          }
          isServiceSpecific = keys.isServiceSpecific.ifBlank { isServiceSpecific }
          useNonStandardStacks = keys.useNonStandardStacks.ifBlank { useNonStandardStacks }
          purposeOneTreatment = keys.purposeOneTreatment ?: purposeOneTreatment
          specialFeatureOptins = keys.specialFeatureOptins.ifBlank { specialFeatureOptins }
          purposeConsents = keys.purposeConsents.ifBlank { purposeConsents }
          purposeLegitimateInterests =
            keys.purposeLegitimateInterests.ifBlank { purposeLegitimateInterests }
          publisherConsents = keys.publisherConsents.ifBlank { publisherConsents }
          publisherLegitimateInterests =
            keys.publisherLegitimateInterests.ifBlank { publisherLegitimateInterests }
          publisherCustomConsents = keys.publisherCustomConsents.ifBlank { publisherCustomConsents }
          publisherCustomLegitimateInterests =
            keys.publisherCustomLegitimateInterests.ifBlank { publisherCustomLegitimateInterests }
          vendorConsents = keys.vendorConsents.ifBlank { vendorConsents }
          vendorLegitimateInterests =
            keys.vendorLegitimateInterests.ifBlank { vendorLegitimateInterests }
          vendorsDisclosed = keys.vendorsDisclosed.ifBlank { vendorsDisclosed }
          vendorsAllowed = keys.vendorsAllowed.ifBlank { vendorsAllowed }
          publisherRestrictions = keys.publisherRestrictions.ifBlank { publisherRestrictions }
        }
      }

      // Arguments are positional, so their order must match the IABTCF_KEYS constructor. The
      // fourth and eighth slots are passed as null, and useNonStandardStacks is converted from its
      // string form with toInt.
      return IABTCF_KEYS(
        encodedIABTCFKeys.cmpId,
        encodedIABTCFKeys.cmpVersion,
        encodedIABTCFKeys.policyVersion,
        null,
        encodedIABTCFKeys.publisherCountryCode,
        encodedIABTCFKeys.purposeOneTreatment,
        encodedIABTCFKeys.useNonStandardStacks.toInt(),
        null,
        encodedIABTCFKeys.vendorConsents,
        encodedIABTCFKeys.vendorLegitimateInterests,
        encodedIABTCFKeys.purposeConsents,
        encodedIABTCFKeys.purposeLegitimateInterests,
        encodedIABTCFKeys.specialFeatureOptins,
        encodedIABTCFKeys.publisherRestrictions,
        encodedIABTCFKeys.publisherConsents,
        encodedIABTCFKeys.publisherLegitimateInterests,
        encodedIABTCFKeys.publisherCustomConsents,
        encodedIABTCFKeys.publisherCustomLegitimateInterests
      )
    }
  }
}

/*
 * Builds a snapshot of the current consent state from the shared CmpApiModel. The event and CMP
 * statuses are copied when the object is built. When GDPR applies, the TC model's vectors are
 * turned into maps keyed by decimal id strings. Vendor-level maps cover only the given vendor ids
 * when a list is passed, while purpose, feature and publisher maps cover whatever the vectors
 * hold.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi.response

import com.usercentrics.sdk.services.iabtcf.cmpApi.CmpApiModel
import com.usercentrics.sdk.services.iabtcf.cmpApi.CmpStatus
import com.usercentrics.sdk.services.iabtcf.cmpApi.EventStatus
import com.usercentrics.sdk.services.iabtcf.core.TCModel
import services.iabtcf.core.model.PurposeRestrictionVector
import services.iabtcf.core.model.RestrictionType
import services.iabtcf.core.model.Vector

internal open class TCData(vendorIds: List<Int>?, var listenerId: Int? = null) : Response() {

    /**
     * Both statuses are read once at construction, so later changes to CmpApiModel do not show in
     * this object.
     */
    var eventStatus: EventStatus? = CmpApiModel.eventStatus
    var cmpStatus: CmpStatus = CmpApiModel.cmpStatus

    /**
     * These lateinit fields are assigned only when GDPR applies; otherwise reading any of them
     * throws UninitializedPropertyAccessException.
     */
    lateinit var tcString: String
    var isServiceSpecific: Boolean = false
    var useNonStandardStacks: Boolean = false
    var purposeOneTreatment: Boolean = false
    lateinit var publisherCC: String
    var outOfBand: OutOfBand? = null
    lateinit var purpose: ConsentData
    lateinit var vendor: ConsentData
    lateinit var specialFeatureOptins: BooleanVectorOrString
    lateinit var publisher: PublisherData

    init {
        // Throws NullPointerException if gdprApplies has not been set in CmpApiModel before this
        // object is built.
        val gdprApplies = CmpApiModel.gdprApplies!!

        if (gdprApplies) {
            // The shared model must be a TCModel here, or the cast throws ClassCastException.
            val tcModel = CmpApiModel.tcModel as TCModel

            // A missing TC string is stored as an empty string rather than null.
            this.tcString = CmpApiModel.tcString ?: ""
            this.isServiceSpecific = tcModel.isServiceSpecific
            this.useNonStandardStacks = tcModel.useNonStandardStacks
            this.purposeOneTreatment = tcModel.purposeOneTreatment
            this.publisherCC = tcModel.publisherCountryCode
            // Vendor-level fields pass vendorIds so callers get answers for exactly the vendors
            // they asked about; purposes and special features are listed as stored.
            this.outOfBand = OutOfBand(
                allowedVendors = createVectorField(tcModel.vendorsAllowed, vendorIds),
                disclosedVendors = createVectorField(tcModel.vendorsDisclosed, vendorIds)
            )
            this.purpose = ConsentData(
                consents = createVectorField(tcModel.purposeConsents),
                legitimateInterests = createVectorField(tcModel.purposeLegitimateInterests)
            )
            this.vendor = ConsentData(
                consents = createVectorField(tcModel.vendorConsents, vendorIds),
                legitimateInterests = createVectorField(tcModel.vendorLegitimateInterests, vendorIds)
            )
            this.specialFeatureOptins = createVectorField(tcModel.specialFeatureOptins)
            this.publisher = PublisherData(
                consents = createVectorField(tcModel.publisherConsents),
                legitimateInterests = createVectorField(tcModel.publisherLegitimateInterests),
                customPurpose = ConsentData(
                    consents = createVectorField(tcModel.publisherCustomConsents),
                    legitimateInterests = createVectorField(tcModel.publisherCustomLegitimateInterests)
                ),
                restrictions = createRestrictions(tcModel.publisherRestrictions)
            )
        }
    }

    // region private

    private fun createVectorField(
        vector: Vector,
        ids: List<Int>? = null
    ): BooleanVectorOrString {
        val obj = mutableMapOf<String, Boolean>()

        // With ids, every requested id gets an entry, and an id absent from the vector gets false;
        // for example, ids [1, 3] over a vector holding only 1 give {"1": true, "3": false}.
        if (ids !== null) {
            ids.forEach { vendorId ->
                obj[vendorId.toString()] = vector.has(vendorId)
            }
        } else {
            // Without ids, only the entries the vector itself iterates over are copied, each with
            // its own flag.
            vector.forEach { (vendorId, has) ->
                obj[vendorId.toString(10)] = has
            }
        }

        return BooleanVectorOrString.MapStringBool(obj)
    }

    /**
     * Inverts per-vendor restrictions into a map from purpose id to vendor id to restriction type
     * by scanning vendor ids 1 through maxVendorId.
     */
    private fun createRestrictions(purpRestrictions: PurposeRestrictionVector): Restrictions {
        val obj: MutableMap<String, MutableMap<String, RestrictionType>> = mutableMapOf()

        // With no restrictions the result is an empty map.
        if (purpRestrictions.numRestrictions > 0) {
            purpRestrictions.maxVendorId.let { upper ->
                for (vendorId in 1..upper) {
                    val vendorIdString = vendorId.toString()
                    val restrictions = purpRestrictions.getRestrictions(vendorId)

                    restrictions.forEach { restriction ->
                        var vendorRestrictions = obj[restriction.purposeId.toString()]?.toMutableMap()
                        if (vendorRestrictions === null) {
                            vendorRestrictions = mutableMapOf()
                        }

                        vendorRestrictions[vendorIdString] = restriction.restrictionType
                        obj[restriction.purposeId.toString()] = vendorRestrictions
                    }
                }
            }
        }

        return Restrictions.MapOfMap(obj)
    }

    // endregion
}

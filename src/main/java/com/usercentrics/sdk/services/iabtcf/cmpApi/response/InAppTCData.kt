/*
 * Builds in-app TCData in which vectors become '1'/'0' strings and purpose restrictions become one
 * string of restriction codes per purpose. Construction clears the out-of-band field.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi.response

import services.iabtcf.core.model.PurposeRestrictionVector
import services.iabtcf.core.model.Vector

internal class InAppTCData(vendorIds: List<Int>?) : TCData(vendorIds) {

    /**
     * Emits one character per entry in the vector's iteration order, so an empty vector gives an
     * empty string.
     */
    private fun createVectorField(vector: Vector): String {
        var result = ""
        vector.forEach { pair ->
            result += if (pair.second) "1" else "0"
        }
        return result
    }

    private fun createRestrictions(purpRestrictions: PurposeRestrictionVector): com.usercentrics.sdk.services.iabtcf.cmpApi.response.Restrictions {
        val result: MutableMap<String, String> = mutableMapOf()
        // With no restrictions the result wraps an empty map.
        if (purpRestrictions.numRestrictions > 0) {
            val size = purpRestrictions.maxVendorId

            // One character per vendor id; '_' marks a vendor without restriction
            val restrictions = purpRestrictions.getRestrictions()
            restrictions.forEach{
                result[it.purposeId.toString()] = "_".repeat(size)
            }

            (0 until size).forEach{ index ->
                val restrictionsForVendor = purpRestrictions.getRestrictions(index + 1)
                restrictionsForVendor.forEach {
                    val purposeId = it.purposeId.toString()
                    // Splices the restriction type in at position index, so the restriction for
                    // vendor 3 replaces the third character of that purpose's string.
                    result[purposeId] = result[purposeId]?.substring(0, index) +  it.restrictionType.toString() + result[purposeId]?.substring(index + 1)
                }
            }
        }
        return com.usercentrics.sdk.services.iabtcf.cmpApi.response.Restrictions.MapOfString(result)
    }

    init {
        outOfBand = null
    }
}

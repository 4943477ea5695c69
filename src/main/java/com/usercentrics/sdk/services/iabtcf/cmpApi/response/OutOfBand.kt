/*
 * Pairs allowed and disclosed vendor values, each held as a map or a string.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi.response

data class OutOfBand(
    var allowedVendors: BooleanVectorOrString,
    var disclosedVendors: BooleanVectorOrString
)

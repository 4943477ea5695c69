/*
 * Pairs consent and legitimate-interest values, each held as a map or a string.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi.response

data class ConsentData(
    var consents: BooleanVectorOrString,
    var legitimateInterests: BooleanVectorOrString
)

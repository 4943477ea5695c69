/*
 * Wraps either a string-to-boolean map or a plain string as one sealed type.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi.response

sealed class BooleanVectorOrString {
    class MapStringBool(val value: Map<kotlin.String, Boolean>): BooleanVectorOrString()
    class String(val value: kotlin.String): BooleanVectorOrString()
}

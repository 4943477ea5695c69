/*
 * Holds a value that is either a string or an integer.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi

sealed class ValidType {
    data class String(val value: kotlin.String) : ValidType()
    data class Int(val value: kotlin.Int) : ValidType()
}

/*
 * Sealed union that holds either a text value or an integer.
 */
package com.usercentrics.sdk.services.iabtcf.core

sealed class StringOrNumber {
    class String(val value: kotlin.String) : StringOrNumber()
    class Int(val value: kotlin.Int) : StringOrNumber()
}

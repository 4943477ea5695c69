/*
 * Wraps a digest's raw bytes in an inline class and converts them to and from Base64 and hex text,
 * in lower or upper case, with Base64 decoding skipping any spaces.
 */
package com.soywiz.krypto

import com.soywiz.krypto.encoding.Base64
import com.soywiz.krypto.encoding.Hex

inline class Hash (val bytes: ByteArray) {
    val base64: String get() = Base64.encode(this.bytes)
    val hex: String get() = Hex.encode(this.bytes)
    val hexLower: String get() = Hex.encodeLower(this.bytes)
    val hexUpper: String get() = Hex.encodeUpper(this.bytes)

    companion object {
        fun fromHex(hex: String): Hash = Hash(Hex.decode(hex))
        fun fromBase64(base64: String): Hash = Hash(Base64.decodeIgnoringSpaces(base64))
    }
}

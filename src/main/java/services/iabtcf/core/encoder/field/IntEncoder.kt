/*
 * Converts a non-negative number to a binary string of exactly numBits digits and back, rejecting
 * values too large for the width and strings of the wrong length.
 */
package services.iabtcf.core.encoder.field

import services.iabtcf.core.errors.DecodingError
import services.iabtcf.core.errors.EncodingError

/** A number as a fixed count of bits, most significant first. */
object IntEncoder {
    fun encode(value: Long, numBits: Int): String {
        // Example: 5 in 3 bits gives 101, while 8 in 3 bits throws.
        if (value < 0 || (numBits < 63 && value >= (1L shl numBits))) {
            throw EncodingError("$value does not fit in $numBits bits")
        }
        return java.lang.Long.toBinaryString(value).padStart(numBits, '0')
    }

    fun decode(value: String, numBits: Int): Long {
        if (value.length != numBits) throw DecodingError("invalid bit length: ${value.length}, expected $numBits")
        return value.toLong(2)
    }
}

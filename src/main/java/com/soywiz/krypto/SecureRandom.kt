/*
 * Kotlin Random subclass whose bits all come from fillRandomBytes, and whose companion is itself
 * an instance usable as a shared generator. getInt packs four bytes big-endian into an Int through
 * one buffer held per instance, nextBits masks its low bits, and nextBytes fills a fresh array
 * before copying it into the requested range.
 */
package com.soywiz.krypto

import com.soywiz.krypto.internal.arraycopy
import kotlin.random.Random

open class SecureRandom() : Random() {
    companion object : SecureRandom()

    private val temp = ByteArray(4)

    private fun getInt(): Int {
        fillRandomBytes(temp)
        return (temp[0].toInt() and 0xFF shl 24) or
            (temp[1].toInt() and 0xFF shl 16) or
            (temp[2].toInt() and 0xFF shl 8) or
            (temp[3].toInt() and 0xFF shl 0)
    }

    override fun nextBytes(array: ByteArray, fromIndex: Int, toIndex: Int): ByteArray {
        val size = toIndex - fromIndex
        val temp = ByteArray(size)
        fillRandomBytes(temp)
        arraycopy(temp, 0, array, fromIndex, size)
        return array
    }

    // A shift by 32 wraps around, so a full-width request keeps all bits
    override fun nextBits(bitCount: Int): Int =
        if (bitCount >= 32) getInt() else getInt() and ((1 shl bitCount) - 1)
}

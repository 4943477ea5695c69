package services.iabtcf.core.encoder

import services.iabtcf.core.errors.DecodingError

/** Bits to the URL-safe Base64 alphabet without padding, six bits a character. */
object Base64Url {
    private const val DICT = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_"

    /** Pads the bits with zeros to whole bytes first, as the TC string format asks. */
    fun encode(bits: String): String {
        val padded = bits.padEnd((bits.length + 7) / 8 * 8, '0').let { it.padEnd((it.length + 5) / 6 * 6, '0') }
        return padded.chunked(6).joinToString("") { DICT[it.toInt(2)].toString() }
    }

    fun decode(encoded: String): String = encoded.map { char ->
        val index = DICT.indexOf(char)
        if (index < 0) throw DecodingError("invalid Base64Url character: $char")
        Integer.toBinaryString(index).padStart(6, '0')
    }.joinToString("")
}

/*
 * Throwable with a message and a constant name field naming its kind.
 */
package services.iabtcf.core.errors

internal class EncodingError(message: String): Throwable(message) {
    val name: String = "EncodingError"
}

/*
 * Lists the main navigation tabs, and each tab carries its position. forPosition turns a position
 * back into a page, giving Home no type, and throws for anything outside 0 to 3. Pages are
 * Serializable so they can travel in a Bundle.
 */
package com.garsaria.spontacts.module.mainnavigation

import java.io.Serializable
import java.security.InvalidParameterException

sealed class Page(val ordinal: Int) : Serializable {
    class Home(val type: Type? = null) : Page(0) {
        enum class Type {
            Overview,
            Stream,
            Recommend,
            Mine,
        }
    }
    class Groups : Page(1)
    class Conversations : Page(2)
    class Profile : Page(3)

    companion object {
        fun forPosition(pos: Int) = when (pos) {
            0 -> Home()
            1 -> Groups()
            2 -> Conversations()
            3 -> Profile()
            else -> throw InvalidParameterException()
        }
    }
}

/*
 * Relationship status choices, with UNKNOWN as the value when none is known.
 */
package com.garsaria.spontacts.module.user.api

enum class Relationship {
    SINGLE,
    IN_A_RELATIONSHIP,
    UNKNOWN
}

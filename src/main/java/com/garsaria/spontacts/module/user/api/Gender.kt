package com.garsaria.spontacts.module.user.api

/**
 * Represents the possible gender values for a user.
 *
 * The possible values are:
 *
 * - [MALE]
 * - [FEMALE]
 * - [UNKNOWN]
 */
enum class Gender {
    /**
     * Indicates that the user is male.
     */
    MALE,

    /**
     * Indicates that the user is female.
     */
    FEMALE,
    /**
     * Indicates that the user's gender is unknown.
     */
    UNKNOWN
}

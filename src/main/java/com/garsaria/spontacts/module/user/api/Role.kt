package com.garsaria.spontacts.module.user.api

enum class Role {
    PRO, // Spontacts Partner
    PLUS,
    SPONTIFEX,
    DEVELOP,
    /**
     * The Moshi adapter returns NONE for null or unrecognised role strings.
     */
    NONE // Default
}

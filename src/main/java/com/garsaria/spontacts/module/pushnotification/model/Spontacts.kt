/*
 * Groups the Gap and Navigate parts of a push payload.
 */
package com.garsaria.spontacts.module.pushnotification.model

data class Spontacts(
    val gap: Gap,
    val navigate: Navigate
)

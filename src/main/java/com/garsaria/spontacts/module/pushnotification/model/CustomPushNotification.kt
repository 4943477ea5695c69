/*
 * Pairs the aps part of a push payload with its Spontacts part.
 */
package com.garsaria.spontacts.module.pushnotification.model

data class CustomPushNotification(
    val aps: Aps,
    val spontacts: Spontacts
)

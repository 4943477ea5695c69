package com.garsaria.spontacts.module.pushnotification.model

/**
 * The system part of a push payload: sound, badge count and alert text.
 */
data class Aps(
    val sound: String?,
    val badge: Int?,
    val alert: String?
)

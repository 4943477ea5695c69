package com.garsaria.spontacts.module.pushnotification.model

/**
 * The tracking part of a push payload: tracking id, event category, action, label and the custom
 * dimensions by index.
 */
data class Gap(
    val tid: String?,
    val ec: Map<String, String>?,
    val ea: String?,
    val el: String?,
    val cd: Map<String, String>?
)

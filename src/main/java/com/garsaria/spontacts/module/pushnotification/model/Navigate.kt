/*
 * Holds the url a push notification asks to navigate to.
 */
package com.garsaria.spontacts.module.pushnotification.model

data class Navigate(
    val url: String
)

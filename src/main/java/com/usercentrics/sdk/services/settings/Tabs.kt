/*
 * Serializable pair of mutable Button values, one for categories and one for services.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

@Serializable
data class Tabs(
    var categories: Button,
    var services: Button
)

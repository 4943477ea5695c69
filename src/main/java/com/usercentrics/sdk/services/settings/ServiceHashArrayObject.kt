/*
 * Holds an id, language and version as one serializable mutable record.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

@Serializable
data class ServiceHashArrayObject(
    var id: String,
    var language: String,
    var version: String
)

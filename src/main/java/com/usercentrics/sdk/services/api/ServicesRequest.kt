/*
 * Serializable envelope placing a list of ServiceHashArrayObject entries under one request field.
 */
package com.usercentrics.sdk.services.api

import com.usercentrics.sdk.services.settings.ServiceHashArrayObject
import kotlinx.serialization.Serializable

@Serializable
data class ServicesRequest(val request: List<ServiceHashArrayObject>)

/*
 * Serializable wrapper whose only field is a file name.
 */
package com.usercentrics.sdk.services.api

import kotlinx.serialization.Serializable

@Serializable
class ServiceGenerateData(
    val fileName: String
)

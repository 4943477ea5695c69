/*
 * A serializable record pairing a consent id with its status, template, action, time and settings
 * version.
 */
package com.usercentrics.sdk.services.api

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any key is absent.
 */
@Serializable
internal data class UserConsentResponse(
    val consentId: String,
    val status: Boolean,
    val templateId: String,
    val timestamp: String,
    val action: String,
    val updatedBy: String,
    val settingsVersion: String
)

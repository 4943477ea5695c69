/*
 * Defines serializable request types for the GraphQL calls. Their property names become the JSON
 * keys in the request.
 */
package com.usercentrics.sdk.services.api

import kotlinx.serialization.Serializable

/** One service decision as the consents mutation takes it. */
@Serializable
data class GraphQLConsent(
    val action: String,
    val consentStatus: Boolean,
    val consentTemplateId: String,
    val consentTemplateVersion: String,
    val controllerId: String,
    val language: String,
    val processorId: String,
    val referrerControllerId: String,
    val settingsId: String,
    val settingsVersion: String,
    val updatedBy: String
)

/**
 * A variables object that carries only controllerId.
 */
@Serializable
data class GetConsentsVariables(val controllerId: String)

package com.usercentrics.sdk.services.dataFacade

import kotlinx.serialization.Serializable

/** One consent action as it is logged on the server and kept in the retry buffer. */
@Serializable
data class DataTransferObject(
    val applicationVersion: String,
    val consent: DataTransferObjectConsent,
    val settings: DataTransferObjectSettings,
    val services: List<DataTransferObjectService>,
    val timestamp: Double
)

@Serializable
data class DataTransferObjectConsent(val action: CONSENT_ACTION, val type: CONSENT_TYPE)

@Serializable
data class DataTransferObjectSettings(
    val id: String,
    val controllerId: String,
    val referrerControllerId: String,
    val language: String,
    val version: String
)

@Serializable
data class DataTransferObjectService(
    val id: String,
    val name: String,
    val status: Boolean,
    val version: String,
    val processorId: String
)

enum class CONSENT_ACTION { ACCEPT_ALL_SERVICES, DENY_ALL_SERVICES, INITIAL_PAGE_LOAD, NON_EU_REGION, TCF_STRING_CHANGE, UPDATE_SERVICES }

enum class CONSENT_TYPE { EXPLICIT, IMPLICIT }

interface ConsentInterface {
    var action: CONSENT_ACTION
    var status: Boolean
    var type: CONSENT_TYPE
}

/** The SDK, service and settings versions a decision was made with. */
@Serializable
data class Versions(val application: String, val service: String, val settings: String)

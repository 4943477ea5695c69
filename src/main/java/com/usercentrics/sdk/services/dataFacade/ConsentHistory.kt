/*
 * Serializable record of one consent change, implementing ConsentInterface with mutable action,
 * status and type fields.
 */
package com.usercentrics.sdk.services.dataFacade

import kotlinx.serialization.Serializable

/**
 * The kotlinx.serialization plugin generates this class's serializer.
 */
@Serializable
data class ConsentHistory(
    override var action: CONSENT_ACTION,
    override var status: Boolean,
    override var type: CONSENT_TYPE,
    val language: String,
    val timestamp: Double,
    val versions: Versions
) : ConsentInterface

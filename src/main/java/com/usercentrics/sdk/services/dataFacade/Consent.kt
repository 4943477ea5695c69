/*
 * Holds one consent's action, boolean status and type as a mutable serializable value.
 */
package com.usercentrics.sdk.services.dataFacade

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization builds the serializer from these three constructor properties.
 */
@Serializable
data class Consent(
    override var action: CONSENT_ACTION,
    override var status: Boolean,
    override var type: CONSENT_TYPE
) : ConsentInterface

/*
 * Serializable per-service record that mapStorageServices builds and StorageSettings stores,
 * holding consent history and status.
 */
package com.usercentrics.sdk.services.deviceStorage

import com.usercentrics.sdk.services.dataFacade.ConsentHistory
import kotlinx.serialization.Serializable

@Serializable
internal data class StorageService(
    val history: List<ConsentHistory>,
    val id: String,
    val processorId: String,
    val status: Boolean
)

package com.usercentrics.sdk.services.deviceStorage

import kotlinx.serialization.Serializable

/** What the device keeps of the settings: who decided, on which settings, and each decision. */
@Serializable
internal data class StorageSettings(
    val controllerId: String = "",
    val id: String = "",
    val language: String = "",
    val services: List<StorageService> = listOf(),
    val version: String = ""
) {
    /** False for the empty default that stands for "nothing stored". */
    val isObjectWithValues: Boolean
        get() = id.isNotBlank() || controllerId.isNotBlank() || services.isNotEmpty()
}

@Serializable
internal data class StorageTCF(val vendorsDisclosed: List<Int>, val tcString: String)

/** Keys in the app's default shared preferences, prefixed so that they stand apart from the app's. */
internal enum class StorageKeys(val text: String) {
    SETTINGS("uc_settings"),
    USER_INTERACTION("uc_user_interaction"),
    CONSENTS_BUFFER("uc_consents_buffer"),
    TCF("uc_tcf"),
    CMP_ID("uc_cmp_id")
}

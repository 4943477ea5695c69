/*
 * Starts initialization as a no-argument function object: it logs the JSON file language and
 * controller ID, then has the settings instance initialize with a follow-up action chosen by
 * whether an ID exists. Each follow-up receives this object, so it shares the same callback and
 * onFailure.
 */
package com.usercentrics.sdk

internal class InitializeAction(
    val usercentrics: Usercentrics,
    val callback: (results: Any) -> Unit,
    val onFailure: (error: UCError) -> Unit
) : () -> Unit {
    override fun invoke() {
        usercentrics.debug("Language Resolver: ${usercentrics.apiInstance.jsonFileLanguage}")
        val controllerId = usercentrics.apiInstance.controllerId
        usercentrics.debug("ControllerId: $controllerId")

        // Null, empty and whitespace-only IDs all take the else branch, which initializes settings
        // with a null ID.
        if (!controllerId.isNullOrBlank()) {
            // InitializedWithControllerId
            val initializeWithControllerId = InitializeWithControllerIdAction(this)
            usercentrics.settingsInstance.initSettings(controllerId, initializeWithControllerId, onFailure)
        } else {
            // InitializedWithoutControllerId
            val initializeWithoutControllerId = InitializeWithoutControllerIdAction(this)
            usercentrics.settingsInstance.initSettings(null, initializeWithoutControllerId, onFailure)
        }
    }
}

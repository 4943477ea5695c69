/*
 * Reads whether the first layer should show after a version change, initializes the event
 * dispatcher with an empty list when settings are null, then restores the session, passing that
 * flag to the success action.
 */
package com.usercentrics.sdk

internal class RestoreUserSessionAction(
    val usercentrics: Usercentrics,
    val callback: (results: Any) -> Unit,
    val onFailure: (error: UCError) -> Unit
): () -> Unit {
    override fun invoke() {
        val shouldDisplayFirstLayer = usercentrics.settingsInstance.shouldShowFirstLayerOnVersionChange()
        usercentrics.eventDispatcherInstance.init(usercentrics.settingsInstance.dataExchangeSettings ?: listOf())
        usercentrics.dataFacadeInstance.restoreUserSession(
            RestoreUserSessionSuccessAction(this, shouldDisplayFirstLayer ), onFailure
        )
    }
}

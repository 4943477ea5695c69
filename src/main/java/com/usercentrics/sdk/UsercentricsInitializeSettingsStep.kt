/*
 * Continues SDK initialization once settings are available, reading usercentrics, callback and
 * onFailure from the UsercentricsInitializeStep it wraps. It starts the event dispatcher and, when
 * TCF is enabled, initializes TCF first. It then restores the user session and asks getViewToShow
 * for the initial view.
 */
package com.usercentrics.sdk

class UsercentricsInitializeSettingsStep(private val initialize: UsercentricsInitializeStep) : () -> Unit {
    override fun invoke() {
        // A null dataExchangeSettings becomes an empty list, so the dispatcher is initialized
        // either way.
        initialize.usercentrics.eventDispatcherInstance.init(initialize.usercentrics.settingsInstance.dataExchangeSettings ?: emptyList())

        when {
            // TCF initialization runs before the session is restored, and the failure of either
            // step goes to initialize.onFailure. shouldShowFirstLayerOnVersionChange is read only
            // after the session is restored.
            initialize.usercentrics.settingsInstance.isTCFEnabled -> initialize.usercentrics.tcfInstance.initialize(
                onSuccess =  {
                    initialize.usercentrics.dataFacadeInstance.restoreUserSession(
                        onSuccess = {
                            val shouldShowFirstLayerOnVersionChange: Boolean =
                                initialize.usercentrics.settingsInstance.shouldShowFirstLayerOnVersionChange()

                            initialize.usercentrics.getViewToShow(shouldShowFirstLayerOnVersionChange, initialize.callback, initialize.onFailure)
                        },
                        onFailure = initialize.onFailure,
                    )
                },
                onFailure = initialize.onFailure
            )

            else -> initialize.usercentrics.dataFacadeInstance.restoreUserSession(
                onSuccess = {
                    val shouldShowFirstLayerOnVersionChange: Boolean =
                        initialize.usercentrics.settingsInstance.shouldShowFirstLayerOnVersionChange()

                    initialize.usercentrics.getViewToShow(shouldShowFirstLayerOnVersionChange, initialize.callback, initialize.onFailure)
                },
                onFailure = initialize.onFailure,
            )
        }
    }
}

/*
 * Runs after settings load without a controller ID. If TCF is enabled, it hands control to the TCF
 * instance. Otherwise it initializes the event dispatcher and asks for the view to show, using the
 * initializer's callbacks.
 */
package com.usercentrics.sdk

internal class InitializeWithoutControllerIdAction(val initialize: InitializeAction): () -> Unit {

    override fun invoke() {
        val usercentrics = initialize.usercentrics
        if (usercentrics.settingsInstance.isTCFEnabled) {
            // Initialize with TCF enabled
            usercentrics.tcfInstance.initialize(InitializeWithTcfInstanceAction(usercentrics, initialize), initialize.onFailure)

        } else {
            // Initialize with normal mode
            val shouldDisplayFirstLayer = usercentrics.settingsInstance.shouldShowFirstLayerOnVersionChange()
            // A null data exchange list becomes an empty one, so the dispatcher is still
            // initialized.
            usercentrics.eventDispatcherInstance.init(usercentrics.settingsInstance.dataExchangeSettings ?: listOf())
            usercentrics.getViewToShow(shouldDisplayFirstLayer, initialize.callback, initialize.onFailure)
        }
    }
}

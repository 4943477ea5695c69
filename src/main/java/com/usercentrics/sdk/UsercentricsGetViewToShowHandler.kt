/*
 * Decides how initial consent is recorded and which first view is shown, once it is known whether
 * all services are accepted implicitly. On a first visit, consent is written through the data
 * facade. On a returning visit, settings are merged from storage instead. Each path then marks the
 * SDK initialized and resolves the view. For the TCF variant it opens or closes the TCF UI before
 * the view reaches callback.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.services.dataFacade.CONSENT_ACTION
import com.usercentrics.sdk.services.dataFacade.CONSENT_TYPE
import com.usercentrics.sdk.services.settings.CONSENT_STATUS

class UsercentricsGetViewToShowHandler(
    private val usercentrics: Usercentrics,
    private val isFirstTimePageVisit: Boolean,
    private val shouldShowFirstLayerOnVersionChange: Boolean,
    private val callback: (InitialUIValues) -> Unit,
    private val onFailure: ((cause: UCError) -> Unit),
):  (Boolean) -> Unit{
    /**
     * shouldAcceptAllImplicitly picks the branch only on a first visit, but it is passed to
     * resolveInitialView in every branch.
     */
    override fun invoke(shouldAcceptAllImplicitly: Boolean) {
        if (isFirstTimePageVisit) {
            if (shouldAcceptAllImplicitly) {
                // With implicit acceptance, every service from getServices is set to
                // CONSENT_STATUS.TRUE and recorded as an IMPLICIT NON_EU_REGION action. No failure
                // handler is given to execute, so onFailure is reached only through the TCF calls.
                usercentrics.dataFacadeInstance.execute(
                    updatedServices = usercentrics.settingsInstance.updateServicesWithConsent(
                        usercentrics.settingsInstance.getServices(), CONSENT_STATUS.TRUE),
                    action = CONSENT_ACTION.NON_EU_REGION,
                    type = CONSENT_TYPE.IMPLICIT,
                    onSuccess = {
                        usercentrics.isInitialized = true
                        val view = usercentrics.resolveInitialView(shouldAcceptAllImplicitly,
                            isFirstTimePageVisit,
                            shouldShowFirstLayerOnVersionChange)

                        when {
                            // For TCF, FIRST_LAYER opens the TCF UI and any other layer closes it;
                            // callback gets the view through the lambda passed to that call. The
                            // same continuation appears in all three branches, so a change to one
                            // must be made in all of them.
                            view.variant == UI_VARIANT.TCF -> {
                                when {
                                    view.initialLayer == INITIAL_VIEW.FIRST_LAYER -> usercentrics.tcfInstance.setUIAsOpen( {callback(view) }, onFailure)
                                    else -> usercentrics.tcfInstance.setUIAsClosed( {callback(view) }, onFailure)
                                }
                            }
                            else -> callback(view)
                        }

                    },
                )
            }
            else {
                // Without implicit acceptance, the current services are recorded unchanged as an
                // IMPLICIT INITIAL_PAGE_LOAD action.
                usercentrics.dataFacadeInstance.execute(
                    updatedServices = usercentrics.settingsInstance.getServices(),
                    action = CONSENT_ACTION.INITIAL_PAGE_LOAD,
                    type = CONSENT_TYPE.IMPLICIT,
                    onSuccess = {
                        usercentrics.isInitialized = true
                        val view = usercentrics.resolveInitialView(shouldAcceptAllImplicitly,
                            isFirstTimePageVisit,
                            shouldShowFirstLayerOnVersionChange)

                        when {
                            view.variant == UI_VARIANT.TCF -> {
                                when {
                                    view.initialLayer == INITIAL_VIEW.FIRST_LAYER -> usercentrics.tcfInstance.setUIAsOpen( {callback(view) }, onFailure)
                                    else -> usercentrics.tcfInstance.setUIAsClosed( {callback(view) }, onFailure)
                                }
                            }
                            else -> callback(view)
                        }

                    },
                )
            }
        } else {
            // A returning visit records no new consent; it merges stored settings and then runs
            // the same view selection.
            usercentrics.dataFacadeInstance.mergeSettingsFromStorage( {
                // isInitialized is set before the view is resolved and before callback fires.
                usercentrics.isInitialized = true

                val view = usercentrics.resolveInitialView(shouldAcceptAllImplicitly,
                    isFirstTimePageVisit,
                    shouldShowFirstLayerOnVersionChange)

                when {
                    view.variant == UI_VARIANT.TCF -> {
                        when {
                            view.initialLayer == INITIAL_VIEW.FIRST_LAYER -> usercentrics.tcfInstance.setUIAsOpen( {callback(view) }, onFailure)
                            else -> usercentrics.tcfInstance.setUIAsClosed( {callback(view) }, onFailure)
                        }
                    }
                    else -> callback(view)
                }

            })
        }
    }
}

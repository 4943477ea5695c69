/*
 * Reloads settings from storage, writes them back, and then switches the language, all from a
 * no-argument function. The TCF instance only receives the language when TCF is enabled; otherwise
 * callback runs directly.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.services.settings.ExtendedSettings

class UsercentricsChangeLanguage(
    private val usercentrics: Usercentrics,
    private val language: String,
    private val callback: (() -> Unit),
    private val onFailure: ((cause: UCError) -> Unit),
)  : () -> Unit{

    override fun invoke() {
        val (mergedSettings, mergedServices) = usercentrics.dataFacadeInstance.getMergedServicesAndSettingsFromStorage()

        // Arguments are positional, so their order must match the ExtendedSettings constructor.
        // Only the categories differ from mergedSettings: the merged services are folded into
        // them.
        usercentrics.settingsInstance.setSettings(
            ExtendedSettings(
                mergedSettings.controllerId,
                mergedSettings.id,
                mergedSettings.isTcfEnabled,
                mergedSettings.ui,
                mergedSettings.tcfui,
                mergedSettings.version,
                mergedSettings.acceptAllImplicitlyOutsideEU,
                usercentrics.settingsInstance.mergeServicesIntoExistingCategories(mergedServices),
                mergedSettings.dataExchangeSettings,
                mergedSettings.showFirstLayerOnVersionChange,
                mergedSettings.tcf,
            )
        )
        usercentrics.storageInstance.saveSettings(
            usercentrics.storageInstance.mapStorageSettings(
                mergedSettings,
                mergedServices
            )
        )

        // isTCFEnabled is read after setSettings above. Without TCF, language and onFailure go
        // unused and no failure can be reported.
        when {
            usercentrics.settingsInstance.isTCFEnabled -> usercentrics.tcfInstance.changeLanguage(
                language,
                UsercentricsChangeLanguageCallback(this),
                onFailure
            )

            else -> callback()
        }
    }
}

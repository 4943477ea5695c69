package com.usercentrics.sdk.services.dataFacade

import com.soywiz.klock.DateTime
import com.usercentrics.sdk.modules.helpers.getApplicationVersion
import com.usercentrics.sdk.modules.helpers.hashFunction
import com.usercentrics.sdk.modules.helpers.mapDataTransferObject
import com.usercentrics.sdk.services.api.Api
import com.usercentrics.sdk.services.deviceStorage.DeviceStorage
import com.usercentrics.sdk.services.eventDispatcher.EventDispatcher
import com.usercentrics.sdk.services.settings.Consent
import com.usercentrics.sdk.services.settings.ExtendedSettings
import com.usercentrics.sdk.services.settings.Service
import com.usercentrics.sdk.services.settings.SettingsService
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlin.random.Random

/**
 * Records consent decisions: in the settings, in the device storage, as an event and on the
 * server; a record the server did not take is kept in the consents buffer for a later retry.
 */
internal class DataFacade(
    private val api: Api,
    private val settings: SettingsService,
    private val storage: DeviceStorage,
    private val dispatcher: EventDispatcher,
    private val debug: (String) -> Unit
) {

    fun execute(updatedServices: List<Service>, action: CONSENT_ACTION, type: CONSENT_TYPE, onSuccess: () -> Unit) {
        ensureControllerId()
        val current = settings.settings
        val timestamp = DateTime.nowUnix() / 1000
        val language = (if (current.isTcfEnabled) current.tcfui?.language else current.ui?.language)?.selected ?: ""
        val services = updatedServices.map { service ->
            val entry = ConsentHistory(
                action, service.consent.status, type, language, timestamp,
                Versions(getApplicationVersion(), service.version, current.version)
            )
            service.copy(consent = Consent(service.consent.history + entry, service.consent.status))
        }
        settings.categories = settings.mergeServicesIntoExistingCategories(services)
        storage.saveSettings(storage.mapStorageSettings(settings.settings, settings.getServices()))

        val dataTransferObject = mapDataTransferObject(settings.settings, services, action, type, timestamp = timestamp)
        dispatcher.dispatch(dataTransferObject)
        api.saveConsents(dataTransferObject, { error ->
            debug("Consents not saved, kept for a retry: ${error.message}")
            bufferConsents(dataTransferObject)
        }) { debug("Consents saved") }
        onSuccess()
    }

    /** Applies the decisions stored on the device to the settings just loaded. */
    fun mergeSettingsFromStorage(callback: () -> Unit) {
        val (mergedSettings, mergedServices) = getMergedServicesAndSettingsFromStorage()
        settings.settings = mergedSettings
        settings.categories = settings.mergeServicesIntoExistingCategories(mergedServices)
        api.controllerId = mergedSettings.controllerId
        callback()
    }

    /**
     * The loaded settings with the stored controller ID, and every loaded service that has a stored
     * decision with that decision and its history. Essential services stay accepted.
     */
    fun getMergedServicesAndSettingsFromStorage(): Pair<ExtendedSettings, List<Service>> {
        val stored = storage.fetchSettings()
        val merged = settings.settings.copy(
            controllerId = stored.controllerId.ifBlank { settings.settings.controllerId }
        )
        val services = settings.getServices().mapNotNull { service ->
            stored.services.firstOrNull { it.id == service.id }?.let {
                service.copy(consent = Consent(it.history, service.isEssential || it.status))
            }
        }
        return Pair(merged, services)
    }

    /** A first decision gets a new controller ID, which then names this user's consents. */
    private fun ensureControllerId() {
        if (settings.controllerId.isBlank()) {
            val id = api.controllerId.ifBlank {
                hashFunction("${settings.settings.id}${DateTime.nowUnix()}${Random.nextLong()}")
            }
            settings.controllerId = id
            api.controllerId = id
        }
    }

    private fun bufferConsents(dataTransferObject: DataTransferObject) {
        val serializer = MapSerializer(Double.serializer(), DataTransferObject.serializer())
        val stored = storage.consentBuffer
        val buffer = if (stored.isBlank()) mutableMapOf() else Json.decodeFromString(serializer, stored).toMutableMap()
        buffer[dataTransferObject.timestamp] = dataTransferObject
        storage.setConsentBuffer(buffer)
    }
}

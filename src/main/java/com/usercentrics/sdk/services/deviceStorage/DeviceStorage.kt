/*
 * Persists SDK consent state through a key-value Storage instance, mostly as JSON strings encoded
 * and decoded with kotlinx.serialization. Settings are read lazily from the SETTINGS key and kept
 * in an in-memory cache. saveSettings overwrites that cache, while clear, init and resetInstance
 * empty it so the next read goes back to storage. TCF data is one StorageTCF JSON record:
 * saveTCString and saveVendorsDisclosed each read it, replace one field and write the whole record
 * back. The IABTCF values, the CMP id and the consents buffer are written under their own keys.
 */
package com.usercentrics.sdk.services.deviceStorage

import com.usercentrics.sdk.Storage
import com.usercentrics.sdk.services.dataFacade.DataTransferObject
import com.usercentrics.sdk.services.settings.ExtendedSettings
import com.usercentrics.sdk.services.settings.Service
import services.iabtcf.core.IABTCF_KEYS
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Every read and write goes through whichever Storage instance is current; init and resetInstance
 * swap it for a new one.
 */
internal class DeviceStorage(private var storageInstance: Storage) {

    /**
     * A null cache means "not loaded yet", and fetchSettings fills it on demand.
     */
    private var settings: StorageSettings? = null
    /**
     * ignoreUnknownKeys lets stored JSON that has fields StorageSettings or StorageTCF do not
     * declare still decode instead of throwing.
     */
    private val json = Json { ignoreUnknownKeys = true }

    fun init(context: Any) {
        storageInstance = Storage(null, context)
        // The new instance may hold different data, so the cached settings must be dropped or
        // fetchSettings would keep returning the old ones.
        settings = null // reset instance
    }

    fun resetInstance() {
        storageInstance = Storage(null, "")
        settings = null // reset instance
    }

    /**
     * @return StorageSettings
     */
    fun fetchSettings(): StorageSettings {
        // Once cached, storage is not consulted again, so writing or deleting the SETTINGS key
        // through setValue or clearStorageByKey does not change what this returns until the cache
        // is cleared.
        settings?.let { return it }

        var resultSettings = StorageSettings()

        val storedSettings = storageInstance.getValue(StorageKeys.SETTINGS.text, null)
        // A missing or blank value leaves the default StorageSettings(), which is cached like a
        // decoded one; a decode failure throws before the cache is set.
        if (!storedSettings.isNullOrBlank()) {
            resultSettings = json.decodeFromString<StorageSettings>(
                StorageSettings.serializer(), storedSettings
            )
        }

        settings = resultSettings

        return resultSettings
    }

    /**
     * @return Boolean
     */
    fun fetchUserActionPerformed(): Boolean {
        val userInteraction = storageInstance.getValue(StorageKeys.USER_INTERACTION.text, null)
        // Only the exact string "true" counts, which is what the userActionPerformed setter writes
        // via Boolean.toString; "TRUE" or "1" read as false.
        return !userInteraction.isNullOrBlank() && userInteraction == "true"
    }

    /**
     * @return String / null
     */
    fun fetchSettingsVersion(): String? {
        val settings = fetchSettings()
        return settings.version
    }

    /**
     * @return String / null
     */
    val settingsId: String? get() {
        val settings = fetchSettings()
        return settings.id
    }

    val controllerId: String? get() {
        val settings = fetchSettings()
        return settings.controllerId
    }

    val settingsLanguage: String get() {
        val settings = fetchSettings()
        return settings.language
    }

    /**
     * @return Boolean
     */
    fun settingsExist(): Boolean {
        val settings = fetchSettings()

        return settings.isObjectWithValues
    }

    /**
     * Removes the settings, the user interaction flag and the
     * consents buffer from the DeviceStorage.
     */
    fun clear() {
        storageInstance.deleteKey(StorageKeys.SETTINGS.text)
        storageInstance.deleteKey(StorageKeys.USER_INTERACTION.text)
        storageInstance.deleteKey(StorageKeys.CONSENTS_BUFFER.text)

        // Without this, fetchSettings would keep serving the removed settings from the cache. TCF
        // data, the CMP id and the IABTCF keys are not deleted here.
        settings = null
    }

    /**
     *  Caches the settings and persists them in storage.
     */
    fun saveSettings(settings: StorageSettings) {
        // The cache is set first, so fetchSettings returns this exact object afterwards without
        // decoding storage.
        this.settings = settings

        val settingsData = json.encodeToString(StorageSettings.serializer(), settings)
        storageInstance.putValue(StorageKeys.SETTINGS.text, settingsData)
    }

    var userActionPerformed: Boolean
        get() = fetchUserActionPerformed()
        set(value) {
        // Stored as "true" or "false"; reads do not go through the settings cache.
        storageInstance.putValue(StorageKeys.USER_INTERACTION.text, value.toString())
    }

    /**
     * Stores the consents buffer in storage.
     */
    fun setConsentBuffer(consents: Map<Double, DataTransferObject>) {
        // Double map keys become JSON object keys in string form, e.g. a key of 1.0 is written as
        // "1.0".
        val consentsData = json.encodeToString(
            MapSerializer(Double.serializer(), DataTransferObject.serializer()), consents
        )
        storageInstance.putValue(StorageKeys.CONSENTS_BUFFER.text, consentsData)
    }

    /**
     * Returns consentBuffer data
     *
     * @return the stored consents buffer / "" if none exists
     */
    val consentBuffer: String get() {
        // Returns the raw JSON text for the caller to decode; nothing is parsed here.
        return storageInstance.getValue(StorageKeys.CONSENTS_BUFFER.text, null) ?: ""
    }

    /**
     * Get TCString key/value data from Device-Storage.
     * @return String part of the active storage / "" if non exists
     */
    fun fetchTCString(): String {
        val data = storageInstance.getValue(StorageKeys.TCF.text, null) ?: ""

        // An absent or blank TCF value gives ""; otherwise the stored StorageTCF is decoded and
        // only its tcString is returned.
        return if (data.isNotBlank()) {
            val storageTCF = json.decodeFromString(StorageTCF.serializer(), data)
            storageTCF.tcString
        } else {
            ""
        }
    }

    /**
     * Sets CMPID value to storage.
     * @param: value
     */
    fun setCMPID(value: String) {
        storageInstance.putValue(StorageKeys.CMP_ID.text, value)
    }

    /**
     * Saves TCString key/value to Device-Storage.
     * Fetches the saved TCF data, replaces its TCString, persists it again.
     *
     * @param: TCString
     */
    fun saveTCString(TCString: String) {
        // This is a read-modify-write, so vendorsDisclosed keeps its stored value, or an empty
        // list when no TCF record exists yet.
        val storageTCF = fetchTCFData()
        // only tcString needs to be extended
        val extendedStorageTCF = StorageTCF(
            storageTCF.vendorsDisclosed,
            TCString
        )
        saveTCFData(extendedStorageTCF)
    }

    /**
     * Saves each set IABTCF key individually to Device-Storage.
     */
    fun saveIABTCFKeys(keys: IABTCF_KEYS) {
        // Each null field is skipped, leaving any earlier value under that key untouched; set
        // values are stored as their toString text under the field's own name.
        keys.IABTCF_CmpSdkID?.let { storageInstance.putValue("IABTCF_CmpSdkID", it.toString()) }
        keys.IABTCF_CmpSdkVersion?.let { storageInstance.putValue("IABTCF_CmpSdkVersion", it.toString()) }
        keys.IABTCF_PolicyVersion?.let { storageInstance.putValue("IABTCF_PolicyVersion", it.toString()) }
        keys.IABTCF_gdprApplies?.let { storageInstance.putValue("IABTCF_gdprApplies", it.toString()) }
        keys.IABTCF_PublisherCC?.let { storageInstance.putValue("IABTCF_PublisherCC", it.toString()) }
        keys.IABTCF_PurposeOneTreatment?.let { storageInstance.putValue("IABTCF_PurposeOneTreatment", it.toString()) }
        keys.IABTCF_UseNonStandardStacks?.let { storageInstance.putValue("IABTCF_UseNonStandardStacks", it.toString()) }
        keys.IABTCF_TCString?.let { storageInstance.putValue("IABTCF_TCString", it.toString()) }
        keys.IABTCF_VendorConsents?.let { storageInstance.putValue("IABTCF_VendorConsents", it.toString()) }
        keys.IABTCF_VendorLegitimateInterests?.let { storageInstance.putValue("IABTCF_VendorLegitimateInterests", it.toString()) }
        keys.IABTCF_PurposeConsents?.let { storageInstance.putValue("IABTCF_PurposeConsents", it.toString()) }
        keys.IABTCF_PurposeLegitimateInterests?.let { storageInstance.putValue("IABTCF_PurposeLegitimateInterests", it.toString()) }
        keys.IABTCF_SpecialFeaturesOptIns?.let { storageInstance.putValue("IABTCF_SpecialFeaturesOptIns", it.toString()) }
        keys.IABTCF_PublisherRestrictions?.let { storageInstance.putValue("IABTCF_PublisherRestrictions", it.toString()) }
        keys.IABTCF_PublisherConsent?.let { storageInstance.putValue("IABTCF_PublisherConsent", it.toString()) }
        keys.IABTCF_PublisherLegitimateInterests?.let { storageInstance.putValue("IABTCF_PublisherLegitimateInterests", it.toString()) }
        keys.IABTCF_PublisherCustomPurposesConsents?.let { storageInstance.putValue("IABTCF_PublisherCustomPurposesConsents", it.toString()) }
        keys.IABTCF_PublisherCustomPurposesLegitimateInterests?.let { storageInstance.putValue("IABTCF_PublisherCustomPurposesLegitimateInterests", it.toString()) }
    }

    /**
     * Saves VendorsDisclosed key/data to Device-Storage.
     * Fetches the saved TCF data, replaces its vendorsDisclosed, persists it again.
     *
     * @param: vendorsDisclosed
     */
    fun saveVendorsDisclosed(vendorsDisclosed: List<Int>) {
        val storageTCF = fetchTCFData()
        // only vendorsDisclosed needs to be extended
        val extendedStorageTCF = StorageTCF(
            vendorsDisclosed,
            storageTCF.tcString
        )
        saveTCFData(extendedStorageTCF)
    }

    /**
     * Maps the settings and services to StorageSettings for local storage.
     *
     * @param: settings
     * @param: services
     */
    fun mapStorageSettings(
        settings: ExtendedSettings,
        services: List<Service>
    ): StorageSettings {
        // With TCF enabled the tcfui language is used, otherwise the ui language; the !! throws
        // NullPointerException if the chosen chain is null at any step.
        val language =
            if (settings.isTcfEnabled) settings.tcfui?.language?.selected!! else settings.ui?.language?.selected!!

        return StorageSettings(
            settings.controllerId,
            settings.id,
            language,
            mapStorageServices(services),
            settings.version
        )
    }

    /**
     * Keeps the order of the input services and copies history and status from each one's consent.
     */
    private fun mapStorageServices(services: List<Service>): List<StorageService> {
        return services.map {
            StorageService(
                it.consent.history,
                it.id,
                it.processorId,
                it.consent.status
            )
        }
    }

    fun fetchTCFData(): StorageTCF {
        val data = storageInstance.getValue(StorageKeys.TCF.text, null)
        // Only a missing value produces the empty default; any stored string, blank included, goes
        // to the decoder.
        return if (data != null) {
            json.decodeFromString(StorageTCF.serializer(), data)
        } else {
            StorageTCF(
                emptyList(),
                ""
            )
        }
    }

    fun saveTCFData(tcfData: StorageTCF) {
        // The whole record is replaced, so callers that change one field must first merge it into
        // the fetched record, as saveTCString and saveVendorsDisclosed do.
        storageInstance.putValue(
            StorageKeys.TCF.text,
            json.encodeToString(StorageTCF.serializer(), tcfData)
        )
    }

    /**
     * Writes straight to storage without touching the settings cache.
     */
    fun setValue(key: String, value: String) {
        storageInstance.putValue(key, value)
    }

    fun getValueByKey(key: String): String? {
        return storageInstance.getValue(key, "")
    }

    /**
     * Deleting a key here leaves the settings cache as it is, even for the SETTINGS key.
     */
    fun clearStorageByKey(key: String) {
        storageInstance.deleteKey(key)
    }

}

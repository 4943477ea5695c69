/*
 * Loads the IAB global vendor list, restores any stored TC string into a TCModel, applies the CMP
 * options from the settings and publishes the model through the shared CmpApiModel. initialize
 * must succeed first: until then getTCFData returns empty lists and the decision methods call
 * onFailure. Each decision method changes the model's consent vectors, then save encodes them,
 * writes the TC string, the disclosed vendors and the IABTCF_ keys to storage, and runs the queued
 * CMP events. The instance's tcModel and the global CmpApiModel are the state every method reads
 * and changes.
 */
package com.usercentrics.sdk.services.tcf

import com.soywiz.klock.DateTime
import com.usercentrics.sdk.UCError
import com.usercentrics.sdk.modules.helpers.getTcfCmpVersion
import com.usercentrics.sdk.services.api.Api
import com.usercentrics.sdk.services.deviceStorage.DeviceStorage
import com.usercentrics.sdk.services.iabtcf.cmpApi.CmpApiModel
import com.usercentrics.sdk.services.iabtcf.cmpApi.CmpStatus
import com.usercentrics.sdk.services.iabtcf.cmpApi.DisplayStatus
import com.usercentrics.sdk.services.iabtcf.cmpApi.EventStatus
import com.usercentrics.sdk.services.iabtcf.core.Json
import com.usercentrics.sdk.services.iabtcf.core.TCModel
import com.usercentrics.sdk.services.settings.SettingsService
import com.usercentrics.sdk.services.tcf.interfaces.IdAndName
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.services.tcf.interfaces.TCFFeature
import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialFeature
import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialPurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFStack
import com.usercentrics.sdk.services.tcf.interfaces.TCFUserDecisions
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor
import services.iabtcf.core.GVL
import services.iabtcf.core.TCString
import services.iabtcf.core.model.gvl.GVLMapItem
import services.iabtcf.core.model.gvl.VendorList

/** The layer of the TCF UI a decision was taken on; it becomes the TC string's consent screen. */
enum class TCF_DECISION_UI_LAYER { FIRST_LAYER, SECOND_LAYER }

/**
 * The IAB TCF 2 side of the SDK: loads the global vendor list from the consent server, keeps the
 * user's choices in a TCModel and stores them as TC string and IABTCF_ keys.
 */
internal class TCF(
    private val settings: SettingsService,
    private val storage: DeviceStorage,
    private val api: Api
) {
    /**
     * Null until the vendor list has loaded; every other method checks it first.
     */
    private var tcModel: TCModel? = null

    /**
     * On a successful fetch, any stored TC string is decoded into the new model before the
     * settings are applied. Stored choices therefore survive, while the CMP id, version and other
     * options come from the settings. CmpApiModel.tcString is null when nothing was stored. On a
     * fetch error, onFailure gets the error's message or a fixed text.
     */
    fun initialize(onSuccess: () -> Unit, onFailure: (UCError) -> Unit) {
        // Unknown keys in the vendor list JSON are ignored, so extra fields in the list do not
        // break parsing.
        Json().fetch(api.baseUrl + "/gvl/vendor-list.json", onSuccess = { body ->
            val list = kotlinx.serialization.json.Json { ignoreUnknownKeys = true }.decodeFromString(VendorList.serializer(), body)
            val model = TCModel(GVL(list))
            val stored = storage.fetchTCString()
            if (stored.isNotBlank()) TCString.decode(stored, model)
            model.gvl = GVL(list)
            settings.settings.tcf?.let {
                // These overrides run only when the settings carry TCF options; otherwise the
                // model keeps what the stored string or TCModel gave it.
                model.cmpId = it.cmpId
                model.cmpVersion = it.cmpVersion
                model.isServiceSpecific = it.isServiceSpecific
                model.purposeOneTreatment = it.purposeOneTreatment
                // A blank publisher country code falls back to "AA".
                model.publisherCountryCode = settings.getTCFPublisherCountryCode().ifBlank { "AA" }
                // gdprApplies goes to the CMP API only and is not stored on the model.
                CmpApiModel.gdprApplies = it.gdprApplies
            }
            tcModel = model
            CmpApiModel.cmpId = model.cmpId
            CmpApiModel.cmpVersion = model.cmpVersion
            CmpApiModel.tcModel = model
            CmpApiModel.tcString = stored.ifBlank { null }
            CmpApiModel.cmpStatus = CmpStatus.LOADED
            onSuccess()
        }, onError = { onFailure(UCError(it.message ?: "Vendor list not loaded")) })
    }

    /** The selected vendors' purposes, features and stacks with the current choices. */
    fun getTCFData(): TCFData {
        // Before initialize there is nothing to show, so every list is empty.
        val model = tcModel ?: return TCFData(listOf(), listOf(), listOf(), listOf(), listOf(), listOf())
        // initialize assigns gvl before it sets tcModel, so a non-null model has one.
        val gvl = model.gvl!!
        // Vendor ids from the settings that the list does not contain are skipped.
        val vendors = selectedVendorIds().mapNotNull { gvl.vendors[it.toString()] }
        // Stack ids with no entry in the vendor list are dropped.
        val stacks = settings.getTCFStacksIds().mapNotNull { gvl.stacks[it.toString()] }
        // Finds the first selected stack, in settings order, that holds the purpose; a purpose in
        // two selected stacks reports only the first.
        fun stackOf(purposeId: Int) = stacks.firstOrNull { purposeId in it.purposes }?.id
        fun stackOfFeature(id: Int) = stacks.firstOrNull { id in it.specialFeatures }?.id
        // Looks ids up in a vendor list map and drops the ids the map lacks.
        fun <T : GVLMapItem> named(map: Map<String, T>, ids: List<Int>) = ids.mapNotNull { map[it.toString()] }.map { IdAndName(it.id, it.name) }
        // The purposes shown are the union of every selected vendor's consent, legitimate interest
        // and flexible purposes, sorted and without duplicates: vendor A with purposes [1, 3] and
        // vendor B with legitimate interest purposes [2, 3] give [1, 2, 3].
        val purposeIds = vendors.flatMap { it.purposes + it.legIntPurposes + it.flexiblePurposes }.toSortedSet()
        // Features, special features and special purposes are gathered the same way and sorted by
        // id.
        return TCFData(
            vendors.flatMap { it.features }.toSortedSet().mapNotNull { gvl.features[it.toString()] }
                .map { TCFFeature(it.description, it.descriptionLegal, it.id, it.name) },
            purposeIds.mapNotNull { gvl.purposes[it.toString()] }.map {
                // Consent and legitimate interest are read from the model's vectors; the
                // legitimate interest toggle is shown when any selected vendor declares the
                // purpose under legitimate interest.
                TCFPurpose(
                    it.description, it.descriptionLegal, it.id, it.name, model.purposeConsents.has(it.id),
                    stackOf(it.id) != null, model.purposeLegitimateInterests.has(it.id),
                    vendors.any { vendor -> it.id in vendor.legIntPurposes }, stackOf(it.id)
                )
            },
            vendors.flatMap { it.specialFeatures }.toSortedSet().mapNotNull { gvl.specialFeatures[it.toString()] }.map {
                // Special features carry only an opt-in, read from specialFeatureOptins.
                TCFSpecialFeature(
                    it.description, it.descriptionLegal, it.id, it.name, model.specialFeatureOptins.has(it.id),
                    stackOfFeature(it.id) != null, stackOfFeature(it.id)
                )
            },
            vendors.flatMap { it.specialPurposes }.toSortedSet().mapNotNull { gvl.specialPurposes[it.toString()] }
                .map { TCFSpecialPurpose(it.description, it.descriptionLegal, it.id, it.name) },
            stacks.map { TCFStack(it.description, it.id, it.name, it.purposes, it.specialFeatures) },
            vendors.map {
                // showConsentToggle is true when the vendor has consent purposes, and
                // showLegitimateInterestConsentToggle when it has legitimate interest purposes;
                // setAll relies on both.
                TCFVendor(
                    model.vendorConsents.has(it.id), named(gvl.features, it.features), named(gvl.purposes, it.flexiblePurposes),
                    it.id, model.vendorLegitimateInterests.has(it.id), named(gvl.purposes, it.legIntPurposes), it.name,
                    it.policyUrl, named(gvl.purposes, it.purposes), named(gvl.specialFeatures, it.specialFeatures),
                    named(gvl.specialPurposes, it.specialPurposes), it.purposes.isNotEmpty(), it.legIntPurposes.isNotEmpty()
                )
            }
        )
    }

    /**
     * Marks the CMP UI as shown and runs the queued CMP API events so they see the new status; it
     * always reports success.
     */
    fun setUIAsOpen(onSuccess: () -> Unit, onFailure: (UCError) -> Unit) {
        CmpApiModel.displayStatus = DisplayStatus.VISIBLE
        CmpApiModel.eventStatus = EventStatus.CMP_UI_SHOWN
        CmpApiModel.eventQueue.exec()
        onSuccess()
    }

    /**
     * The reverse of setUIAsOpen: the display is hidden, the event status goes back to TC_LOADED
     * and the queue is run.
     */
    fun setUIAsClosed(onSuccess: () -> Unit, onFailure: (UCError) -> Unit) {
        CmpApiModel.displayStatus = DisplayStatus.HIDDEN
        CmpApiModel.eventStatus = EventStatus.TC_LOADED
        CmpApiModel.eventQueue.exec()
        onSuccess()
    }

    /**
     * Fails through onFailure when initialize has not loaded the model.
     */
    fun updateChoices(decisions: TCFUserDecisions, fromLayer: TCF_DECISION_UI_LAYER, onSuccess: () -> Unit, onFailure: (UCError) -> Unit) {
        val model = tcModel ?: return onFailure(UCError(NOT_INITIALIZED))
        // A null field leaves that bit as it was: {id 3, consent true, legitimateInterestConsent
        // null} sets purpose consent 3 and keeps its legitimate interest bit. Any id is written,
        // disclosed or not.
        decisions.purposes?.forEach { d ->
            d.consent?.let { model.purposeConsents.setTo(d.id, it) }
            d.legitimateInterestConsent?.let { model.purposeLegitimateInterests.setTo(d.id, it) }
        }
        // Special feature decisions always carry a value, so each listed id is set or cleared.
        decisions.specialFeatures?.forEach { model.specialFeatureOptins.setTo(it.id, it.consent) }
        decisions.vendors?.forEach { d ->
            d.consent?.let { model.vendorConsents.setTo(d.id, it) }
            d.legitimateInterestConsent?.let { model.vendorLegitimateInterests.setTo(d.id, it) }
        }
        // Every call stores the full result, even when no decision changed anything.
        save(model, fromLayer)
        onSuccess()
    }

    /**
     * Accepts everything that getTCFData discloses.
     */
    fun acceptAllDisclosed(fromLayer: TCF_DECISION_UI_LAYER, onSuccess: () -> Unit, onFailure: (UCError) -> Unit) =
        setAll(true, fromLayer, onSuccess, onFailure)

    /**
     * Clears everything that getTCFData discloses.
     */
    fun denyAllDisclosed(fromLayer: TCF_DECISION_UI_LAYER, onSuccess: () -> Unit, onFailure: (UCError) -> Unit) =
        setAll(false, fromLayer, onSuccess, onFailure)

    /**
     * Works only on what getTCFData shows, that is, the selected vendors and their purposes; bits
     * for other ids keep their value.
     */
    private fun setAll(value: Boolean, fromLayer: TCF_DECISION_UI_LAYER, onSuccess: () -> Unit, onFailure: (UCError) -> Unit) {
        val model = tcModel ?: return onFailure(UCError(NOT_INITIALIZED))
        val data = getTCFData()
        data.purposes.forEach {
            model.purposeConsents.setTo(it.id, value)
            // On accept, a purpose's legitimate interest bit is set only where a selected vendor
            // uses that purpose under legitimate interest; on deny it is cleared.
            model.purposeLegitimateInterests.setTo(it.id, value && it.showLegitimateInterestToggle)
        }
        data.specialFeatures.forEach { model.specialFeatureOptins.setTo(it.id, value) }
        data.vendors.forEach {
            // On accept, a vendor with no consent purposes still gets its consent bit cleared, and
            // the same applies to legitimate interest.
            model.vendorConsents.setTo(it.id, value && it.showConsentToggle)
            model.vendorLegitimateInterests.setTo(it.id, value && it.showLegitimateInterestConsentToggle)
        }
        save(model, fromLayer)
        onSuccess()
    }

    /** Encodes the choices and stores the TC string, the disclosed vendors and the IABTCF_ keys. */
    private fun save(model: TCModel, fromLayer: TCF_DECISION_UI_LAYER) {
        // FIRST_LAYER is stored as screen 1, SECOND_LAYER as 2.
        model.consentScreen = fromLayer.ordinal + 1
        model.lastUpdated = DateTime.now()
        // Uses the TCF UI's selected language, or "en" when there is none, upper-cased for the
        // two-letter field of the TC string.
        model.consentLanguage = (settings.settings.tcfui?.language?.selected ?: "en").uppercase()
        // Cleared first, so vendors dropped from the selection since the last save are no longer
        // disclosed.
        model.vendorsDisclosed.empty()
        model.vendorsDisclosed.set(selectedVendorIds())
        // Encoded only after every field above is set, since the string reflects the model at this
        // moment.
        val tcString = TCString.encode(model, null)
        storage.saveTCString(tcString)
        storage.saveVendorsDisclosed(selectedVendorIds())
        // The keys come from the model, then three are overwritten: the SDK version, gdprApplies
        // as 1 only when the settings say true (0 when there are no TCF options), and the TC
        // string just encoded.
        storage.saveIABTCFKeys(TCString.encodeIabTCFKeys(model, null).apply {
            IABTCF_CmpSdkVersion = getTcfCmpVersion()
            IABTCF_gdprApplies = if (settings.settings.tcf?.gdprApplies == true) 1 else 0
            IABTCF_TCString = tcString
        })
        // The CMP API gets the new string before its listeners run with USER_ACTION_COMPLETE.
        CmpApiModel.tcString = tcString
        CmpApiModel.eventStatus = EventStatus.USER_ACTION_COMPLETE
        CmpApiModel.eventQueue.exec()
    }

    /**
     * Keeps the settings' vendor ids that exist in the loaded vendor list, in settings order;
     * before initialize the result is empty.
     */
    private fun selectedVendorIds() = settings.getTCFVendorIds().filter { tcModel?.gvl?.vendors?.containsKey(it.toString()) == true }

    /**
     * Turns a Boolean decision into set or unset on a vector.
     */
    private fun services.iabtcf.core.model.Vector.setTo(id: Int, value: Boolean) = if (value) set(id) else unset(id)

    private companion object {
        // The message passed to onFailure when a decision arrives before initialize.
        const val NOT_INITIALIZED = "The TCF vendor list is not loaded"
    }
}

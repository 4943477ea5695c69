/*
 * Holds the fetched consent settings and answers queries about categories, services, consent and
 * TCF options. initSettings is the entry point: it fetches the settings JSON, strips deactivated
 * services, fetches service details (regenerating and refetching if the first fetch fails), maps
 * them, drops empty categories and stores the result. Nearly every other member reads the lateinit
 * settings, so it fails if called before initSettings succeeds or resetInstance runs. The update
 * helpers build new Category and Service copies and never write them back; callers assign results
 * through categories.
 */
package com.usercentrics.sdk.services.settings

import com.usercentrics.sdk.UCError
import com.usercentrics.sdk.UserDecision
import com.usercentrics.sdk.services.api.Api
import com.usercentrics.sdk.services.deviceStorage.DeviceStorage
import com.usercentrics.sdk.services.location.Location
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

internal class SettingsService(
    api: Api,
    location: Location,
    storage: DeviceStorage,
    private val debug: (String) -> Unit
) {
    private val apiInstance: Api = api
    private val locationInstance: Location = location
    private val storageInstance: DeviceStorage = storage
    /**
     * Within this class it is assigned only by resetInstance and by the success path of
     * initSettings; failed fetches leave the previous value in place.
     */
    lateinit var settings: ExtendedSettings

    /**
     * Delegates to settings and writes through to it in place, so it needs settings to be
     * initialized.
     */
    var controllerId: String
        get() = settings.controllerId
        set(value) {
            settings.controllerId = value
        }

    /**
     * Replacing this list swaps the categories inside settings; this is how merged results from
     * mergeServicesIntoExistingCategories would be stored.
     */
    var categories: List<Category>
        get() = settings.categories
        set(value) {
            settings.categories = value
        }

    val dataExchangeSettings: List<DataExchangeSetting>
        get() = settings.dataExchangeSettings

    val isTCFEnabled: Boolean
        get() = this.settings.isTcfEnabled

    fun resetInstance() {
        settings = ExtendedSettings()
    }

    /**
     * Copies only the controller id, id, ui, tcfui and version, leaving out categories, TCF data
     * and the behaviour flags.
     */
    fun getBaseSettings(): Settings {
        return Settings(
            this.settings.controllerId,
            this.settings.id,
            this.settings.ui,
            this.settings.tcfui,
            this.settings.version
        )
    }

    fun getCategoryBySlug(categorySlug: String): Category? {
        return categories.find { it.slug == categorySlug }
    }

    fun getEssentialCategories(): List<Category> {
        return categories.filter { it.isEssential }
    }

    fun getNonEssentialCategories(): List<Category> {
        return categories.filter { !it.isEssential }
    }

    /**
     * Services are returned in category order. A service listed in two categories appears twice.
     */
    fun getServices(): List<Service> {
        return if (categories.isNotEmpty()) {
            getServicesFromCategories(categories)
        } else {
            listOf()
        }
    }

    fun getServicesWithConsent(): List<Service> {
        return getServices().filter { it.consent.status }
    }

    fun getServicesFromCategories(categories: List<Category>): List<Service> {
        val result = mutableListOf<Service>()
        categories.forEach { category ->
            result.addAll(category.services)
        }
        return result
    }

    /**
     * Services in the category with slug "none" are never returned. Output follows category order,
     * not the order of ids. Unknown ids are ignored, and repeated ids do not repeat a service.
     */
    fun getServicesByIds(ids: List<String>): List<Service> {
        val categoriesWithoutNone = if (categories.isNotEmpty()) removeNoneCategory(categories) else listOf()

        return getServicesFromCategories(
            categoriesWithoutNone
        ).filter { service ->
            ids.any { id -> id == service.id }
        }
    }

    internal fun printSettings() {
        debug("Init Settings: $settings")
    }

    /**
     * Uses the kotlinx Json encoder on the flattened service list for debug output only.
     */
    internal fun printServices() {
        val json = Json { ignoreUnknownKeys = true }

        debug("Services: ${json.encodeToString(ListSerializer(Service.serializer()), getServices())}")
    }

    /**
     * controllerId defaults to null and is handed to mapSettings. onFailure receives the error
     * from whichever fetch fails first. callback runs only after settings has been replaced and
     * logged.
     */
    fun initSettings(controllerId: String? = null, callback: () -> Unit, onFailure: (UCError) -> Unit) {
        apiInstance.fetchSettingsJson({ fetchedSettings ->
            val originalSettings = removeDeactivatedServices(fetchedSettings)

            fetchServices(originalSettings, { services ->

                var updatedSettings = mapSettings(originalSettings, services, controllerId)
                // Empty categories are removed after mapping, so a category whose services were
                // all deactivated is dropped as well.
                this.settings = removeEmptyCategories(updatedSettings)

                printSettings()
                printServices()

                callback()
            }, onFailure)

        }, onFailure)
    }

    /**
     * Each service is replaced by the updated service with the same id and keeps its position.
     * Updated services whose id is in no category are not added. The result is a new list;
     * categories itself is not changed.
     */
    fun mergeServicesIntoExistingCategories(updatedServices: List<Service>): List<Category> {
        val result = mutableListOf<Category>()

        // map is used only to iterate; its return value is discarded and the copies are collected
        // in result.
        categories.map { category ->

            val mergedServices = category.services.map { service ->
                updatedServices.find { updatedService ->
                    updatedService.id == service.id
                } ?: service
            }

            val updatedCategory = Category(
                category.description,
                category.categoryDescription,
                category.isEssential,
                category.isHidden,
                category.label,
                mergedServices,
                category.slug
            )

            result.add(updatedCategory)
        }
        return result
    }

    /**
     * Essential services are returned unchanged. Every other service gets a new Consent with its
     * history kept as is: CONSENT_STATUS.TRUE gives true, and any other value gives false. For
     * example, FALSE applied to two non-essential services and one essential one changes only
     * those two.
     */
    fun updateServicesWithConsent(services: List<Service>, status: CONSENT_STATUS): List<Service> {
        val result = mutableListOf<Service>()
        services.map { service ->

            // we will update all except essential
            val updateService = if (!service.isEssential) {
                Service(
                    service.dataCollected,
                    service.dataDistribution,
                    service.dataPurposes,
                    service.dataRecipients,
                    service.description,
                    service.id,
                    service.language,
                    service.legalBasis,
                    service.name,
                    service.processingCompany,
                    service.retentionPeriodDescription,
                    service.technologiesUsed,
                    service.urls,
                    service.version,
                    service.categorySlug,
                    Consent(
                        service.consent.history,
                        status == CONSENT_STATUS.TRUE
                    ),
                    service.isEssential,
                    service.isHidden,
                    service.processorId,
                    service.subServices
                )
            } else {
                service
            }

            result.add(updateService)
        }
        return result
    }

    /**
     * Precondition: every non-essential service must have a decision with the same serviceId,
     * because the cast fails on a null lookup. If several decisions share an id, the first one
     * wins. Essential services skip the lookup entirely.
     */
    fun updateServicesWithConsents(
        services: List<Service>,
        userDecisions: List<UserDecision>
    ): List<Service> {
        return services.map { service ->
            if (service.isEssential) {
                return@map service
            }

            val userDecision = userDecisions.find {
                it.serviceId == service.id
            } as UserDecision

            Service(
                service.dataCollected,
                service.dataDistribution,
                service.dataPurposes,
                service.dataRecipients,
                service.description,
                service.id,
                service.language,
                service.legalBasis,
                service.name,
                service.processingCompany,
                service.retentionPeriodDescription,
                service.technologiesUsed,
                service.urls,
                service.version,
                service.categorySlug,
                Consent(
                    service.consent.history,
                    userDecision.status
                ),
                service.isEssential,
                service.isHidden,
                service.processorId,
                service.subServices
            )
        }
    }

    /**
     * Matches only the exact slug "none".
     */
    fun removeNoneCategory(categories: List<Category>): List<Category> {
        return categories.filter { it.slug != "none" }
    }

    /**
     * Every field is copied except categories, which keeps only those with at least one service.
     */
    fun removeEmptyCategories(settings: ExtendedSettings): ExtendedSettings {
        val categoriesWithServices = settings.categories.filter { category -> category.services.isNotEmpty() }
        return ExtendedSettings(
            settings.controllerId,
            settings.id,
            settings.isTcfEnabled,
            settings.ui,
            settings.tcfui,
            settings.version,
            settings.acceptAllImplicitlyOutsideEU,
            categoriesWithServices,
            settings.dataExchangeSettings,
            settings.showFirstLayerOnVersionChange,
            settings.tcf
        )
    }

    /**
     * If the first fetch fails, its error is discarded. The service ids and hashes are then sent
     * to generateServicesJson, and the ids it returns are fetched again. Only a generate failure
     * or a failure of that second fetch reaches onError. onSuccess is called at most once.
     */
    internal fun fetchServices(
        settings: LegacySettings,
        onSuccess: (List<LegacyHashService>) -> Unit,
        onError: (UCError) -> Unit
    ) {
        // 1. hashes
        val servicesIdsWithHashes = mapServicesHashArray(settings)

        // 2. names
        val ids = createServicesJsonHash(servicesIdsWithHashes)

        // 3. fetch services
        apiInstance.fetchServicesJson(
            ids,
            { services ->
                onSuccess(services)
            },
            {
                // 4. fetch fail, so generate services
                apiInstance.generateServicesJson(
                    servicesIdsWithHashes,
                    { servicesRetry ->
                        // 5. fetch services again
                        apiInstance.fetchServicesJson(
                            servicesRetry,
                            { servicesRetrySuccess ->
                                onSuccess(servicesRetrySuccess)
                            },
                            { servicesRetryError ->
                                onError(servicesRetryError)
                            }
                        )
                    },
                    { servicesGenerateError ->
                        onError(servicesGenerateError)
                    }
                )
            }
        )
    }

    /**
     * The location lookup happens only when implicit acceptance outside the EU is enabled and TCF
     * is off. The callback then receives true for users outside the EU. Otherwise it receives
     * false synchronously, so callers must handle both synchronous and asynchronous callbacks.
     */
    fun shouldAcceptAllImplicitlyOnInit(
        callback: (Boolean) -> Unit,
        onError: (UCError) -> Unit
    ) {
        if (settings.acceptAllImplicitlyOutsideEU && !settings.isTcfEnabled) {
            this.locationInstance.getIsUserInEU({ isUserInEU ->
                val shouldAcceptAll = !isUserInEU
                callback(shouldAcceptAll)
            }, onError)
            return
        }

        callback(false)
    }

    /**
     * Returns false when there is no cached version or no version levels are configured.
     * showFirstLayerOnVersionChange holds VERSION ordinals, and each configured level is compared
     * independently. Both version strings need at least three dot-separated parts for the index
     * lookups. Example: cached "1.2.3", current "1.3.0", with only MINOR configured: the minor
     * parts 2 and 3 differ, so the result is true.
     */
    fun shouldShowFirstLayerOnVersionChange(): Boolean {
        val cachedVersionNumber = storageInstance.fetchSettingsVersion()

        if (cachedVersionNumber.isNullOrEmpty()) {
            return false
        }

        if (settings.showFirstLayerOnVersionChange.isEmpty()) {
            return false
        }

        val updatedVersion = this.settings.version.split('.')
        val cachedVersion = cachedVersionNumber.split('.')

        // Parts are compared as strings, so "01" and "1" count as different.
        if (
            settings.showFirstLayerOnVersionChange.contains(VERSION.MAJOR.ordinal)
            && updatedVersion[0] != cachedVersion[0]
        ) {
            return true
        }

        if (
            settings.showFirstLayerOnVersionChange.contains(VERSION.MINOR.ordinal)
            && updatedVersion[1] != cachedVersion[1]
        ) {
            return true
        }

        if (
            settings.showFirstLayerOnVersionChange.contains(VERSION.PATCH.ordinal)
            && updatedVersion[2] != cachedVersion[2]
        ) {
            return true
        }

        return false
    }

    /**
     * Each TCF getter falls back to an empty list or false when settings has no tcf section.
     */
    fun getTCFVendorIds(): List<Int> {
        return settings.tcf?.vendorIds ?: listOf()
    }

    /**
     * A missing or blank country code is normalized to an empty string, so callers always get a
     * non-null value.
     */
    fun getTCFPublisherCountryCode(): String {
        val countryCode = settings.tcf?.publisherCountryCode
        return if (countryCode.isNullOrBlank()) "" else countryCode
    }

    fun getTCFPurposeOneTreatment(): Boolean {
        return settings.tcf?.purposeOneTreatment ?: false
    }

    fun getTCFStacksIds(): List<Int> {
        return settings.tcf?.stackIds ?: listOf()
    }

    fun getTCFIsServiceSpecific(): Boolean {
        return settings.tcf?.isServiceSpecific ?: false
    }
}

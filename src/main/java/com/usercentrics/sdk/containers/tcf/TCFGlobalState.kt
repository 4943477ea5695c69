/*
 * Holds the TCF consent screen's data (categories, TCF lists, UI settings, controller id) in
 * process-wide mutable fields that every caller shares. Each initializer stores its input through
 * a JSON encode/decode round trip, so the stored objects are fresh instances. handleLanguageChange
 * then rebuilds the stored data from newly loaded data, taking texts and structure from the new
 * data while keeping the stored consent flags. initializeTcfData and initializeCategories must run
 * before handleLanguageChange, which dereferences both fields with !!.
 */
package com.usercentrics.sdk.containers.tcf

import com.usercentrics.sdk.ViewData
import com.usercentrics.sdk.services.settings.Category
import com.usercentrics.sdk.services.settings.Service
import com.usercentrics.sdk.services.settings.TCFUISettings
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.services.tcf.interfaces.TCFFeature
import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialFeature
import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialPurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFStack
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor

import kotlinx.serialization.json.Json
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.serializer

internal class TCFGlobalState {

    /**
     * The fields live in a companion object, so there is one copy per process. A write from any
     * caller replaces what every other reader sees.
     */
    companion object {
        /**
         * Null until initializeCategories runs. handleLanguageChange and TCFSecondLayer read it
         * with !!, so they throw if it is still unset.
         */
        var categories: List<Category>? = null
        /**
         * Null until initializeTcfData runs. handleLanguageChange reads it with !! when carrying
         * consent over.
         */
        var tcfData: TCFData? = null
        var tcfUI: TCFUISettings? = null
        /**
         * Set only through initializeControllerId and null before that call.
         */
        var controllerId: String? = null

        fun initializeControllerId(controllerId: String) {
            TCFGlobalState.controllerId = controllerId
        }

        /**
         * Each of the six lists is round-tripped with its own list serializer, so the stored lists
         * are new instances. Later edits to the caller's TCFData do not reach them.
         */
        fun initializeTcfData(tcfData: TCFData) {
            // Deep copies through a JSON round trip
            val features = Json.decodeFromString(
                ListSerializer(TCFFeature.serializer()),
                Json.encodeToString(ListSerializer(TCFFeature.serializer()), tcfData.features)
            )
            val purposes = Json.decodeFromString(
                ListSerializer(TCFPurpose.serializer()),
                Json.encodeToString(ListSerializer(TCFPurpose.serializer()), tcfData.purposes)
            )
            val specialFeatures = Json.decodeFromString(
                ListSerializer(TCFSpecialFeature.serializer()),
                Json.encodeToString(ListSerializer(TCFSpecialFeature.serializer()), tcfData.specialFeatures)
            )
            val specialPurposes = Json.decodeFromString(
                ListSerializer(TCFSpecialPurpose.serializer()),
                Json.encodeToString(ListSerializer(TCFSpecialPurpose.serializer()), tcfData.specialPurposes)
            )
            val stacks = Json.decodeFromString(
                ListSerializer(TCFStack.serializer()),
                Json.encodeToString(ListSerializer(TCFStack.serializer()), tcfData.stacks)
            )
            val vendors = Json.decodeFromString(
                ListSerializer(TCFVendor.serializer()),
                Json.encodeToString(ListSerializer(TCFVendor.serializer()), tcfData.vendors)
            )

            // The arguments are positional. Their order here must match the TCFData constructor,
            // unlike the named arguments used in handleLanguageChange.
            TCFGlobalState.tcfData = TCFData(
                features, purposes, specialFeatures, specialPurposes, stacks, vendors
            )
        }

        /**
         * A null argument clears tcfUI to null rather than keeping the previous settings.
         */
        fun initializeUISettings(tcfuiSettings: TCFUISettings?) {
            tcfUI = tcfuiSettings?.let {
                val json = Json { ignoreUnknownKeys = true }
                // ignoreUnknownKeys lets decoding skip keys that the serializer does not declare,
                // so the round trip does not fail on them.
                json.decodeFromString(TCFUISettings.serializer(), json.encodeToString(TCFUISettings.serializer(), it))
            }
        }

        /**
         * Texts come from newData, and consent choices come from the stored state. UI settings are
         * replaced first and unconditionally. Throws a NullPointerException if tcfData or
         * categories is unset.
         */
        fun handleLanguageChange(newData: ViewData) {
            // Make deep copies
            initializeUISettings(newData.tcfUI)
            // These are copies of the new lists. features, specialPurposes and stacks are stored
            // whole, and the other three only supply texts to merge.
            val features = Json.decodeFromString(
                ListSerializer(TCFFeature.serializer()),
                Json.encodeToString(ListSerializer(TCFFeature.serializer()), newData.tcfData.features)
            )
            val purposes = Json.decodeFromString(
                ListSerializer(TCFPurpose.serializer()),
                Json.encodeToString(ListSerializer(TCFPurpose.serializer()), newData.tcfData.purposes)
            )
            val specialFeatures = Json.decodeFromString(
                ListSerializer(TCFSpecialFeature.serializer()),
                Json.encodeToString(ListSerializer(TCFSpecialFeature.serializer()), newData.tcfData.specialFeatures)
            )
            val specialPurposes = Json.decodeFromString(
                ListSerializer(TCFSpecialPurpose.serializer()),
                Json.encodeToString(ListSerializer(TCFSpecialPurpose.serializer()), newData.tcfData.specialPurposes)
            )
            val stacks = Json.decodeFromString(
                ListSerializer(TCFStack.serializer()),
                Json.encodeToString(ListSerializer(TCFStack.serializer()), newData.tcfData.stacks)
            )
            val vendors = Json.decodeFromString(
                ListSerializer(TCFVendor.serializer()),
                Json.encodeToString(ListSerializer(TCFVendor.serializer()), newData.tcfData.vendors)
            )

            // Replace old tcfData with updated purposes, specialFeatures, and vendors
            TCFGlobalState.tcfData = TCFData(
                features = features,
                purposes = tcfData!!.purposes.mapIndexed { index, item ->
                    val purpose = purposes[index]
                    // Stored and new purposes are paired by index, not by id, so the result has
                    // the stored length. For example, with 10 stored purposes and 11 new ones, the
                    // 11th new purpose is dropped. With 9 new ones, purposes[9] throws
                    // IndexOutOfBoundsException.
                    TCFPurpose(
                        description = purpose.description,
                        descriptionLegal = purpose.descriptionLegal,
                        id = purpose.id,
                        name = purpose.name,
                        consent = item.consent,
                        isPartOfASelectedStack = purpose.isPartOfASelectedStack,
                        legitimateInterestConsent = item.legitimateInterestConsent,
                        showLegitimateInterestToggle = purpose.showLegitimateInterestToggle,
                        stackId = purpose.stackId
                    )
                },
                specialFeatures = tcfData!!.specialFeatures.mapIndexed { index, item ->
                    val feature = specialFeatures[index]
                    // Same index pairing as purposes, but only consent is carried over, since
                    // special features have no legitimate-interest flag here.
                    TCFSpecialFeature(
                        description = feature.description,
                        descriptionLegal = feature.descriptionLegal,
                        id = feature.id,
                        name = feature.name,
                        consent = item.consent,
                        isPartOfASelectedStack = feature.isPartOfASelectedStack,
                        stackId = feature.stackId
                    )
                },
                specialPurposes = specialPurposes,
                stacks = stacks,
                vendors = tcfData!!.vendors.mapIndexed { index, item ->
                    val vendor = vendors[index]
                    // Keeps the stored consent and legitimateInterestConsent. Every other field,
                    // including id and purpose lists, comes from the new vendor at the same index.
                    TCFVendor(
                        consent = item.consent,
                        features = vendor.features,
                        flexiblePurposes = vendor.flexiblePurposes,
                        id = vendor.id,
                        legitimateInterestConsent = item.legitimateInterestConsent,
                        legitimateInterestPurposes = vendor.legitimateInterestPurposes,
                        name = vendor.name,
                        policyUrl = vendor.policyUrl,
                        purposes = vendor.purposes,
                        specialFeatures = vendor.specialFeatures,
                        specialPurposes = vendor.specialPurposes,
                        showConsentToggle = vendor.showConsentToggle,
                        showLegitimateInterestConsentToggle = vendor.showLegitimateInterestConsentToggle
                    )
                }
            )

            // Save updated categories
            // These lambdas still read the old categories, because the new list is assigned only
            // after mapping finishes. Assigning first would copy consent from the new data onto
            // itself.
            val allCategories = Json.decodeFromString(
                ListSerializer(Category.serializer()),
                Json.encodeToString(ListSerializer(Category.serializer()), newData.categories)
            )
            // Unlike tcfData, the length follows newData. For example, a third category in newData
            // with only two stored categories keeps the consent given in newData.
            TCFGlobalState.categories = allCategories.mapIndexed { categoryIndex, category ->
                val services = category.services.mapIndexed { serviceIndex, service ->
                    Service(
                        dataCollected = service.dataCollected,
                        dataDistribution = service.dataDistribution,
                        dataPurposes = service.dataPurposes,
                        dataRecipients = service.dataRecipients,
                        description = service.description,
                        id = service.id,
                        language = service.language,
                        legalBasis = service.legalBasis,
                        name = service.name,
                        processingCompany = service.processingCompany,
                        retentionPeriodDescription = service.retentionPeriodDescription,
                        technologiesUsed = service.technologiesUsed,
                        urls = service.urls,
                        version = service.version,
                        categorySlug = service.categorySlug,
                        consent = (categories!!.getOrNull(categoryIndex)?.services?.getOrNull(serviceIndex) ?: service).consent,
                        isEssential = service.isEssential,
                        isHidden = service.isHidden,
                        processorId = service.processorId,
                        subServices = service.subServices
                    )
                }
                // Category fields all come from newData. A service keeps the stored consent at the
                // same category and service index. If either index is missing in the stored list,
                // getOrNull yields null and the new service's own consent is used. For example, a
                // third service in category 0 with only two stored services takes its consent from
                // newData.
                Category(
                    description = category.description,
                    categoryDescription = category.categoryDescription,
                    isEssential = category.isEssential,
                    isHidden = category.isHidden,
                    label = category.label,
                    services = services,
                    slug = category.slug
                )
            }
        }

        /**
         * Replaces the whole list with a round-tripped copy. Must run before handleLanguageChange
         * and before a TCFSecondLayer is built.
         */
        fun initializeCategories(categories: List<Category>) {
            TCFGlobalState.categories = Json.decodeFromString(
                ListSerializer(Category.serializer()),
                Json.encodeToString(ListSerializer(Category.serializer()), categories)
            )
        }

        fun getGlobalState(): TCFData? {
            // Returns the stored instance itself, so callers see later replacements only by
            // calling again. Null before initializeTcfData.
            return tcfData
        }
    }
}

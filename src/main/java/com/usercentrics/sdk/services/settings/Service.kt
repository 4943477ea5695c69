package com.usercentrics.sdk.services.settings

import com.usercentrics.sdk.services.dataFacade.ConsentHistory
import kotlinx.serialization.Serializable

/**
 * One consent template (a data processing service) as the UI and the consent calls see it: the
 * texts come from its LegacyHashService, the category data and consent from the settings.
 */
@Serializable
data class Service(
    var dataCollected: List<String>,
    var dataDistribution: DataDistribution,
    var dataPurposes: List<String>,
    var dataRecipients: List<String>,
    var description: String,
    var id: String,
    var language: String,
    var legalBasis: List<String>,
    var name: String,
    var processingCompany: ProcessingCompany,
    var retentionPeriodDescription: String,
    var technologiesUsed: List<String>,
    var urls: URLs,
    var version: String,
    var categorySlug: String,
    var consent: Consent,
    var isEssential: Boolean,
    var isHidden: Boolean,
    var processorId: String,
    var subServices: List<Service>
)

/** The current decision on a service and every decision recorded for it. */
@Serializable
data class Consent(
    var history: List<ConsentHistory>,
    var status: Boolean
)

@Serializable
data class DataDistribution(var processingLocation: String, var thirdPartyCountries: String)

@Serializable
data class ProcessingCompany(var address: String, var name: String)

@Serializable
data class URLs(var cookiePolicy: String, var optOut: String, var privacyPolicy: String)

@Serializable
data class Category(
    var description: String,
    var categoryDescription: String,
    var isEssential: Boolean,
    var isHidden: Boolean,
    var label: String,
    var services: List<Service>,
    var slug: String
)

enum class CONSENT_STATUS { TRUE, FALSE }

/** Ordinals are the type numbers of DataExchangeSetting. */
enum class DATA_EXCHANGE_TYPE { DATA_LAYER, WINDOW_EVENT }

/** Ordinals are the numbers in showFirstLayerOnVersionChange. */
enum class VERSION { MAJOR, MINOR, PATCH }

enum class TCF_SCOPE { GLOBAL, SERVICE }

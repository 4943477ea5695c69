/*
 * Holds a flat set of text labels as one serializable value. Each entry is a mutable string, so a
 * text can be replaced after the object is built; only btnBannerReadMore and firstLayerTitle may
 * be null.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

/**
 * The generated serializer matches each property by its own name. No property has a default value,
 * so input missing any of the non-null properties fails to decode instead of taking a fallback
 * value.
 */
@Serializable
data class LegacyLabels(

    var accepted: String,

    var btnAcceptAll: String,
    var btnBannerReadMore: String?,
    var btnDeny: String,
    var btnMore: String,
    var btnSave: String,

    var categories: String,
    var consentType: String,

    var cookiePolicyInfo: String,
    var cookiePolicyLinkText: String,
    var copy: String,

    var dataCollectedInfo: String,
    var dataCollectedList: String,
    var dataRecipientsList: String,
    var dataRecipientsListInfo: String,
    var dataPurposes: String,
    var dataPurposesInfo: String,
    var date: String,
    var decision: String,
    var denied: String,
    var descriptionOfService: String,

    var explicit: String,

    var firstLayerTitle: String?,
    var furtherInformationOptOut: String,

    var headerCenterSecondary: String,
    var headerCorner: String,
    var history: String,
    var historyDescription: String,

    var implicit: String,
    var imprintLinkText: String,

    var legalBasisList: String,
    var legalBasisInfo: String,
    var linkToDpaInfo: String,
    var locationOfProcessing: String,

    var optOut: String,

    var partnerPoweredByLinkText: String,
    var policyOf: String,
    var poweredBy: String,
    var privacyPolicyLinkText: String,
    var processingCompanyTitle: String,

    var retentionPeriod: String,

    var showMore: String,

    var technologiesUsed: String,
    var technologiesUsedInfo: String,
    var titleCenterSecondary: String,
    var titleCorner: String,
    var transferToThirdCountries: String
)

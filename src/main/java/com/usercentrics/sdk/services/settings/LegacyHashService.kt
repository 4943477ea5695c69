/*
 * Holds one service entry of legacy settings data as a mutable data class that
 * kotlinx.serialization can decode, and fills LegacyBaseServiceInterface by overriding
 * description, templateId and version. Four list properties are decoded through
 * StringOrListSerializer instead of the default list serializer.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

/**
 * Properties without a default, such as language or linkToDpa, must appear in the input or
 * decoding fails. Defaulted ones fall back when absent, so a missing dataProcessor becomes ""
 * while an explicit null stays null.
 */
@Serializable
data class LegacyHashService(
    override var description: String?,
    override var templateId: String,
    override var version: String,
    var addressOfProcessingCompany: String = "",
    var cookiePolicyURL: String = "",
    @Serializable(with = StringOrListSerializer::class)
    var dataCollectedList: List<String> = listOf(),
    var dataProtectionOfficer: String = "",
    var dataProcessor: String? = "",
    var dataProcessors: List<String>,
    var dataPurposes: List<String>,
    @Serializable(with = StringOrListSerializer::class)
    var dataPurposesList: List<String> = listOf(),
    @Serializable(with = StringOrListSerializer::class)
    var dataRecipientsList: List<String> = listOf(),
    var descriptionOfService: String = "",
    var language: String,
    var languagesAvailable: List<String> = listOf(),
    var legalBasisList: List<String> = listOf(),
    var legalGround: String,
    var linkToDpa: String,
    var locationOfProcessing: String,
    var nameOfProcessingCompany: String = "",
    var optOutUrl: String,
    var policyOfProcessorUrl: String,
    var privacyPolicyURL: String = "",
    var processingCompany: String,
    var retentionPeriodDescription: String = "",
    var retentionPeriodList: List<String> = listOf(),
    @Serializable(with = StringOrListSerializer::class)
    var technologyUsed: List<String> = listOf(),
    var thirdCountryTransfer: String = ""
) : LegacyBaseServiceInterface

/*
 * Turns the raw settings into the ExtendedSettings the SDK works with. removeDeactivatedServices
 * prunes the templates, and mapServicesHashArray with createServicesJsonHash name the service
 * descriptions to fetch. mapSettings then joins the fetched LegacyHashService descriptions back
 * onto the templates. It builds either the classic UI settings or the TCF UI settings, never both,
 * and shares one set of customization, language, link and label objects between them. It groups
 * services under their categories through mapService, which resolves each template's texts with
 * fallbacks from newer list fields to older single fields and recurses into sub-templates.
 */
package com.usercentrics.sdk.services.settings

import com.usercentrics.sdk.modules.helpers.hashFunction

/** Drops the consent templates (and sub-templates) that the settings mark as deactivated. */
internal fun removeDeactivatedServices(settings: LegacySettings): LegacySettings =
    settings.copy(consentTemplates = settings.consentTemplates.filter { !it.isDeactivated }
        .map { it.copy(subConsents = it.subConsents.filter { sub -> !sub.isDeactivated }) }.toMutableList())

/** One entry per template and sub-template: the service descriptions to fetch. */
internal fun mapServicesHashArray(settings: LegacySettings): List<ServiceHashArrayObject> =
    (settings.consentTemplates + settings.consentTemplates.flatMap { it.subConsents })
        .map { ServiceHashArrayObject(it.templateId, settings.language, it.version) }
        .distinct()

/**
 * The name of the services file that holds these descriptions: the SHA-256 of the sorted
 * "id@version@language" entries joined by commas, so the same set always has the same name.
 */
internal fun createServicesJsonHash(services: List<ServiceHashArrayObject>): String =
    hashFunction(services.map { "${it.id}@${it.version}@${it.language}" }.sorted().joinToString(","))

/** Joins the settings with the fetched service descriptions into the settings the SDK works with. */
internal fun mapSettings(
    settings: LegacySettings,
    services: List<LegacyHashService>,
    controllerId: String?
): ExtendedSettings {
    // labels is built once and placed both in UISettings and inside TCFLabels, so both UIs show
    // the same general and service labels.
    val labels = mapLabels(settings)
    // Customization, language, links, poweredBy and privacyButton are each built once and passed
    // as the same instances to whichever UI settings object is created below.
    val customization = Customization(
        CustomizationColor(settings.customization.color),
        CustomizationFont(settings.customization.font, settings.customization.fontSize),
        settings.customization.logoUrl
    )
    // isSelectorEnabled comes straight from showLanguageDropdown.
    val language = Language(settings.languagesAvailable, settings.language, settings.showLanguageDropdown)
    // Each link pairs a label text from settings.labels with its URL, in the order cookie policy,
    // imprint, privacy policy.
    val links = Links(
        Link(settings.labels.cookiePolicyLinkText, settings.cookiePolicyURL),
        Link(settings.labels.imprintLinkText, settings.imprintUrl),
        Link(settings.labels.privacyPolicyLinkText, settings.privacyPolicyUrl)
    )
    val poweredBy = PoweredBy(
        settings.enablePoweredBy, settings.labels.poweredBy,
        settings.partnerPoweredByUrl, settings.labels.partnerPoweredByLinkText
    )
    // The privacy button reuses the btnMore label, the same text as the first layer's showMore
    // button.
    val privacyButton = Button(settings.labels.btnMore, settings.privacyButtonIsVisible)
    // Any non-empty backgroundOverlay value enables the overlay, whatever it holds; the flag feeds
    // both the first and the second layer of either UI.
    val isOverlayEnabled = settings.backgroundOverlay.isNotEmpty()
    // Classic UI settings exist only when TCF 2 is off, and the TCF UI below is built under the
    // opposite condition, so exactly one of ui and tcfui is non-null. A null firstLayerTitle
    // becomes an empty string, and the services tab label comes from servicesTabLabel rather than
    // from the settings' labels.
    val ui = if (settings.tcf2Enabled) null else UISettings(
        customization, false, language, links, poweredBy, privacyButton,
        Buttons(
            Label(settings.labels.btnAcceptAll),
            Button(settings.labels.btnDeny, settings.btnDenyIsVisible),
            Label(settings.labels.btnSave),
            Label(settings.labels.btnMore)
        ),
        FirstLayer(
            FirstLayerDescription(
                settings.bannerMessage, settings.bannerMobileDescription, settings.bannerMobileDescriptionIsActive
            ),
            isOverlayEnabled,
            settings.labels.firstLayerTitle ?: ""
        ),
        labels,
        SecondLayer(
            settings.labels.titleCenterSecondary, settings.labels.headerCenterSecondary, isOverlayEnabled,
            Tabs(Button(settings.labels.categories, true), Button(servicesTabLabel(settings.language), true))
        )
    )
    // tcf2 is read even when TCF is off, because the TCFOptions at the end are always built from
    // it.
    val tcf2 = settings.tcf2
    // A null appLayerNoteResurface becomes an empty string; the button, toggle and tab labels here
    // come only from tcf2 fields.
    val tcfui = if (!settings.tcf2Enabled) null else TCFUISettings(
        customization, false, language, links, poweredBy, privacyButton,
        TCFButtons(
            Label(tcf2.buttonsAcceptAllLabel),
            Button(tcf2.buttonsDenyAllLabel, tcf2.buttonsDenyAllIsEnabled),
            Label(tcf2.buttonsSaveLabel),
            Label(tcf2.linksManageSettingsLabel),
            Label(tcf2.linksVendorListLinkLabel)
        ),
        TCFFirstLayer(
            TCFFirstLayerDescription(tcf2.firstLayerDescription, tcf2.firstLayerAdditionalInfo),
            tcf2.firstLayerHideToggles, isOverlayEnabled, tcf2.firstLayerTitle, tcf2.appLayerNoteResurface ?: ""
        ),
        TCFLabels(
            TCFGeneralLabels(
                tcf2.labelsDisclaimer, tcf2.labelsFeatures, tcf2.labelsIabVendors,
                tcf2.labelsNonIabPurposes, tcf2.labelsNonIabVendors, tcf2.labelsPurposes
            ),
            labels,
            Vendor(
                tcf2.labelsFeatures, tcf2.togglesLegIntToggleLabel, settings.labels.privacyPolicyLinkText,
                tcf2.labelsPurposes, tcf2.labelsFeatures, tcf2.labelsPurposes
            )
        ),
        TCFSecondLayer(
            tcf2.secondLayerTitle, tcf2.secondLayerDescription, isOverlayEnabled,
            TCFTabs(Label(tcf2.tabsPurposeLabel), Label(tcf2.tabsVendorsLabel))
        ),
        Toggles(
            Label(tcf2.togglesConsentToggleLabel),
            Label(tcf2.togglesLegIntToggleLabel),
            LabelOnOff(tcf2.togglesSpecialFeaturesToggleOn, tcf2.togglesSpecialFeaturesToggleOff)
        )
    )
    // Each category collects the templates whose categorySlug equals its own, keeping the
    // settings' order. A template whose slug matches no category ends up in no category, and one
    // whose description was not fetched is dropped by mapService.
    val categories = settings.categories.map { category ->
        val templates = settings.consentTemplates.filter { it.categorySlug == category.categorySlug }
        Category(
            category.description, category.description, category.isEssential, category.isHidden, category.label,
            templates.mapNotNull { mapService(it, category, services) }, category.categorySlug
        )
    }
    // A null controllerId becomes "". Version change names are matched to VERSION
    // case-insensitively and kept as ordinals, with unknown names dropped: ["minor", "PATCH",
    // "build"] gives [1, 2]. Null TCF numbers and paths become 0 or "", and isServiceSpecific is
    // true only for the SERVICE scope.
    return ExtendedSettings(
        controllerId ?: "",
        settings.settingsId,
        settings.tcf2Enabled,
        ui,
        tcfui,
        settings.version,
        settings.displayOnlyForEU,
        categories,
        settings.dataExchangeOnPage.map { DataExchangeSetting(it.names, it.type) },
        settings.showInitialViewForVersionChange.mapNotNull { change ->
            VERSION.values().firstOrNull { it.name.equals(change, true) }?.ordinal
        },
        TCFOptions(
            tcf2.cmpId ?: 0, tcf2.cmpVersion ?: 0, tcf2.consensuScriptPath ?: "", tcf2.consensuDomain ?: "",
            tcf2.gdprApplies, tcf2.scope == TCF_SCOPE.SERVICE, tcf2.publisherCountryCode,
            tcf2.purposeOneTreatment, tcf2.selectedVendorIds, tcf2.selectedStacks
        )
    )
}

/** A template whose description was not fetched is left out. */
private fun mapService(template: LegacyService, category: LegacyCategory, services: List<LegacyHashService>): Service? {
    // Prefers the description with the template's exact version, then any version of the same
    // template id. A template at 2.0 with only 1.9 fetched uses the 1.9 texts, while the Service
    // still reports version 2.0 from the template.
    val data = services.firstOrNull { it.templateId == template.templateId && it.version == template.version }
        ?: services.firstOrNull { it.templateId == template.templateId } ?: return null
    // Newer fields win over older ones: an empty dataPurposesList falls back to dataPurposes, an
    // empty legalBasisList to legalGround (dropped if blank), a blank dataProcessor to
    // processingCompany, and a blank privacyPolicyURL to policyOfProcessorUrl. Consent starts with
    // no history and is true for every service in an essential category, whatever
    // defaultConsentStatus says. A service is hidden if either it or its category is.
    // Sub-templates take the parent's category and drop out the same way when their description is
    // missing.
    return Service(
        data.dataCollectedList,
        DataDistribution(data.locationOfProcessing, data.thirdCountryTransfer),
        data.dataPurposesList.ifEmpty { data.dataPurposes },
        data.dataRecipientsList,
        data.descriptionOfService.ifBlank { template.description ?: data.description ?: "" },
        template.templateId,
        data.language,
        data.legalBasisList.ifEmpty { listOf(data.legalGround).filter { it.isNotBlank() } },
        data.dataProcessor?.ifBlank { null } ?: data.processingCompany,
        ProcessingCompany(data.addressOfProcessingCompany, data.nameOfProcessingCompany.ifBlank { data.processingCompany }),
        data.retentionPeriodDescription,
        data.technologyUsed,
        URLs(data.cookiePolicyURL, data.optOutUrl, data.privacyPolicyURL.ifBlank { data.policyOfProcessorUrl }),
        template.version,
        category.categorySlug,
        Consent(listOf(), category.isEssential || template.defaultConsentStatus),
        category.isEssential,
        template.isHidden || category.isHidden,
        template.processorId,
        template.subConsents.mapNotNull { mapService(it, category, services) }
    )
}

/**
 * Maps the flat settings labels into the nested general and service label groups. readMore takes
 * btnBannerReadMore and falls back to showMore when it is null, and controllerId is always the
 * fixed CONTROLLER_ID_LABEL.
 */
private fun mapLabels(settings: LegacySettings): Labels {
    val l = settings.labels
    return Labels(
        GeneralLabels(
            l.accepted, l.denied, l.consentType, CONTROLLER_ID_LABEL, l.date, l.decision, l.explicit, l.implicit,
            l.btnBannerReadMore ?: l.showMore
        ),
        ServiceLabels(
            l.descriptionOfService,
            l.processingCompanyTitle,
            l.retentionPeriod,
            l.dataRecipientsList,
            DescriptionTitle(l.dataCollectedInfo, l.dataCollectedList),
            DescriptionTitle(l.dataPurposesInfo, l.dataPurposes),
            DescriptionTitle(l.historyDescription, l.history),
            DescriptionTitle(l.legalBasisInfo, l.legalBasisList),
            DescriptionTitle(l.technologiesUsedInfo, l.technologiesUsed),
            DataDistributionTitle(l.locationOfProcessing, l.transferToThirdCountries),
            URLsTitle(l.cookiePolicyLinkText, l.linkToDpaInfo, l.optOut, l.privacyPolicyLinkText)
        )
    )
}

/** The settings' labels name no services tab and no controller ID; these are the fixed texts. */
private const val CONTROLLER_ID_LABEL = "Controller ID"

/**
 * Only the exact code "de" gets the German text; every other value, including "DE" or "de-AT",
 * gets "Services".
 */
private fun servicesTabLabel(language: String) = if (language == "de") "Dienste" else "Services"

/*
 * Applies a toggle change to the in-memory consent model. This covers purposes, special features,
 * stacks and vendors in TCFData, and non-IAB categories and services in the settings list. The
 * handlers mutate the matched objects in place. Only the category and service handlers also report
 * each change through addUserDecision, and ids with no match are ignored.
 */
package com.usercentrics.sdk.containers.tcf

import com.usercentrics.sdk.services.settings.Category
import com.usercentrics.sdk.services.settings.Service
import com.usercentrics.sdk.services.tcf.interfaces.TCFData

// ---------
// Purpose container handlers

internal fun onPurposeToggleHandler(
    tcfData: TCFData,
    id: Int,
    consentStatus: Boolean,
    legitimateInterestStatus: Boolean?
) {
    // Consent is set whenever the purpose is found. Legitimate interest changes only when a
    // non-null status is passed, so null keeps the existing value: for example (true, null) sets
    // consent and leaves legitimateInterestConsent untouched.
    val purpose = tcfData.purposes.firstOrNull { it.id == id }
    purpose?.let {
        it.consent = consentStatus
    }
    legitimateInterestStatus?.let {
        purpose?.let {
            it.legitimateInterestConsent = legitimateInterestStatus
        }
    }
}

internal fun onSpecialFeatureToggleHandler(
    tcfData: TCFData,
    id: Int,
    consentStatus: Boolean
) {
    tcfData.specialFeatures.firstOrNull { it.id == id }?.let {
        it.consent = consentStatus
    }
}

internal fun onStackToggleHandler(
    tcfData: TCFData,
    id: Int,
    consentStatus: Boolean
) {
    // A stack stores no state of its own here. Its consent cascades to every purpose and special
    // feature whose id appears in its lists, and listed ids with no matching entry are skipped.
    val stack = tcfData.stacks.firstOrNull {  it.id == id }
    stack?.let {
        tcfData.purposes.forEach { purpose ->
            if (stack.purposeIds.contains(purpose.id)) {
                purpose.consent = consentStatus
            }
        }
        tcfData.specialFeatures.forEach { feature ->
            if (stack.specialFeatureIds.contains(feature.id)) {
                feature.consent = consentStatus
            }
        }
    }
}

// ---------
// Vendor container handlers

internal fun onCategoryToggleHandler(
    categories: List<Category>,
    id: String,
    consentStatus: Boolean,
    addUserDecision: (String, Boolean) -> Unit
) {
    // Every service in the category is set, essential ones included, with one addUserDecision call
    // per service. An empty category records nothing.
    val category = categories.firstOrNull { it.slug == id }
    category?.let {
        category.services?.forEach { service ->
            service.consent.status = consentStatus
            addUserDecision(service.id, consentStatus)
        }
    }
}

internal fun onServiceToggleHandler(
    category: Category,
    service: Service,
    consentStatus: Boolean,
    addUserDecision: (String, Boolean) -> Unit
) {
    // The copy held in the category's own list is updated, not the passed-in service object. If
    // the service is not in that category, no decision is recorded.
    val categoryService = category.services.firstOrNull { it.id == service.id }
    categoryService?.let {
        categoryService.consent.status = consentStatus
        addUserDecision(service.id, consentStatus)
    }
}

internal fun onVendorToggleHandler(
    tcfData: TCFData,
    id: Int,
    consentStatus: Boolean,
    legitimateInterestStatus: Boolean?
) {
    // Follows the purpose rules: consent is always set when the vendor exists, and legitimate
    // interest changes only for a non-null status.
    val vendor = tcfData.vendors.firstOrNull { it.id == id }
    vendor?.let {
        vendor.consent = consentStatus
    }
    legitimateInterestStatus?.let {
        vendor?.let {
            vendor.legitimateInterestConsent = legitimateInterestStatus
        }
    }
}

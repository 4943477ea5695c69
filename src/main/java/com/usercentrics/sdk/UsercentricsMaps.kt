/*
 * Builds the row models the consent UI lists: each TCF purpose, special feature, stack and vendor,
 * and each category, paired with the state of its switch. Purposes, special features and vendors
 * take their own consent flag, and categories take the status from getCategoryStatus. A stack's
 * state is derived from its members, and a stack whose ids match nothing counts as on, because all
 * over an empty list is true. The output keeps input order, one entry per input item.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.services.settings.Category
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialFeature
import com.usercentrics.sdk.services.tcf.interfaces.TCFStack
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor
import com.usercentrics.sdk.utils.getCategoryStatus

/**
 * checked is the switch state shown for the row; the item is carried whole for its texts and id.
 */
internal data class PurposeProps(val checked: Boolean, val purpose: TCFPurpose)

internal data class SpecialFeatureProps(val checked: Boolean, val specialFeature: TCFSpecialFeature)

internal data class StackProps(val checked: Boolean, val stack: TCFStack)

internal data class VendorProps(val checked: Boolean, val vendor: TCFVendor)

internal data class CategoryProps(val checked: Boolean, val category: Category)

/** Pairs each TCF item and category with whether its switch shows as on. */
internal object UsercentricsMaps {
    fun mapPurposes(tcfData: TCFData) = tcfData.purposes.map { PurposeProps(it.consent, it) }

    fun mapSpecialFeatures(tcfData: TCFData) = tcfData.specialFeatures.map { SpecialFeatureProps(it.consent, it) }

    /** A stack is on when all its purposes and special features are. */
    fun mapStacks(tcfData: TCFData) = tcfData.stacks.map { stack ->
        StackProps(
            tcfData.purposes.filter { it.id in stack.purposeIds }.all { it.consent } &&
                tcfData.specialFeatures.filter { it.id in stack.specialFeatureIds }.all { it.consent },
            stack
        )
    }

    fun mapVendors(tcfData: TCFData) = tcfData.vendors.map { VendorProps(it.consent, it) }

    /**
     * Takes the list as given; viewData in UsercentricsView drops hidden categories before
     * calling.
     */
    fun mapCategories(categories: List<Category>) = categories.map { CategoryProps(getCategoryStatus(it), it) }
}

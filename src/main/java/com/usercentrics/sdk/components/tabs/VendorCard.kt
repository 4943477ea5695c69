/*
 * Builds one expandable consent card for an IAB vendor. During construction it first fills six
 * fixed slots in vendorSections from the vendor's purpose, feature and policy data. It then builds
 * a TCFCard with the vendor's consent and legitimate-interest toggles, and sends toggle changes to
 * onVendorToggleHandler. createContent is passed to the card as a lambda and turns the filled
 * slots into titled list or link sections below a divider.
 */
package com.usercentrics.sdk.components.tabs

import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.components.Divider
import com.usercentrics.sdk.components.Link
import com.usercentrics.sdk.components.TCFCard
import com.usercentrics.sdk.containers.tcf.onVendorToggleHandler
import com.usercentrics.sdk.services.settings.TCFUISettings
import com.usercentrics.sdk.services.tcf.interfaces.IdAndName
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor
import com.usercentrics.sdk.utils.getIntPixels

/**
 * This class does not add the card to parent itself; VendorsTab adds card.container after
 * construction.
 */
internal class VendorCard(
        private val context: Context,
        parent: LinearLayout,
        private val uiSettings: TCFUISettings,
        tcfData: TCFData,
        consentLabel: String,
        legitLabel: String,
        private val vendor: TCFVendor
) {
    /**
     * The slot order is fixed: 0 purposes, 1 legitimate-interest purposes, 2 special purposes, 3
     * features, 4 special features, 5 privacy policy link. A slot stays null when the vendor has
     * nothing for it, and createContent renders the non-null slots in this index order.
     */
    var vendorSections: MutableList<VendorSection?> = MutableList(6) { null }
    var card: TCFCard

    init {
        // The sections are filled before the TCFCard is built, so createContent finds them
        // populated even if the card calls createExpandableContent during its own construction.
        createVendorSections()

        card = TCFCard(
                context = context,
                parent = parent,
                cardTag = "vendor-${vendor.id}",
                cardLabel = vendor.name,
                consentStatus = if (vendor.showConsentToggle) vendor.consent else null,
                legitStatus = if (vendor.showLegitimateInterestConsentToggle) vendor.legitimateInterestConsent else null,
                consentLabel = consentLabel,
                legitLabel = legitLabel,
                handleChange = { consentStatus: Boolean, legitimateInterestStatus: Boolean? ->
                    onVendorToggleHandler(tcfData, vendor.id, consentStatus, legitimateInterestStatus)
                },
                createExpandableContent = { createContent() }
        )
    }

    /**
     * Only the name is kept, with a bullet and a space in front of it, so "Storage" becomes "•
     * Storage". An empty list gives an empty list.
     */
    private fun getListItems(list: List<IdAndName>): List<String> {
        return list.map { "\u2022 ${it.name}" }
    }

    private fun createVendorSections() {
        if (vendor.purposes.isNotEmpty()) {
            vendorSections[0] = VendorSection(
                    type = "list",
                    title = uiSettings.labels.vendor.purposes,
                    content = getListItems(vendor.purposes),
                    tag = "purposes"
            )
        }

        if (vendor.legitimateInterestPurposes.isNotEmpty()) {
            vendorSections[1] = VendorSection(
                    type = "list",
                    title = uiSettings.labels.vendor.legitimateInterest,
                    content = getListItems(vendor.legitimateInterestPurposes),
                    tag = "legitimatePurposes"
            )
        }

        if (vendor.specialPurposes.isNotEmpty()) {
            vendorSections[2] = VendorSection(
                    type = "list",
                    title = uiSettings.labels.vendor.specialPurposes,
                    content = getListItems(vendor.specialPurposes),
                    tag = "specialPurposes"
            )
        }

        if (vendor.features.isNotEmpty()) {
            vendorSections[3] = VendorSection(
                    type = "list",
                    title = uiSettings.labels.vendor.features,
                    content = getListItems(vendor.features),
                    tag = "features"
            )
        }

        if (vendor.specialFeatures.isNotEmpty()) {
            vendorSections[4] = VendorSection(
                    type = "list",
                    title = uiSettings.labels.vendor.specialFeatures,
                    content = getListItems(vendor.specialFeatures),
                    tag = "specialFeatures"
            )
        }

        // isNotBlank is used rather than isNotEmpty, so a URL made only of whitespace also leaves
        // slot 5 null. The content of this slot is a single String, not a list.
        if (vendor.policyUrl.isNotBlank()) {
            vendorSections[5] = VendorSection(
                    type = "link",
                    title = uiSettings.labels.vendor.privacyPolicy,
                    content = vendor.policyUrl,
                    tag = "privacyLink"
            )
        }
    }

    /**
     * The unchecked cast follows from createVendorSections, which always pairs type "list" with a
     * List<String> and type "link" with a String.
     */
    @Suppress("UNCHECKED_CAST")
    private fun createContent(): LinearLayout {
        val vendorPadding = getIntPixels(context, 12)
        val contentContainer = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
            // The divider is always the first child, even when every slot is null and no section
            // follows it.
            addView(Divider(context, 0).container)
        }

        vendorSections.forEachIndexed { i, v ->
            if (v != null) {
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                val section = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    setLayoutParams(layoutParams)

                    // The bottom padding of 16 applies only to the section at index 5, the
                    // privacy-link slot. Every other section uses vendorPadding (12) on all four
                    // sides.
                    val bottomPadding = if (i == vendorSections.lastIndex) {
                        getIntPixels(context, 16)
                    } else {
                        vendorPadding
                    }
                    setPadding(vendorPadding, vendorPadding, vendorPadding, bottomPadding)
                }

                val vendorTitle = TextView(context).apply {
                    text = v.title
                    typeface = Theme.fontRegular
                    setTextColor(Theme.fontColorPalette.secondary)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.smallSize)
                }

                section.addView(vendorTitle)

                val contentLayoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // This single LayoutParams object, with a top margin of 4, is shared by every
                // list-item TextView in the section.
                contentLayoutParams.setMargins(0, getIntPixels(context, 4), 0, 0)

                // A type other than "list" or "link" adds only the title.
                when (v.type) {
                    "list" -> {
                        (v.content as List<String>).forEach { listItem ->
                            section.addView(
                                    TextView(context).apply {
                                        setTextColor(Theme.fontColorPalette.primary)
                                        this.layoutParams = contentLayoutParams
                                        text = listItem
                                        typeface = Theme.fontRegular
                                        setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize)
                                    }
                            )
                        }
                    }
                    "link" -> {
                        // The URL is used both as the visible label and as the target.
                        val url = v.content as String
                        val link = Link(
                            context = context,
                            label = url,
                            url = url,
                            labelAsUrl = false,
                            topMargin = getIntPixels(context, 4)
                        )
                        section.addView(link.container)
                    }
                }
                contentContainer.addView(section)
            }
        }
        return contentContainer
    }
}

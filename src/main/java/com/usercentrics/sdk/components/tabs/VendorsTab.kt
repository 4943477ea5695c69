/*
 * Builds the vertical content of the vendors tab. It starts with an IAB section holding one
 * VendorCard per mapped vendor. It continues with a non-IAB section holding a ServiceCard for
 * every service of every category, and ends with an optional copyable controller id. All of these
 * are added to container, in that order, during construction. Service toggles are reported through
 * the addUserDecision and synchronizeNonIab callbacks, and each ServiceCard is passed to
 * saveServiceCard under its service id.
 */
package com.usercentrics.sdk.components.tabs

import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.UsercentricsMaps
import com.usercentrics.sdk.components.CopyView
import com.usercentrics.sdk.containers.tcf.TCFTabsHelper
import com.usercentrics.sdk.containers.tcf.onServiceToggleHandler
import com.usercentrics.sdk.services.settings.Category
import com.usercentrics.sdk.services.settings.TCFUISettings
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.utils.getIntPixels

internal class VendorsTab(
        private val context: Context,
        private val tcfData: TCFData,
        categories: List<Category>,
        controllerId: String,
        private val uiSettings: TCFUISettings,
        internal val addUserDecision: (String, Boolean) -> Unit,
        private val saveServiceCard: (String, ServiceCard) -> Unit,
        internal val synchronizeNonIab: (String, String, Boolean) -> Unit
) {
    var container: LinearLayout

    init {
        container = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
        }

        // With no vendors, neither the IAB title nor any vendor card is added. The cards shown,
        // and their order, come from UsercentricsMaps.mapVendors rather than directly from
        // tcfData.vendors.
        if (tcfData.vendors.isNotEmpty()) {
            val mapVendors = UsercentricsMaps.mapVendors(tcfData)
            val vendorTitle = TCFTabsHelper.createSectionTitle(context, uiSettings.labels.general.iabVendors, 16)

            container.addView(vendorTitle)

            mapVendors.forEach { item ->
                val vendorCard = VendorCard(
                        context = context,
                        parent = container,
                        uiSettings = uiSettings,
                        tcfData = tcfData,
                        consentLabel = uiSettings.toggles.consent.label,
                        legitLabel = uiSettings.toggles.legitimateInterest.label,
                        vendor = item.vendor
                )
                container.addView(vendorCard.card.container)
            }
        }

        // Unlike the IAB title, this title is added even when no category has any services.
        val nonIabtitle = TCFTabsHelper.createSectionTitle(context, uiSettings.labels.general.nonIabVendors, 16)
        container.addView(nonIabtitle)

        // Only the first service of the first category gets a top margin of 16; every other card
        // gets null. If the first category has no services, no card gets the margin.
        categories.forEachIndexed { categoryIndex, category ->
            category.services.forEachIndexed { serviceIndex, service ->
                val serviceCard =
                        ServiceCard(
                                context = context,
                                parent = container,
                                service = service,
                                uiLabels = uiSettings.labels.nonTCFLabels,
                                categorySlug = category.slug,
                                categoryName = category.label,
                                cardTag = service.id,
                                topMargin = if (categoryIndex == 0 && serviceIndex == 0) 16 else null,
                                bottomMargin = null,
                                handleChange = { categorySlug, serviceId, isNested, newStatus ->
                                    onServiceToggleHandler(category, service, newStatus, addUserDecision)
                                    synchronizeNonIab(categorySlug, serviceId, newStatus)
                                }
                        )
                // The handleChange lambda above first calls onServiceToggleHandler with the
                // captured category and service and the addUserDecision callback. It then calls
                // synchronizeNonIab with the slug and id the card reports. The isNested argument
                // is ignored.
                val cardContainer = serviceCard.card.container
                // The card is saved under service.id, the same value used as its cardTag, before
                // it is added to container.
                saveServiceCard(service.id, serviceCard)
                container.addView(cardContainer)
            }
        }

        // A blank controller id adds nothing to the tab.
        if (controllerId.isNotBlank()) {
            val controllerInfo = createCopyInfo(
                    context,
                uiSettings.labels.nonTCFLabels.general.controllerId,
                controllerId
            ).apply {
                tag = "controllerId"
            }
            container.addView(controllerInfo)
        }
    }

    /**
     * Returns a vertical block with a margin of 24 above and below. It holds a small title in the
     * secondary colour, followed by a CopyView of info placed 4 below the title.
     */
    private fun createCopyInfo(context: Context, title: String, info: String): LinearLayout {
        val padding = getIntPixels(context, 24)
        val containerLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        containerLayoutParams.setMargins(0, padding, 0, padding)

        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = containerLayoutParams
        }

        val titleTextView = TextView(context).apply {
            text = title
            typeface = Theme.fontRegular
            setTextColor(Theme.fontColorPalette.secondary)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.smallSize)
        }

        container.addView(titleTextView)
        container.addView(CopyView(context, info, topMargin = getIntPixels(context, 4)).container)
        return container
    }
}

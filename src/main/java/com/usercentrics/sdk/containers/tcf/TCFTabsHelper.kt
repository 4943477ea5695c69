/*
 * Builds the purposes and vendors tabs of the TCF consent screen and keeps the non-IAB category
 * and service switches in step across them. Each tab is given callbacks that register its category
 * cards and service cards in this helper's maps. Each tab also gets a shared callback that sends
 * every toggle change back into synchronizeNonIab. That method sets the matching service switches,
 * recomputes the category switch from the category model, and updates the service rows nested
 * inside the category card. A category's card must be registered before a change in that category
 * is synchronized, because the lookup is asserted non-null.
 */
package com.usercentrics.sdk.containers.tcf

import android.content.Context
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.google.android.flexbox.FlexboxLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.components.Card
import com.usercentrics.sdk.components.tabs.PurposesTab
import com.usercentrics.sdk.components.tabs.ServiceCard
import com.usercentrics.sdk.components.tabs.VendorsTab
import com.usercentrics.sdk.containers.HeaderContainer
import com.usercentrics.sdk.services.settings.Category
import com.usercentrics.sdk.utils.getCategoryStatus
import com.usercentrics.sdk.utils.getIntPixels

internal class TCFTabsHelper(
    private val context: Context,
    private val controllerId: String,
    private val categoriesList: List<Category>,
    private val headerContainer: HeaderContainer,
    private val consentsScroll: NestedScrollView,
    private val addUserDecision: (String, Boolean) -> Unit
) {

    companion object {
        /**
         * Makes a bold, wrap-content title styled from Theme. A null topMargin counts as 0, and
         * the bottom margin is fixed at 16; both go through getIntPixels.
         */
        fun createSectionTitle(context: Context, label: String, topMargin: Int? = 0): TextView {
            val layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            layoutParams.setMargins(0, getIntPixels(context, topMargin ?: 0), 0, getIntPixels(context, 16))

            return TextView(context).apply {
                setLayoutParams(layoutParams)
                text = label
                typeface = Theme.fontBold
                setTextColor(Theme.fontColorPalette.primary)
                setTextSize(COMPLEX_UNIT_SP, Theme.bodySize)
            }
        }
    }

    /**
     * categoryCards is keyed by category slug and filled by the purposes tab callback.
     * serviceCards is keyed by service id and filled by the vendors tab callback. Registering the
     * same key again replaces the earlier card.
     */
    var categoryCards: MutableMap<String, Card> = mutableMapOf()
    var serviceCards: MutableMap<String, ServiceCard> = mutableMapOf()

    private var purposesContent: LinearLayout? = null
    lateinit var purposesTab: PurposesTab
    private var vendorsContent: LinearLayout? = null
    lateinit var vendorsTab: VendorsTab

    /**
     * Throws if TCFGlobalState.tcfData or tcfUI is null. Reading purposesTab before this call
     * throws UninitializedPropertyAccessException.
     */
    fun createPurposesTab(): PurposesTab {
        this.purposesTab = PurposesTab(
            this.context,
            TCFGlobalState.tcfData!!,
            this.categoriesList,
            TCFGlobalState.tcfUI!!,
            addUserDecision,
            { categoryId, card -> categoryCards[categoryId] = card },
            { categoryId, serviceId, consentStatus ->
                this.synchronizeNonIab(categoryId, serviceId, consentStatus)
            }
        )
        this.purposesContent = this.purposesTab.container
        return this.purposesTab
    }

    /**
     * Same null requirements as createPurposesTab, and vendorsTab stays uninitialized until this
     * runs.
     */
    fun createVendorsTab(): VendorsTab {
        this.vendorsTab = VendorsTab(
            this.context,
            TCFGlobalState.tcfData!!,
            this.categoriesList,
            this.controllerId,
            TCFGlobalState.tcfUI!!,
            addUserDecision,
            { id, card -> serviceCards[id] = card },
            { categoryId, serviceId, consentStatus ->
                this.synchronizeNonIab(categoryId, serviceId, consentStatus)
            }
        )
        this.vendorsContent = this.vendorsTab.container
        return this.vendorsTab
    }

    // ----------
    // Non-IAB synchronization

    private fun synchronizeNonIab(categoryId: String, serviceId: String?, consentStatus: Boolean) {
        // A null serviceId means the whole category was toggled, and a non-null one means a single
        // service was. If no category has this slug, neither branch runs and nothing changes.
        val category: Category? = this.categoriesList.firstOrNull { it.slug == categoryId }
        // Both branches use categoryCard with a non-null assertion. A known category whose card
        // was never registered therefore throws instead of being skipped.
        val categoryCard = this.categoryCards[categoryId]

        // From category to services:
        if (category != null && serviceId == null) {
            // Synchronize services
            val serviceIds = category.services
                .filterNot { it.isEssential }
                .map { it.id }
            // Only non-essential services follow the category. For a category with services a
            // (essential), b and c, serviceIds is [b, c], so the b and c switches are set and a
            // keeps its state. Ids without a registered card are passed over.
            this.serviceCards
                .filterKeys { serviceIds.contains(it) }
                .values
                .toList()
                .let {
                    updateServiceCards(it, consentStatus)
                }

            // Update category
            this.updateCategoryStatus(category)

            // Update consents of services nested inside category card
            this.updateCategoryNestedServices(categoryCard!!, serviceIds, consentStatus)
        }

        // From service to category:
        if (category != null && serviceId != null) {
            // Synchronize single service
            this.serviceCards
                .filterKeys { it == serviceId }
                .values
                .toList()
                .let {
                    // The single-service path matches the id directly, without the essential
                    // filter. The category switch is then recomputed from the model rather than
                    // set to consentStatus, because the other services may still differ.
                    updateServiceCards(it, consentStatus)
                }

            // Update category
            this.updateCategoryStatus(category)

            // Update consents of services nested inside category card
            this.updateCategoryNestedServices(categoryCard!!, listOf(serviceId), consentStatus)
        }
    }

    private fun updateServiceCards(
        serviceCards: List<ServiceCard>,
        consentStatus: Boolean
    ) {
        // Relies on a fixed view tree: the card's first child is a FlexboxLayout row, its second
        // child is a FlexboxLayout, and that one's first child is the switch. Any other layout
        // fails with a cast exception.
        serviceCards.forEach { service ->
            val topRow = service.card.container.getChildAt(0) as FlexboxLayout
            val rightFlexbox = topRow.getChildAt(1) as FlexboxLayout
            val toggle = rightFlexbox.getChildAt(0) as SwitchCompat
            toggle.isChecked = consentStatus
        }
    }

    /**
     * The switch takes getCategoryStatus() from the model, not the value that triggered the sync.
     * A slug with no registered card is skipped.
     */
    private fun updateCategoryStatus(category: Category) {
        val categoryCard = categoryCards[category.slug]
        categoryCard?.let {
            val topRow = categoryCard.container.getChildAt(0) as FlexboxLayout
            val rightFlexbox = topRow.getChildAt(1) as FlexboxLayout
            val toggle = rightFlexbox.getChildAt(0) as SwitchCompat
            toggle.isChecked = category.getCategoryStatus()
        }
    }

    private fun updateCategoryNestedServices(
        categoryCard: Card,
        serviceIds: List<String>,
        consentStatus: Boolean
    ) {
        // Expects the nested services block as the card's third child. The loop starts at index 1,
        // so the wrapper's first child is never treated as a row. Rows match when their String tag
        // equals a service id, and untagged rows are ignored.
        val nestedServices = categoryCard.container.getChildAt(2) as ConstraintLayout
        val servicesWrapper = nestedServices.getChildAt(0) as LinearLayout
        for (index in 1 until servicesWrapper.childCount) {
            val serviceCard = servicesWrapper.getChildAt(index) as FlexboxLayout
            val tag = serviceCard.tag as? String
            if (tag != null && serviceIds.contains(tag)) {
                val toggle = serviceCard.getChildAt(0) as SwitchCompat
                toggle.isChecked = consentStatus
            }
        }
    }

}

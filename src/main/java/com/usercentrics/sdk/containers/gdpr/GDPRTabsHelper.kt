/*
 * Builds the categories and services tabs of the GDPR screen and keeps their consent switches in
 * step. Call both create methods before any card callback fires, because the handlers read both
 * lateinit tabs. An info tap on a category card opens tab 1, scrolls to the matching service card,
 * flashes its background and opens its details if they are collapsed. A switch change writes the
 * new status onto the shared Category objects, reports it through addUserDecision, and then
 * synchronizeStatus walks fixed child indexes of the card views to update the switches on both
 * tabs.
 */
package com.usercentrics.sdk.containers.gdpr

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.google.android.flexbox.FlexboxLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.ViewData
import com.usercentrics.sdk.components.tabs.CategoriesTab
import com.usercentrics.sdk.components.tabs.ServicesTab
import com.usercentrics.sdk.containers.HeaderContainer
import com.usercentrics.sdk.services.settings.Category
import com.usercentrics.sdk.services.settings.UISettings
import com.usercentrics.sdk.utils.getCategoryStatus
import com.usercentrics.sdk.utils.getIntPixels

class GDPRTabsHelper(
    private var context: Context,
    private val data: ViewData,
    private val categoriesList: List<Category>,
    private var headerContainer: HeaderContainer,
    private var servicesScroll: NestedScrollView,
    private val addUserDecision: (serviceId: String, status: Boolean) -> Unit,
) {

    /**
     * Assigned only by createCategoriesTab; synchronizeStatus reads it, so a switch change before
     * creation throws UninitializedPropertyAccessException.
     */
    lateinit var categoriesTab: CategoriesTab
    private lateinit var categoriesContent: LinearLayout

    fun createCategoriesTab(): CategoriesTab {
        // Both callbacks route back into this helper, so card taps in this tab drive scrolling and
        // synchronization of the other tab.
        categoriesTab = CategoriesTab(context, categoriesList,
            { serviceId -> handleServiceInfo(serviceId) },
            { categorySlug, serviceId, isNested, isAccepted ->
                handleSwitchChange(categorySlug, serviceId, isNested, isAccepted) })
        categoriesContent = categoriesTab.container
        return categoriesTab
    }

    /**
     * Assigned only by createServicesTab and read by both handlers; handleServiceInfo uses it to
     * find the card to scroll to.
     */
    lateinit var servicesTab: ServicesTab
    private lateinit var servicesContent: LinearLayout

    fun createServicesTab(): ServicesTab {
        // The cast throws if data.gdprUI is not a UISettings.
        servicesTab = ServicesTab(context, data.gdprUI as UISettings, data.controllerId, categoriesList,
            { categorySlug, serviceId, isNested, isAccepted ->
                handleSwitchChange(categorySlug, serviceId, isNested, isAccepted) })
        servicesContent = servicesTab.container
        return servicesTab
    }

    /**
     * Finds the services-tab card whose tag equals serviceId; with no match, nothing is changed or
     * scheduled.
     */
    private fun handleServiceInfo(serviceId: String) {

        // find the relevant service card
        val serviceCard = servicesTab.getAllCards().firstOrNull { card ->
            card.tag == serviceId
        }
        
        // The no-argument Handler binds to the calling thread's Looper, so the delayed view
        // updates below run on that thread.
        val handler = Handler()
        
        // The delays form this timeline: scroll at 500 ms, highlight at 1500 ms, restore at 2000
        // ms, and the info click at 2500 ms.
        val timeInNormalState = 1500L
        val timeInOutlinedState = 500L

        val servicePopupDelay = 500L

        val navBarHeight = context.getIntPixels(50)
        // Measured now, before the tab change and the bar collapse, so it holds the header's
        // height at the moment of the tap.
        val headerHeight = headerContainer.container.measuredHeight

        serviceCard?.also { card ->
            // card background, used for the highlight
            val cardBg = card.background as GradientDrawable

            // open service tab
            headerContainer.tabsHeader.changeTab(1)

            // scroll
            handler.postDelayed({
                // The target is the current offset plus the card's on-screen top, minus the space
                // taken by the chrome. For example, with scrollY 200, top 900, header 300, nav 150
                // and action bar 168, the expanded case gives 200+900-300-150-168 = 482, and the
                // collapsed case gives 200+900-300-168 = 632.
                val scrollY = servicesScroll.scrollY
                
                val location = IntArray(2)
                card.getLocationOnScreen(location)
                
                val top = location[1]
    
                val typedValue = TypedValue()
                // If the theme does not resolve actionBarSize, the bars neither collapse nor
                // scroll, but the highlight and info click still run.
                if (context.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {

                    val actionBarHeight = TypedValue.complexToDimensionPixelSize(
                        typedValue.data,
                        context.resources.displayMetrics
                    )

                    val finalPosition = if (headerContainer.collapsingContainer.isExpanded) {
                        scrollY + top - headerHeight - navBarHeight - actionBarHeight
                    } else {
                        scrollY + top - (navBarHeight * 2) - actionBarHeight
                    }

                    // The bars collapse with animation in the same step as the scroll, so the next
                    // tap is measured in the collapsed state.
                    headerContainer.collapsingContainer.barsView.setExpanded(false, true)
                    servicesScroll.smoothScrollTo(0, finalPosition)
                }
                
            }, timeInOutlinedState)

            // highlight the card
            handler.postDelayed({ cardBg.setColor(0x0D0045A5) }, timeInNormalState)

            // restore the card background
            handler.postDelayed({ cardBg.setColor(Theme.colorPalette.background) }, timeInNormalState + timeInOutlinedState)

            // The info button is clicked only when child 1 is GONE, so a card that is already
            // expanded is not toggled.
            val cardBottom = card.getChildAt(1) as ConstraintLayout
            if (cardBottom.visibility == View.GONE) {
                handler.postDelayed(
                    {
                        // The path child 0, then child 1, then child 1 depends on the view order
                        // that ServicesTab builds.
                        val nextContainer = card.getChildAt(0) as FlexboxLayout
                        val nextInfoContainer = nextContainer.getChildAt(1) as FlexboxLayout
                        val infoBtn = nextInfoContainer.getChildAt(1)
    
                        infoBtn.performClick()
                    }, timeInNormalState + timeInOutlinedState + servicePopupDelay)
            }
        }
    }

    /**
     * The value "all" for serviceId marks a category-level switch; any other value names a single
     * service inside the category.
     */
    private fun handleSwitchChange(
        categorySlug: String,
        serviceId: String,
        isNested: Boolean,
        isAccepted: Boolean
    ) {
        // synchronize Categories and Services cards
        val updatedServices = mutableSetOf<String>()
        // If no category has this slug, nothing is changed or reported.
        val category = categoriesList.firstOrNull { category -> category.slug == categorySlug }

        // Only services whose status differs are changed and reported, and each change calls
        // synchronizeStatus with the ids gathered so far. For example, accepting with A off, B on
        // and C off updates A and C, and synchronizeStatus runs with [A] and then with [A, C].
        if (serviceId == "all") {
            category?.also { cat ->
                cat.services?.forEach { service ->
                    if (service.consent.status != isAccepted) {
                        service.consent.status = isAccepted
                        updatedServices.add(service.id)
                        addUserDecision(service.id, isAccepted)
                        synchronizeStatus(
                            "category", categorySlug, false, categoriesList, updatedServices.toList()
                        )
                    }
                }
            }
        }
        // single service
        else {
            // A single service is set and reported even when its status is unchanged; an unknown
            // id does nothing.
            val service = category?.services?.firstOrNull { it.id == serviceId }
            service?.also {
                it.consent.status = isAccepted
                addUserDecision(service.id, isAccepted)
                synchronizeStatus(
                    "service", categorySlug, isNested, categoriesList, listOf(serviceId)
                )
            }
        }
    }

    private fun synchronizeStatus(
        updateType: String,
        categorySlug: String,
        isNested: Boolean,
        newCategoriesList: List<Category>,
        updatedServiceId: List<String>
    ) {
        // These lookups run on every call, so cards are matched by their tags at the time of the
        // change.
        val categoriesCards = categoriesTab.getAllCards()
        val servicesCards = servicesTab.getAllCards()

        val categoryState = newCategoriesList.firstOrNull { category -> category.slug == categorySlug }
        val categoryCard = categoriesCards.firstOrNull { view ->
            view.tag == categorySlug
        }

        // Nothing is updated unless both the model category and a categories-tab card tagged with
        // the slug exist.
        if (categoryState != null && categoryCard != null) {
            // Child 2 of a category card holds the nested service rows. Row index+1 of the inner
            // layout pairs with services[index], which leaves row 0 outside the loop.
            val categoryContainer = categoryCard.getChildAt(2) as ConstraintLayout
            val categoryContainerInner = categoryContainer.getChildAt(0) as LinearLayout

            when (updateType) {
                "category" -> {
                    // Every nested switch in the category is reset from the model, not only the
                    // switches of the services just changed.
                    categoryState.services.forEachIndexed { index, serviceState ->
                        val nextContainer = categoryContainerInner.getChildAt(index + 1) as FlexboxLayout
                        val nextInnerContainer = nextContainer.getChildAt(0) as FlexboxLayout
                        val serviceSwitch = nextInnerContainer.getChildAt(0) as SwitchCompat

                        serviceSwitch.isChecked = serviceState.consent.status
                    }

                    // In the services tab, only cards whose tag is in updatedServiceId are
                    // touched, and essential services are skipped.
                    val updatedServiceCards = servicesCards.filter { card ->
                        card.tag in updatedServiceId
                    }

                    updatedServiceCards.forEach { card ->
                        val service = categoryState.services.firstOrNull { service -> service.id == card.tag }
                        val cardInnerContainerTop = card.getChildAt(0) as FlexboxLayout
                        val serviceInnerContainer = cardInnerContainerTop.getChildAt(1) as FlexboxLayout

                        service?.also {
                            if (!service.isEssential) {
                                val serviceSwitch = serviceInnerContainer.getChildAt(0) as SwitchCompat
                                serviceSwitch.isChecked = service.consent.status
                            }
                        }
                    }
                }
                "service" -> {
                    // Only the first id in the list is used.
                    val serviceState = categoryState.services.firstOrNull { service -> service.id == updatedServiceId[0] }

                    serviceState?.also {

                        // Scans rows 1 through size for the row tagged with the service id and
                        // stops at the first match.
                        for (index in 1..categoryState.services.size) {
                            val nextContainer = categoryContainerInner.getChildAt(index) as FlexboxLayout

                            if (nextContainer.tag == serviceState.id) {
                                val nextInnerContainer = nextContainer.getChildAt(0) as FlexboxLayout
                                val serviceSwitch = nextInnerContainer.getChildAt(0) as SwitchCompat

                                serviceSwitch.isChecked = serviceState.consent.status
                                break
                            }
                        }

                        // update category switch status
                        if (!categoryState.isEssential) {
                            val categoryCardInnerContainerTop = categoryCard.getChildAt(0) as FlexboxLayout
                            val categoryCardSwitchContainer = categoryCardInnerContainerTop.getChildAt(1) as FlexboxLayout
                            val categoryCardSwitch = categoryCardSwitchContainer.getChildAt(0) as SwitchCompat

                            // The category switch is recomputed from its services' states by
                            // getCategoryStatus rather than set to the single new value.
                            categoryCardSwitch.isChecked = getCategoryStatus(categoryState)
                        }

                        // update Service tab
                        if (isNested && !serviceState.isEssential) {
                            val updatedServiceCard =
                                servicesCards.firstOrNull { card -> card.tag == updatedServiceId[0] }
                            val cardInnerContainerTop = updatedServiceCard?.getChildAt(0) as FlexboxLayout
                            val serviceInnerContainer = cardInnerContainerTop.getChildAt(1) as FlexboxLayout

                            val serviceSwitch = serviceInnerContainer.getChildAt(0) as SwitchCompat

                            serviceSwitch.isChecked = serviceState.consent.status
                        }
                    }
                }
            }
        }
    }
}

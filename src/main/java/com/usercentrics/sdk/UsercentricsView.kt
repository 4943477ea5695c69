/*
 * Drives the predefined consent UI around one Usercentrics instance: initialize must come first,
 * then getView builds a FrameLayout whose content is replaced whole each time a layer is shown.
 * Every layer rereads settings, services, categories and TCF data from the SDK through viewData,
 * so a language change shows on the next redraw. Containers report switch changes through
 * addUserDecision into the decisions map, which each layer change clears and save reads. In TCF
 * mode the TCF data lives in TCFGlobalState, seeded by initializeTCFState, and save sends the
 * purposes and vendors from there.
 */
package com.usercentrics.sdk

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.usercentrics.sdk.containers.BottomContainer
import com.usercentrics.sdk.containers.HeaderContainer
import com.usercentrics.sdk.containers.ScrollContainer
import com.usercentrics.sdk.containers.gdpr.GDPRTabsHelper
import com.usercentrics.sdk.containers.tcf.TCFFirstLayer
import com.usercentrics.sdk.containers.tcf.TCFGlobalState
import com.usercentrics.sdk.containers.tcf.TCFSecondLayer
import com.usercentrics.sdk.services.dataFacade.CONSENT_TYPE
import com.usercentrics.sdk.services.settings.UISettings
import com.usercentrics.sdk.services.tcf.TCF_DECISION_UI_LAYER
import com.usercentrics.sdk.services.tcf.interfaces.TCFUserDecisionOnPurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFUserDecisionOnSpecialFeature
import com.usercentrics.sdk.services.tcf.interfaces.TCFUserDecisionOnVendor
import com.usercentrics.sdk.services.tcf.interfaces.TCFUserDecisions
import com.usercentrics.sdk.utils.getHeaderLinks
import com.usercentrics.sdk.utils.getTopButtons

/**
 * The predefined UI: a first layer (title, description, links, accept all / deny all and a way to
 * the settings) and a second layer with the categories and services (GDPR) or purposes and vendors
 * (TCF), each switch a decision that "save" sends. Built in code, as the containers are.
 */
class UsercentricsView {
    /**
     * Set by initialize and read by every other member, so calling getView first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var usercentrics: Usercentrics
    private lateinit var context: Context
    private lateinit var frame: FrameLayout
    private lateinit var dismissView: () -> Unit
    /**
     * Maps a service id to its last chosen status; a switch flipped twice keeps one entry with its
     * latest value, and the linked map keeps the order of first flips for save.
     */
    private val decisions = linkedMapOf<String, Boolean>()

    fun initialize(usercentrics: Usercentrics) {
        this.usercentrics = usercentrics
    }

    fun getView(context: Any, fonts: Map<String, Any?>?, dismissView: () -> Unit): View {
        // context is typed Any, so anything other than an Android Context fails here with
        // ClassCastException.
        this.context = context as Context
        this.frame = FrameLayout(context)
        // Wraps the caller's callback so that a TCF UI is reported closed to the SDK before the
        // host removes the view; the top buttons and save both close through this wrapper.
        this.dismissView = {
            if (isTCF()) usercentrics.setTCFUIAsClosed({}, {})
            dismissView()
        }
        // fonts must map names to Typeface values; the cast is unchecked, so nothing here checks
        // the value types.
        @Suppress("UNCHECKED_CAST")
        Theme.initialize(uiSettings(), fonts as Map<String, Typeface>?)
        // The TCF UI is reported as open before the first layer is drawn; both result callbacks
        // are ignored.
        if (isTCF()) usercentrics.setTCFUIAsOpen({}, {})
        showFirstLayer()
        return frame
    }

    private fun isTCF() = viewData().uiVariant == UI_VARIANT.TCF

    /**
     * GDPR settings are used when present; otherwise the TCF settings must exist, or this throws
     * NullPointerException.
     */
    private fun uiSettings(): UISettingsInterface = viewData().let { it.gdprUI ?: it.tcfUI!! }

    private fun viewData(): ViewData {
        // getExtendedSettings must return settings, so the SDK has to be initialized before the
        // view is built. A missing controller id, service list or category list becomes an empty
        // value.
        val settings = usercentrics.getExtendedSettings()!!
        return ViewData(
            usercentrics.getControllerId() ?: "",
            usercentrics.getServices() ?: listOf(),
            (usercentrics.getCategories() ?: listOf()).filter { !it.isHidden },
            settings.ui, settings.tcfui, usercentrics.getTCFData(),
            if (settings.isTcfEnabled) UI_VARIANT.TCF else UI_VARIANT.DEFAULT
        )
    }

    /** A fresh layer: the bottom bar (id 2) and the header above it. */
    private fun newLayer(): Pair<HeaderContainer, BottomContainer> {
        val main = RelativeLayout(context)
        main.setBackgroundColor(Theme.colorPalette.background)
        val bottom = BottomContainer(context)
        main.addView(bottom.container)
        val header = HeaderContainer(context, main, bottom.container.id)
        // Removing the old layer first keeps exactly one layer in the frame; the old layer's views
        // and their listeners are dropped.
        frame.removeAllViews()
        frame.addView(main, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        return Pair(header, bottom)
    }

    private fun showFirstLayer() {
        // Decisions from the previous layer are discarded, so leaving the second layer without
        // saving forgets its switches.
        decisions.clear()
        val data = viewData()
        val ui = uiSettings()
        val (header, bottom) = newLayer()
        header.createHeaderView(ui, null, ::changeLanguage)
        // Null link labels or URLs become empty strings, so the header always gets non-null pairs.
        val links = getHeaderLinks(ui.links).map { Pair(it.first ?: "", it.second ?: "") }
        val gdpr = data.gdprUI
        if (gdpr != null) {
            val description = gdpr.firstLayer.description
            header.createTitle(gdpr.firstLayer.title)
            header.createDescription(
                if (description.isShortEnabled) description.short else null, description.default,
                gdpr.labels.general.readMore
            )
            header.createLinks(links)
        } else {
            val tcf = data.tcfUI!!
            header.createTitle(tcf.firstLayer.title)
            header.createDescription(null, tcf.firstLayer.description.default, "", tcf.firstLayer.appLayerNoteResurface)
            header.createLinks(links)
            header.createTCFLinks(listOf(
                Pair(tcf.buttons.manageSettings.label, { showSecondLayer(1) }),
                Pair(tcf.buttons.showVendorTab.label, { showSecondLayer(2) })
            ))
            // The TCF state is seeded before the TCF container is built; save later reads the
            // purposes, special features and vendors back from this same state.
            initializeTCFState(data)
            TCFFirstLayer(context, header.coordinator, ::addUserDecision)
        }
        bottom.createTopButtons(topButtons(TCF_DECISION_UI_LAYER.FIRST_LAYER))
        // Only the GDPR first layer gets a bottom button; in TCF the second layer is reached
        // through the TCF links above.
        if (gdpr != null) bottom.createBottomButton(gdpr.buttons.showMore.label) { showSecondLayer(1) }
        if (ui.poweredBy.isEnabled) bottom.createPoweredBy(ui.poweredBy)
    }

    /** tab 1 holds the categories (purposes for TCF), tab 2 the services (vendors). */
    private fun showSecondLayer(tab: Int) {
        decisions.clear()
        val data = viewData()
        val ui = uiSettings()
        val (header, bottom) = newLayer()
        // The back action rebuilds the first layer, which clears decisions again.
        header.createHeaderView(ui, ::showFirstLayer, ::changeLanguage)
        val gdpr = data.gdprUI
        if (gdpr != null) {
            header.createTitle(gdpr.secondLayer.title)
            header.createDescription(null, gdpr.secondLayer.description, "")
            header.createTabsHeader(tab, gdpr.secondLayer.tabs.categories.label, gdpr.secondLayer.tabs.services.label)
            // Both tabs are built every time; the boolean flags which of the two containers is the
            // selected tab.
            val tab1 = ScrollContainer(context, Theme.colorPalette.quaternary, tab == 1).container
            val tab2 = ScrollContainer(context, Theme.colorPalette.quaternary, tab == 2).container
            // ScrollingViewBehavior places each scroll container below the app bar in the
            // coordinator and lets it scroll the bar away.
            listOf(tab1, tab2).forEach {
                header.coordinator.addView(it)
                (it.layoutParams as CoordinatorLayout.LayoutParams).behavior = AppBarLayout.ScrollingViewBehavior()
            }
            header.tabsHeader.setTabListener(tab1, tab2)
            val tabs = GDPRTabsHelper(context, data, data.categories, header, tab2, ::addUserDecision)
            tab1.addView(tabs.createCategoriesTab().container)
            tab2.addView(tabs.createServicesTab().container)
        } else {
            val tcf = data.tcfUI!!
            header.createTitle(tcf.secondLayer.title)
            header.createDescription(null, tcf.secondLayer.description, "")
            header.createTabsHeader(tab, tcf.secondLayer.tabs.purposes.label, tcf.secondLayer.tabs.vendors.label)
            // The state is reseeded from freshly read TCF data each time this layer opens,
            // replacing whatever it held.
            initializeTCFState(data)
            TCFSecondLayer(context, header.coordinator, header, data.controllerId, tab, ::addUserDecision)
        }
        bottom.createTopButtons(topButtons(TCF_DECISION_UI_LAYER.SECOND_LAYER))
        // The save label comes from the GDPR buttons when present, else from the TCF buttons,
        // which must then exist.
        bottom.createBottomButton((gdpr?.buttons?.save ?: data.tcfUI!!.buttons.save).label) { save(TCF_DECISION_UI_LAYER.SECOND_LAYER) }
        if (ui.poweredBy.isEnabled) bottom.createPoweredBy(ui.poweredBy)
    }

    /**
     * viewData is called once per argument, and each call is a fresh read from the SDK.
     */
    private fun topButtons(layer: TCF_DECISION_UI_LAYER) = getTopButtons(
        context, isTCF(), viewData().gdprUI?.buttons, viewData().tcfUI?.buttons,
        {
            // Accept all first updates the TCF choices for this layer, then accepts every service
            // with explicit consent; the result callbacks are ignored.
            if (isTCF()) usercentrics.acceptAllForTCF(layer, {}, {})
            usercentrics.acceptAllServices(CONSENT_TYPE.EXPLICIT, {})
        },
        {
            // Deny all mirrors accept all: the TCF choices for this layer first, then every
            // service.
            if (isTCF()) usercentrics.denyAllForTCF(layer, {}, {})
            usercentrics.denyAllServices(CONSENT_TYPE.EXPLICIT, {})
        },
        { save(layer) },
        dismissView
    )

    private fun addUserDecision(serviceId: String, status: Boolean) {
        decisions[serviceId] = status
    }

    /** Sends the switches' decisions, then closes the UI. */
    private fun save(layer: TCF_DECISION_UI_LAYER) {
        // TCF choices are sent from the whole data in TCFGlobalState, not from decisions, so every
        // purpose, special feature and vendor goes out with its current consent and
        // legitimate-interest flags. Without TCF data, nothing TCF is sent.
        if (isTCF()) {
            TCFGlobalState.tcfData?.let { data ->
                usercentrics.updateChoicesForTCF(TCFUserDecisions(
                    data.purposes.map { TCFUserDecisionOnPurpose(it.id, it.consent, it.legitimateInterestConsent) },
                    data.specialFeatures.map { TCFUserDecisionOnSpecialFeature(it.id, it.consent) },
                    data.vendors.map { TCFUserDecisionOnVendor(it.id, it.consent, it.legitimateInterestConsent) }
                ), layer, {}, {})
            }
        }
        // With no switch flipped, the UI just closes. Otherwise the service decisions are sent,
        // and dismissView is handed to updateServices as its callback.
        val list = decisions.map { UserDecision(it.key, it.value) }
        if (list.isEmpty()) dismissView() else usercentrics.updateServices(list, CONSENT_TYPE.EXPLICIT, dismissView)
    }

    private fun initializeTCFState(data: ViewData) {
        TCFGlobalState.initializeTcfData(data.tcfData)
        TCFGlobalState.initializeUISettings(data.tcfUI)
        TCFGlobalState.initializeCategories(data.categories)
        TCFGlobalState.initializeControllerId(data.controllerId)
    }

    private fun changeLanguage(language: String) {
        // The callback given to the SDK rebuilds the first layer with the new texts, even when the
        // change came from the second layer, so unsaved decisions are dropped.
        usercentrics.changeLanguage(language, { showFirstLayer() })
    }
}

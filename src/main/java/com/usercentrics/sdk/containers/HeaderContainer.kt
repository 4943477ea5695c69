/*
 * Builds a header area inside the given RelativeLayout: a CoordinatorLayout placed above the
 * bottom container hosts a collapsing toolbar via CollapsingContainer, and the LinearLayout
 * container collects the header components. Each create method builds one component, stores it in
 * a lateinit field and appends its view to container, so the order of calls sets the order of
 * views. updateLabels later rewrites those components in place and needs createTitle and
 * createDescription, plus any component whose labels it changes, to have run first.
 */
package com.usercentrics.sdk.containers

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.RelativeLayout.ABOVE
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.usercentrics.sdk.UISettingsInterface
import com.usercentrics.sdk.components.HeaderText
import com.usercentrics.sdk.components.HeaderTitle
import com.usercentrics.sdk.components.HorizontalView
import com.usercentrics.sdk.components.Link
import com.usercentrics.sdk.components.TCFLink
import com.usercentrics.sdk.utils.getIntPixels

@SuppressLint("RestrictedApi")
class HeaderContainer(
    private val context: Context,
    mainContainer: RelativeLayout,
    bottomContainerId: Int
) {
    /**
     * Receives every created component's view in call order and is handed to CollapsingContainer.
     */
    val container: LinearLayout = LinearLayout(context)

    private val toolbar = Toolbar(context)
    private val collapsingView = CollapsingToolbarLayout(context)
    var collapsingContainer: CollapsingContainer
    val coordinator = CoordinatorLayout(context)

    /**
     * These are assigned only by the matching create methods; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var logoLanguage: LogoLanguageContainer
    lateinit var headerTitle: HeaderTitle
    lateinit var headerText: HeaderText
    lateinit var linksContainer: HorizontalView
    lateinit var tcfLinksContainer: HorizontalView
    lateinit var tabsHeader: TabsHeaderContainer

    init {
        coordinator.apply {
            layoutParams = CoordinatorLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            fitsSystemWindows = true
        }
        // Must come before the cast below: RelativeLayout.addView converts the
        // CoordinatorLayout.LayoutParams into RelativeLayout.LayoutParams, and the ABOVE rule then
        // keeps the coordinator's bottom edge above the view with bottomContainerId.
        mainContainer.addView(coordinator)
        (coordinator.layoutParams as RelativeLayout.LayoutParams).addRule(ABOVE, bottomContainerId)
        collapsingContainer = CollapsingContainer(
            context,
            coordinator,
            collapsingView,
            toolbar,
            container
        )
    }

    /**
     * The cast holds only once the toolbar's layoutParams are
     * CollapsingToolbarLayout.LayoutParams; assigning them back makes the toolbar lay out again at
     * the converted height.
     */
    fun updateStickyHeight(newHeight: Int) {
        val toolbarLayoutParams: CollapsingToolbarLayout.LayoutParams =
            toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams
        toolbarLayoutParams.height = context.getIntPixels(newHeight)
        toolbar.layoutParams = toolbarLayoutParams
    }

    fun createHeaderView(
        uiSettings: UISettingsInterface,
        closeIconHandler: (() -> Unit)?,
        updateLanguage: (String) -> Unit
    ) {
        logoLanguage = LogoLanguageContainer(
            context,
            uiSettings,
            closeIconHandler,
            updateLanguage
        )

        container.addView(
            logoLanguage.container
        )
    }

    fun createTitle(titleText: String) {
        headerTitle = HeaderTitle(context, titleText)
        container.addView(headerTitle.titleView)
    }

    fun createDescription(
        shortDescription: String?,
        longDescription: String,
        readMoreLabel: String,
        resurfaceText: String? = null
    ) {
        headerText = HeaderText(
            context,
            shortDescription,
            longDescription,
            readMoreLabel,
            resurfaceText
        )
        container.addView(headerText.container)
    }

    fun createLinks(links: List<Pair<String, String>>) {
        val linksList = createLinksList(links)

        linksContainer = HorizontalView(context, linksList)
        container.addView(linksContainer.container)
    }

    fun createTCFLinks(links: List<Pair<String, (() -> Unit)>>) {
        val tcfLinksList = createTCFLinksList(links)

        tcfLinksContainer = HorizontalView(context, tcfLinksList)
        container.addView(tcfLinksContainer.container)
    }

    fun createTabsHeader(selectedTab: Int, tab1Label: String, tab2Label: String) {
        tabsHeader = TabsHeaderContainer(context, selectedTab, tab1Label, tab2Label)
        container.addView(tabsHeader.container)
    }

    fun updateLabels(
        titleText: String,
        shortDescription: String?,
        longDescription: String,
        readMoreLabel: String?,
        links: List<Pair<String, String>>,
        tcfLinks: List<String>?,
        tab1Label: String?,
        tab2Label: String?
    ) {
        headerTitle.updateText(titleText)
        headerText.updateText(shortDescription, longDescription, readMoreLabel)
        // An empty list leaves the current link views untouched instead of clearing them.
        if (links.isNotEmpty()) {
            val linksList = createLinksList(links)
            linksContainer.updateItems(linksList)
        }
        // Labels are matched to existing views by position, so the i-th label goes to the i-th
        // view that createTCFLinksList kept; the cast expects each child to be a FlexboxLayout.
        if (tcfLinks != null && tcfLinks.isNotEmpty()) {
            // The label text view is the second child of each link layout
            tcfLinks.forEachIndexed { i, label ->
                ((tcfLinksContainer.container.getChildAt(i) as FlexboxLayout)
                    .getChildAt(1) as TextView).text = label
            }
        }

        // Both labels must be non-blank, otherwise the tabs keep their old text.
        if (!tab1Label.isNullOrBlank() && !tab2Label.isNullOrBlank()) {
            tabsHeader.updateLabels(tab1Label, tab2Label)
        }
    }

    /**
     * Entries with a blank label or a null or blank url are skipped. The last Link argument is
     * false only for input index 0, not for the first kept link: for [("", a), ("Privacy", b)] the
     * only view is built with i = 1, so its flag is true.
     */
    private fun createLinksList(links: List<Pair<String, String>>): List<FlexboxLayout> {
        val list = mutableListOf<FlexboxLayout>()

        links.forEachIndexed { i, pair ->
            val (label, url) = pair
            if (label.isNotBlank() && !url.isNullOrBlank()) {
                val link = Link(
                    context,
                    label,
                    url,
                    true,
                    0,
                    (i != 0)
                ).container

                list.add(link)
            }
        }

        return list.toList()
    }

    /**
     * Blank labels are dropped; withRightMargin follows the input index, so it is false only when
     * the entry at index 0 is kept.
     */
    private fun createTCFLinksList(links: List<Pair<String, (() -> Unit)>>): List<FlexboxLayout> {
        val list = mutableListOf<FlexboxLayout>()

        links.forEachIndexed { i, pair ->
            val (tcfLabel, tcfAction) = pair
            if (tcfLabel.isNotBlank()) {
                val tcfLink = TCFLink(
                    context = context,
                    label = tcfLabel,
                    action = tcfAction,
                    withRightMargin = (i != 0)
                ).container

                list.add(tcfLink)
            }
        }

        return list
    }
}

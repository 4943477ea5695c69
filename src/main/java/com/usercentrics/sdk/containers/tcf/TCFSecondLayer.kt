/*
 * Builds the TCF second layer as two scrollable tab panes inside a CoordinatorLayout, both linked
 * to the header's tab switcher. TCFTabsHelper fills the first pane with the purposes tab and the
 * second with the vendors tab, using the categories in TCFGlobalState, which must already be set.
 */
package com.usercentrics.sdk.containers.tcf

import android.content.Context

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.containers.HeaderContainer
import com.usercentrics.sdk.containers.ScrollContainer

internal class TCFSecondLayer(
    context: Context,
    coordinator: CoordinatorLayout,
    headerContainer: HeaderContainer,
    controllerId: String,
    currentTab: Int,
    addUserDecision: (String, Boolean) -> Unit
) {
    private var tcfTabs: TCFTabsHelper

    /**
     * Passes true only to the pane matching currentTab. For example, currentTab 2 gives false for
     * this pane and true for the next. Any other value gives false to both.
     */
    var tab1Container = ScrollContainer(context, Theme.colorPalette.quaternary, currentTab == 1).container
    var tab2Container = ScrollContainer(context, Theme.colorPalette.quaternary, currentTab == 2).container

    init {
        // The views are added before the casts below, because addView gives them
        // CoordinatorLayout.LayoutParams. ScrollingViewBehavior then lays each pane out below the
        // AppBarLayout and scrolls it with that bar.
        coordinator.addView(tab1Container)
        coordinator.addView(tab2Container)
        (tab1Container.layoutParams as CoordinatorLayout.LayoutParams).behavior =
            AppBarLayout.ScrollingViewBehavior()
        (tab2Container.layoutParams as CoordinatorLayout.LayoutParams).behavior =
            AppBarLayout.ScrollingViewBehavior()
        headerContainer.tabsHeader.setTabListener(tab1Container, tab2Container)

        // Component Tabs
        tcfTabs = TCFTabsHelper(
            context,
            controllerId,
            TCFGlobalState.categories!!,
            headerContainer,
            tab2Container,
            addUserDecision
        )
        val purposes = tcfTabs.createPurposesTab()
        val vendors = tcfTabs.createVendorsTab()
        tab1Container.addView(purposes.container)
        tab2Container.addView(vendors.container)
    }

}

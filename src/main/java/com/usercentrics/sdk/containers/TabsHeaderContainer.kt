/*
 * Builds a two-tab TabLayout whose tabs use custom TextViews for their labels, colours and fonts.
 * The constructor creates both tabs, attaches the labels and selects an initial tab.
 * setTabListener then links the tabs to two content views, showing one and hiding the other on
 * each selection. changeTab selects a tab by index, which runs those listeners, and updateLabels
 * rewrites the label text in place.
 */
package com.usercentrics.sdk.containers

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.google.android.material.tabs.TabLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.utils.drawBottomBorder
import com.usercentrics.sdk.utils.getIntPixels

class TabsHeaderContainer(context: Context, private val selectedTab: Int, private val tab1Label: String, private val tab2Label: String) {
    val container = TabLayout(context)
    /**
     * These are the tabs' custom views, and the listener casts tab.customView back to TextView, so
     * the tabs must keep these views.
     */
    private var tab1 = TextView(context)
    private var tab2 = TextView(context)
    init {
        container.layoutParams = Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, getIntPixels(context, 50))
        container.tabMode = TabLayout.MODE_FIXED
        container.tabGravity = TabLayout.GRAVITY_FILL
        container.background = drawBottomBorder(context, Theme.colorPalette.background)
        container.setTabTextColors(Theme.fontColorPalette.primary, Theme.colorPalette.primary)
        container.setSelectedTabIndicatorColor(Theme.colorPalette.primary)
        // Exactly two tabs exist, so only positions 0 and 1 are valid for changeTab and for the
        // listener's when.
        container.addTab(container.newTab())
        container.addTab(container.newTab())

        createTabs(selectedTab)
        container.getTabAt(0)?.customView = tab1
        container.getTabAt(1)?.customView = tab2
        // A selectedTab of 1 selects position 0, and any other value, such as 2, selects position
        // 1. No listener from setTabListener is attached yet, so this selection does not show or
        // hide any content view.
        if (selectedTab == 1) {
            container.getTabAt(0)?.select()
        } else {
            container.getTabAt(1)?.select()
        }
    }

    /**
     * Only the text changes; the fonts and colours set in createTabs stay as they are.
     */
    fun updateLabels(label1: String, label2: String) {
        tab1.text = label1
        tab2.text = label2
    }

    /**
     * For an index outside 0..1, getTabAt returns null and the call does nothing.
     */
    fun changeTab(index: Int) {
        container.getTabAt(index)?.select()
    }

    /**
     * Each call adds another listener rather than replacing one. The casts rely on the custom
     * TextViews set in init.
     */
    fun setTabListener(tab1Container: View, tab2Container: View) {
        container.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // With only two tabs, no other position occurs. The bold font below applies to
                // whichever tab became selected.
                when(tab.position) {
                    0 -> {
                        tab1Container.visibility = View.VISIBLE
                        tab2Container.visibility = View.GONE
                    }
                    1 -> {
                        tab1Container.visibility = View.GONE
                        tab2Container.visibility = View.VISIBLE
                    }
                }
                (tab.customView as TextView).typeface = Theme.fontBold
            }

            // Restores the regular font on the tab losing selection, so only one label is bold at
            // a time.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                (tab.customView as TextView).typeface = Theme.fontRegular
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun createTabs(selectedTab: Int) {
        // The negated attribute matches the not-selected state. Selected text uses the primary
        // theme colour and unselected text uses the primary font colour.
        val colorState = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(-android.R.attr.state_selected)
        )
        val colors = intArrayOf(Theme.colorPalette.primary, Theme.fontColorPalette.primary)
        val colorStateList = ColorStateList(colorState, colors)
        val bodySize = Theme.bodySize
        // Both TextViews share this one LayoutParams instance, so a change made through either tab
        // affects both.
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)

        tab1.layoutParams = layoutParams
        tab1.text = tab1Label
        tab1.isAllCaps = false
        tab1.gravity = Gravity.CENTER_HORIZONTAL
        // tab1 is bold only for selectedTab 1 and tab2 only for selectedTab 2, so any other value
        // leaves both labels regular at start.
        tab1.typeface = if (selectedTab == 1) Theme.fontBold else Theme.fontRegular
        tab1.setTextColor(colorStateList)
        tab1.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize)

        tab2.layoutParams = layoutParams
        tab2.text = tab2Label
        tab2.isAllCaps = false
        tab2.gravity = Gravity.CENTER_HORIZONTAL
        tab2.typeface = if (selectedTab == 2) Theme.fontBold else Theme.fontRegular
        tab2.setTextColor(colorStateList)
        tab2.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize)
    }
}

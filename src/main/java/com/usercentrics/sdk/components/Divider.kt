/*
 * Provides a one-unit-high, full-width horizontal line in the theme's tertiary font colour, with
 * equal top and bottom margins converted through getIntPixels.
 */
package com.usercentrics.sdk.components

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.utils.getIntPixels

class Divider(
    context: Context,
    topBottomMargin: Int
) {
    val container = View(context)

    init {
        val topBottomMarginPx = getIntPixels(context, topBottomMargin)
        val dividerLayout = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            getIntPixels(context, 1)
        )
        container.layoutParams = dividerLayout
        container.setBackgroundColor(Theme.fontColorPalette.tertiary)
        // The params object is already attached to container, so setting its margins here still
        // affects the divider's layout.
        dividerLayout.setMargins(0, topBottomMarginPx, 0, topBottomMarginPx)
    }
}

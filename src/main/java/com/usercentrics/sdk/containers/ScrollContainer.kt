/*
 * Wraps a NestedScrollView that fills its parent, with the given background colour and a
 * horizontal padding of 16 converted through getIntPixels. The isVisible flag sets visibility
 * once, at construction. A value of false gives GONE, so the view takes no space until a caller
 * changes its visibility.
 */
package com.usercentrics.sdk.containers

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import com.usercentrics.sdk.utils.getIntPixels

class ScrollContainer(context: Context, backgroundColor: Int, isVisible: Boolean) {
    val container = NestedScrollView(context)
    init {
        val padding = getIntPixels(context, 16)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.FILL_VERTICAL
        container.layoutParams = layoutParams
        container.setBackgroundColor(backgroundColor)
        container.setPadding(padding, 0, padding, 0)
        container.visibility = if (!isVisible) View.GONE else View.VISIBLE
    }
}

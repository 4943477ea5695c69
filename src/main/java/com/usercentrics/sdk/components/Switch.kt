package com.usercentrics.sdk.components

import android.content.Context
import android.content.res.ColorStateList
import androidx.appcompat.widget.SwitchCompat
import com.usercentrics.sdk.Theme

/** Builds the consent switches, in the primary colour when on; isSmall for switches nested in a card. */
class Switch(private val context: Context) {
    fun createSwitch(isSmall: Boolean): SwitchCompat {
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        return SwitchCompat(context).apply {
            thumbTintList = ColorStateList(states, intArrayOf(Theme.colorPalette.primary, Theme.colorPalette.background))
            trackTintList = ColorStateList(states, intArrayOf(Theme.colorPalette.secondary, Theme.fontColorPalette.tertiary))
            if (isSmall) {
                scaleX = 0.8f
                scaleY = 0.8f
            }
        }
    }
}

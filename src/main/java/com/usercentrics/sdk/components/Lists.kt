/*
 * Lays out lists of views for the consent screens. It covers horizontal rows with optional
 * spacers, titled vertical sections, a label-and-switch row, and a spinner that fires again when
 * the same choice is repeated. HorizontalView and ListView only arrange views the caller built.
 * TitleSwitch builds its own views and reports clicks through onToggle together with its id.
 */
package com.usercentrics.sdk.components

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.utils.getIntPixels

/** A row of views; spacing (dp) goes between them. */
class HorizontalView(private val context: Context, items: List<View>, private val spacing: Int? = null) {
    val container = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        val padding = getIntPixels(context, 16)
        // The padding is 16 dp on the sides and 8 dp top and bottom. updateItems reads it to set
        // the minimum height, so it is set before init calls updateItems.
        setPadding(padding, getIntPixels(context, 8), padding, getIntPixels(context, 8))
    }

    init {
        updateItems(items)
    }

    fun updatePadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Values are in pixels. The minimum height set by updateItems keeps counting the old
        // padding until updateItems runs again.
        container.setPadding(left, top, right, bottom)
    }

    /** The row is at least as high as its highest item's minimum, so items that fill its height show. */
    fun updateItems(items: List<View>) {
        container.removeAllViews()
        // Example: items with minimum heights of 40 and 48 px, and 16 px of padding on each side,
        // give 48 + 16 + 16 = 80 px. An empty list gives only the padding.
        container.minimumHeight = (items.maxOfOrNull { it.minimumHeight } ?: 0) + container.paddingTop + container.paddingBottom
        items.forEachIndexed { i, item ->
            if (i > 0 && spacing != null) {
                // A spacer spacing dp wide and zero high goes before every item but the first, so
                // n items get n − 1 spacers. With a null spacing, no spacers are added.
                container.addView(View(context), LinearLayout.LayoutParams(getIntPixels(context, spacing), 0))
            }
            container.addView(item)
        }
    }
}

/** Titled sections of rows, in the map's order. */
class ListView(context: Context, sections: Map<String, List<View>>) {
    val container = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        sections.forEach { (title, rows) ->
            container.addView(TextView(context).apply {
                text = title
                typeface = Theme.fontBold
                setTextColor(Theme.fontColorPalette.primary)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize)
                setPadding(0, getIntPixels(context, 16), 0, getIntPixels(context, 8))
            })
            // Each title is added before its rows, so an empty row list leaves the title on its
            // own.
            rows.forEach { container.addView(it) }
        }
    }
}

/** A label with a switch; essential rows are on and locked, isVisible false hides the switch. */
class TitleSwitch(
    context: Context,
    id: String,
    label: String,
    checked: Boolean,
    isEssential: Boolean,
    isVisible: Boolean,
    onToggle: (String, Boolean) -> Unit
) {
    val container = FlexboxLayout(context).apply {
        flexDirection = FlexDirection.ROW
        justifyContent = JustifyContent.SPACE_BETWEEN
        alignItems = AlignItems.CENTER
        // The tag holds the id, so the row can be looked up by it.
        tag = id
        setPadding(0, getIntPixels(context, 4), 0, getIntPixels(context, 4))
    }

    init {
        container.addView(TextView(context).apply {
            text = label
            typeface = Theme.fontRegular
            setTextColor(Theme.fontColorPalette.primary)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.smallSize)
        })
        // createSwitch(false) gives the full-size switch.
        val switch = Switch(context).createSwitch(false)
        // An essential row is switched on even when checked is false.
        switch.isChecked = checked || isEssential
        switch.isEnabled = !isEssential
        // GONE takes the switch out of the layout, so it leaves no empty gap.
        switch.visibility = if (isVisible) View.VISIBLE else View.GONE
        // This is a click listener, not a change listener, so setting isChecked above does not
        // call onToggle. isChecked is read after the click has already flipped it.
        switch.setOnClickListener { onToggle(id, switch.isChecked) }
        container.addView(switch)
    }
}

/** A spinner that reports a selection even when the selected item is chosen again. */
class NDSpinner(context: Context, mode: Int) : AppCompatSpinner(context, mode) {
    override fun setSelection(position: Int) {
        // The positions are compared before calling super, because afterwards they are always
        // equal.
        val same = position == selectedItemPosition
        super.setSelection(position)
        // The spinner does not notify when the position is unchanged, so the listener is called by
        // hand here. A new position is left to the spinner's usual notification.
        if (same) onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
    }
}

/*
 * Builds the header texts of the consent screen: a title and a description block. HeaderText shows
 * the short text with a tappable read-more line that swaps in the long text and hides itself.
 * updateText can change the texts later, and longText keeps the newest long text for that tap.
 */
package com.usercentrics.sdk.components

import android.content.Context
import android.graphics.Paint
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.utils.getIntPixels

class HeaderTitle(context: Context, text: String) {
    val titleView = TextView(context).apply {
        this.text = text
        typeface = Theme.fontBold
        setTextColor(Theme.fontColorPalette.primary)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.titleSize)
        val padding = getIntPixels(context, 16)
        // The padding is 16 dp on the sides, 12 dp on top and none at the bottom, so the view
        // below sets the gap.
        setPadding(padding, getIntPixels(context, 12), padding, 0)
    }

    fun updateText(text: String) {
        titleView.text = text
    }
}

/**
 * The header's description: the short text with a "read more" link that shows the long one, or
 * the long one alone when there is no short text. resurfaceText follows as a note.
 */
class HeaderText(
    private val context: Context,
    shortDescription: String?,
    longDescription: String,
    readMoreLabel: String,
    resurfaceText: String? = null
) {
    val container = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        val padding = getIntPixels(context, 16)
        setPadding(padding, getIntPixels(context, 8), padding, getIntPixels(context, 8))
    }
    private val description = text(Theme.fontColorPalette.primary)
    /**
     * It is underlined and drawn in the primary colour, like a link.
     */
    private val readMore = text(Theme.colorPalette.primary).apply { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }
    /**
     * Kept in a field so that the read-more click shows the text from the latest updateText, not
     * the one given at construction.
     */
    private var longText = longDescription

    init {
        container.addView(description)
        container.addView(readMore)
        // The resurface note goes after read-more and is set only here; updateText does not change
        // it.
        if (!resurfaceText.isNullOrBlank()) {
            container.addView(text(Theme.fontColorPalette.secondary).apply { text = resurfaceText })
        }
        readMore.setOnClickListener {
            description.text = longText
            readMore.visibility = View.GONE
        }
        // Runs after the views are added. readMore gets its label and its visibility here.
        updateText(shortDescription, longDescription, readMoreLabel)
    }

    fun updateText(shortDescription: String?, longDescription: String, readMoreLabel: String?) {
        longText = longDescription
        // A short text equal to the long one counts as none, so read-more never just repeats it.
        // Example: short "Hi" and long "Hello" show "Hi" with read-more; an empty short text shows
        // "Hello" with no link.
        val hasShort = !shortDescription.isNullOrBlank() && shortDescription != longDescription
        description.text = if (hasShort) shortDescription else longDescription
        // A null label keeps the previous label.
        readMoreLabel?.let { readMore.text = it }
        // Each update shows read-more again when there is a short text, even after a tap hid it,
        // and the description goes back to the short text.
        readMore.visibility = if (hasShort) View.VISIBLE else View.GONE
    }

    private fun text(color: Int) = TextView(context).apply {
        typeface = Theme.fontRegular
        setTextColor(color)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.smallSize)
    }
}

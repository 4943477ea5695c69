package com.garsaria.spontacts.groups.details

import android.text.StaticLayout
import android.widget.TextView

/**
 * Counts the lines [text] takes at this view's width and text style, whatever maxLines the view
 * has now; the count is handed to [callback] once the view is laid out.
 */
fun TextView.getTextLineCount(text: String, callback: (Int) -> Unit) {
    post {
        val width = width - totalPaddingLeft - totalPaddingRight
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, maxOf(width, 0))
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            .setIncludePad(includeFontPadding)
            .build()
        callback(layout.lineCount)
    }
}

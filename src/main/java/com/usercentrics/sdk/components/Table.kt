/*
 * Builds the views of a three-column table: a solid header row, bordered body rows, bold or
 * regular text cells, and a decision cell with a colored ring before its text. Every cell is one
 * third of getTableWidth wide, so three cells span a row. setColumnPadding sets each cell's
 * padding by its column position. Cells are not attached here; the caller adds them to a row. All
 * colors, fonts and sizes come from Theme.
 */
package com.usercentrics.sdk.components

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView

import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.utils.getIntPixels

/**
 * The fill and the 1-unit stroke share the tertiary color, so the header renders as one solid
 * tertiary block.
 */
fun getHeaderRow(context: Context): TableRow {
    val headerRowBackground = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(Theme.fontColorPalette.tertiary)
        setStroke(getIntPixels(context, 1), Theme.fontColorPalette.tertiary);
    }
    val headerRowParams = TableRow.LayoutParams(
        TableRow.LayoutParams.MATCH_PARENT,
        TableRow.LayoutParams.WRAP_CONTENT
    )
    return TableRow(context).apply {
        layoutParams = headerRowParams
        background = headerRowBackground
    }
}

fun getTableRow(context: Context): TableRow {
    val rowParams = TableRow.LayoutParams(
        TableRow.LayoutParams.MATCH_PARENT,
        TableRow.LayoutParams.WRAP_CONTENT
    )

    // Layers are painted in order, with insets (left, top, right, bottom) in raw pixels. Layers 0
    // and 2 together cover everything in tertiary, which hides layer 1. Layer 4 then paints
    // background everywhere except 4 px strips on the left, right and bottom. The result is side
    // and bottom borders with no top border, so the top edge comes from the row above.
    val rowBackgroundColor = LayerDrawable(
        arrayOf<Drawable>(
            ColorDrawable(Theme.fontColorPalette.tertiary),
            ColorDrawable(Theme.colorPalette.background),
            ColorDrawable(Theme.fontColorPalette.tertiary),
            ColorDrawable(Theme.fontColorPalette.tertiary),
            ColorDrawable(Theme.colorPalette.background)
        )
    ).apply {
        setLayerInset(0, 0, 0, 4, 0)
        setLayerInset(1, 4, 0, 0, 4)
        setLayerInset(2, 4, 0, 0, 0)
        setLayerInset(3, 4, 0, 4, 0)
        setLayerInset(4, 4, 0, 4, 4)
    }

    return TableRow(context).apply {
        layoutParams = rowParams
        background = rowBackgroundColor
    }
}

/**
 * Integer division can leave up to two pixels of the table width unused.
 */
fun getHeaderColumn(context: Context, colIndex: Int, headerText: String): TextView {
    val columnWidth = getTableWidth(context) / 3
    val column = TextView(context)
    column.layoutParams = TableRow.LayoutParams(
        columnWidth,
        TableRow.LayoutParams.WRAP_CONTENT
    )
    column.gravity = Gravity.CENTER_VERTICAL
    column.text = headerText
    column.setTypeface(Theme.fontBold)
    column.setTextColor(Theme.fontColorPalette.primary)
    column.setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize)
    setColumnPadding(context, colIndex, column)
    return column
}

fun getColumn(context: Context, colIndex: Int, colText: String): TextView {
    val columnWidth = getTableWidth(context) / 3
    val column = TextView(context)
    column.layoutParams = TableRow.LayoutParams(
        columnWidth,
        TableRow.LayoutParams.WRAP_CONTENT
    )
    column.setGravity(Gravity.CENTER_VERTICAL)
    column.setText(colText)
    column.setTypeface(Theme.fontRegular)
    column.setTextColor(Theme.fontColorPalette.primary)
    column.setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize)
    setColumnPadding(context, colIndex, column)
    return column
}

fun getDecisionColumn(context: Context, decision: Boolean, colText: String): LinearLayout {
    val columnWidth = getTableWidth(context) / 3
    val column = LinearLayout(context)
    column.orientation = LinearLayout.HORIZONTAL
    column.layoutParams = TableRow.LayoutParams(
        columnWidth,
        TableRow.LayoutParams.WRAP_CONTENT
    )
    // This cell always takes column 1 padding, wherever it sits in the row.
    setColumnPadding(context, 1, column)

    val iconWidth = getIntPixels(context, 12)
    val iconStroke = getIntPixels(context, 2)
    // The icon is a background-filled oval with a 2-unit ring: the accept color when decision is
    // true, the deny color otherwise.
    val color = if (decision) {
        Theme.colorPalette.consentsAccept
    } else {
        Theme.colorPalette.consentsDeny
    }

    val decisionIconBackground = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setSize(iconWidth, iconWidth)
        setColor(Theme.colorPalette.background)
        setStroke(iconStroke, color)
    }

    val decisionIconParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )
    // The top margin of 7 is raw pixels, while the right gap to the text goes through
    // getIntPixels.
    decisionIconParams.setMargins(0, 7, getIntPixels(context, 8), 0)

    val decisionIcon = TextView(context)
    decisionIcon.text = " "
    decisionIcon.height = iconWidth
    decisionIcon.width = iconWidth
    decisionIcon.background = decisionIconBackground
    decisionIcon.layoutParams = decisionIconParams

    val decisionColumnText = TextView(context)
    decisionColumnText.gravity = Gravity.CENTER_VERTICAL
    decisionColumnText.text = colText
    decisionColumnText.setTypeface(Theme.fontRegular)
    decisionColumnText.setTextColor(Theme.fontColorPalette.primary)
    decisionColumnText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize)

    column.addView(decisionIcon)
    column.addView(decisionColumnText)

    return column
}

/**
 * p is the 12-unit value. Column 1 gets p on the left and p/2 on the right, column 2 gets p/2 on
 * both sides, and column 3 gets p/2 on the left and p on the right; all get p top and bottom. Any
 * other index leaves padding unchanged. With p = 24, the gap between two neighbouring texts is 12
 * + 12 = 24.
 */
private fun setColumnPadding(context: Context, colIndex: Int, column: View) {
    val padding = getIntPixels(context, 12)
    when (colIndex) {
        1 -> {
            column.setPadding(padding, padding, padding / 2, padding)
        }
        2 -> {

            column.setPadding(padding / 2, padding, padding / 2, padding)
        }
        3 -> {
            column.setPadding(padding / 2, padding, padding, padding)
        }
    }
}

/**
 * Screen width minus two 16-unit margins, 10 px and two 12-unit paddings. Example: 1080 px with
 * getIntPixels giving 32 and 24 yields 1080 - 64 - 10 - 48 = 958, so cells are 319 px.
 */
private fun getTableWidth(context: Context): Int {
    return context.resources.displayMetrics.widthPixels
        .minus(getIntPixels(context, 16) * 2)
        .minus(10)
        .minus(getIntPixels(context, 12) * 2)
}

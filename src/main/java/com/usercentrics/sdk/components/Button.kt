/*
 * Builds a flat, rounded button that stretches evenly with its siblings in a LinearLayout and
 * darkens its fill while pressed. createButton sets the layout weight, margins and a
 * GradientDrawable background from the given colour. It then derives a darker shade in HSV and
 * swaps the drawable's colour in a touch listener, restoring the original colour on release or
 * cancel.
 */
package com.usercentrics.sdk.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.widget.Button
import android.widget.LinearLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.utils.getFloatPixels
import com.usercentrics.sdk.utils.getIntPixels

fun createButton(context: Context, text: String, textColor: Int, color: Int): Button {
    val margin = getIntPixels(context, 4)
    val buttonLayoutParams =
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
    buttonLayoutParams.weight = 1F
    buttonLayoutParams.gravity = Gravity.FILL_VERTICAL
    buttonLayoutParams.setMargins(margin, margin, margin, margin)

    val buttonBackground = GradientDrawable()
    buttonBackground.shape = GradientDrawable.RECTANGLE
    buttonBackground.setColor(color)
    buttonBackground.cornerRadius = getFloatPixels(context, 4)

    val newButton = Button(context)
    newButton.layoutParams = buttonLayoutParams
    newButton.text = text
    newButton.isAllCaps = false
    newButton.background = buttonBackground
    newButton.typeface = Theme.fontBold
    newButton.setTextColor(textColor)
    newButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize)

    // The press colour keeps hue and saturation and scales brightness by 0.8, so a value of 1.0
    // becomes 0.8. hsv is computed once and captured by the listener below.
    val hsv = FloatArray(3)
    Color.colorToHSV(color, hsv)
    val darkerAccent = hsv[2] * 0.8f
    hsv[2] = darkerAccent

    newButton.setOnTouchListener { _, event ->
        val newColor = Color.HSVToColor(hsv)
        val drawable =
            newButton.background as GradientDrawable
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            drawable.setColor(newColor)
        }
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            drawable.setColor(color)
        }
        // Returning false leaves the event unconsumed, so normal click handling still runs after
        // the colour change.
        false
    }
    return newButton
}

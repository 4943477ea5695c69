/*
 * Layout helpers for converting dp to pixels, generating view ids and building border backgrounds
 * from stacked color layers. Both border builders pass five layers in left, top, right, bottom,
 * center order to getInsets. getInsets offsets each layer so that only a one-dp edge strip of each
 * side layer stays uncovered.
 */
package com.usercentrics.sdk.utils

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

import com.usercentrics.sdk.Theme

import java.util.concurrent.atomic.AtomicInteger

internal fun getFloatPixels(context: Context, dps: Int): Float {
    // Convert dps to pixels, based on density scale
    val scale = context.resources.displayMetrics.density
    // The added 0.5 makes the truncation in getIntPixels round to nearest; for example, 1 dp at
    // density 2.75 gives 3.25, which becomes 3.
    return dps * scale + 0.5f
}

internal fun getIntPixels(context: Context, dps: Int): Int =
    getFloatPixels(context, dps).toInt()

@JvmName("getFloatPixelsOf")
internal fun Context.getFloatPixels(dps: Int): Float = getFloatPixels(this, dps)

@JvmName("getIntPixelsOf")
internal fun Context.getIntPixels(dps: Int): Int = getIntPixels(this, dps)

private val sNextGeneratedId = AtomicInteger(1)

/**
 * Retries the compare-and-set until no other thread has moved the counter, handing out ids 1
 * through 0x00FFFFFF and then starting again at 1.
 */
internal fun generateViewId(): Int {
    var result: Int
    var nextId: Int
    do {
        result = sNextGeneratedId.get()
        nextId = result + 1
        // Handle wrap-around
        if (nextId > 0x00FFFFFF) {
            nextId = 1
        }
    } while (!sNextGeneratedId.compareAndSet(result, nextId))
    return result
}

/**
 * Needs at least five layers, and later layers draw over earlier ones. Layer 0 stays visible along
 * the left edge, 1 along the top, 2 along the right and 3 along the bottom, while layer 4 fills
 * the interior.
 */
internal fun getInsets(layers: Array<Drawable>, size: Int): LayerDrawable {
    val layerDrawable = LayerDrawable(layers)
    layerDrawable.setLayerInset(0, 0, 0, size,0)
    layerDrawable.setLayerInset(1, size, 0, 0, size)
    layerDrawable.setLayerInset(2, size, size, 0, 0)
    layerDrawable.setLayerInset(3, size, size, size, 0)
    layerDrawable.setLayerInset(4, size, size, size, size)

    return layerDrawable
}

internal fun drawTopBorder(context: Context, backgroundColor: Int): LayerDrawable {
    val borderSize = 1
    val borderTint = Theme.fontColorPalette.tertiary

    val left: Drawable = ColorDrawable(Theme.colorPalette.background)
    val top: Drawable = ColorDrawable(borderTint)
    val right: Drawable = ColorDrawable(Theme.colorPalette.background)
    val bottom: Drawable = ColorDrawable(Theme.colorPalette.background)
    val center: Drawable = ColorDrawable(backgroundColor)

    val layers = arrayOf(left, top, right, bottom, center)
    // Only the top strip takes the border tint; the other three edges use the theme background.
    return getInsets(layers, getIntPixels(context, borderSize))
}

internal fun drawBottomBorder(context: Context, backgroundColor: Int): LayerDrawable {
    val borderSize = 1
    val borderTint = Theme.fontColorPalette.tertiary

    val left: Drawable = ColorDrawable(Theme.colorPalette.background)
    val top: Drawable = ColorDrawable(Theme.colorPalette.background)
    val right: Drawable = ColorDrawable(Theme.colorPalette.background)
    val bottom: Drawable = ColorDrawable(borderTint)
    val center: Drawable = ColorDrawable(backgroundColor)

    val layers = arrayOf(left, top, right, bottom, center)
    // Here the tint goes to the bottom strip instead.
    return getInsets(layers, getIntPixels(context, borderSize))
}

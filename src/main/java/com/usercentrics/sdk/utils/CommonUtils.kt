/*
 * Helpers that build parts of the consent UI from settings data: a URL normalizer, a category
 * consent check, a tinted icon, the header link list and the pair of top action buttons.
 * getTopButtons takes its labels and deny-all flag from either the general or the TCF button
 * settings, depending on isTCF. It wires each button to caller-supplied callbacks, so the caller
 * decides what accepting, denying, saving and dismissing do. Colors are read from the shared Theme
 * object each time a view is built.
 */
package com.usercentrics.sdk.utils

import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.components.createButton
import com.usercentrics.sdk.getGeneratedImages
import com.usercentrics.sdk.services.settings.Buttons
import com.usercentrics.sdk.services.settings.Category
import com.usercentrics.sdk.services.settings.Links
import com.usercentrics.sdk.services.settings.TCFButtons

internal fun getValidUrl(url: String): String =
    if (!url.startsWith("http://") && !url.startsWith("https://")) "http://$url" else url

/**
 * True when at least one service in the category has consent; a category with no services yields
 * false.
 */
internal fun getCategoryStatus(category: Category) =
    category.services.map { it.consent.status }.any { it }

/**
 * On the JVM the extension and the top-level function would both take a Category, so JvmName keeps
 * their signatures apart.
 */
@JvmName("getCategoryStatusOf")
internal fun Category.getCategoryStatus() = getCategoryStatus(this)

internal fun getIcon(
    context: Context,
    iconSize: Int,
    iconName: String
): ImageView {

    val iconColor = Theme.fontColorPalette.secondary

    return ImageView(context).apply {
        layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
        minimumWidth = iconSize
        minimumHeight = iconSize
        setImageResource(getGeneratedImages(iconName).drawableResId)
        // The matrix keeps each source channel and adds the secondary font color's red, green and
        // blue (0 to 255) as offsets, so a black pixel takes on the theme color; alpha passes
        // through unchanged.
        ColorMatrix().apply {
            setSaturation(1f)
            set(floatArrayOf(
                1f, 0f, 0f, 0f, Color.red(iconColor).toFloat(),
                0f, 1f, 0f, 0f, Color.green(iconColor).toFloat(),
                0f, 0f, 1f, 0f, Color.blue(iconColor).toFloat(),
                0f, 0f, 0f, 1f, 0f))
            // Inside this nested apply, this is the ColorMatrix, while colorFilter resolves to the
            // enclosing ImageView's property.
            colorFilter = ColorMatrixColorFilter(this)
        }
    }
}

/**
 * Returns either an empty list or exactly two pairs, with privacy first and imprint second.
 */
internal fun getHeaderLinks(
    linksData: Links
): List<Pair<String?, String?>> {

    val privacyLabel = linksData.privacyPolicy.label
    val imprintLabel = linksData.imprint.label
    val privacyLink = linksData.privacyPolicy.url
    val imprintLink = linksData.imprint.url
    val linkReferences = mutableListOf<Pair<String?, String?>>()

    // Both links are listed as soon as one of them is complete
    when {
        // && binds tighter than ||, so each link is tested as label and URL together; if only one
        // qualifies, the other pair can still hold a blank label or a null URL.
        privacyLabel.isNotBlank() && !privacyLink.isNullOrBlank() ||
            imprintLabel.isNotBlank() && !imprintLink.isNullOrBlank() -> {
            linkReferences.add(
                Pair(
                    privacyLabel,
                    privacyLink
                )
            )
            linkReferences.add(
                Pair(
                    imprintLabel,
                    imprintLink
                )
            )
        }
    }

    return linkReferences.toList()
}

/**
 * Returns accept-all first, then either deny-all or save, depending on the deny-all enabled flag.
 */
internal fun getTopButtons(
    context: Context,
    isTCF: Boolean,
    buttons: Buttons? = null,
    tcfButtons: TCFButtons? = null,
    acceptAllServices: () -> Unit,
    denyAllServices: () -> Unit,
    updateServices: () -> Unit,
    dismissView: () -> Unit
): List<Button> {
    // The settings object chosen by isTCF must be non-null with these values set, because the
    // unchecked casts below fail on null.
    val denyAllEnabled = if (!isTCF) buttons?.denyAll?.isEnabled else tcfButtons?.denyAll?.isEnabled
    val acceptAllLabel = if (!isTCF) buttons?.acceptAll?.label else tcfButtons?.acceptAll?.label
    val denyAllLabel = if (!isTCF) buttons?.denyAll?.label else tcfButtons?.denyAll?.label
    val saveLabel = if (!isTCF) buttons?.save?.label else tcfButtons?.save?.label

    // Accept All
    val acceptAll = createButton(
        context,
        acceptAllLabel as String,
        Theme.colorPalette.background,
        Theme.colorPalette.primary
    )
    acceptAll.contentDescription = "acceptAllButton"
    acceptAll.setOnClickListener {
        acceptAllServices()
        // Dismissal runs only after the accept callback has returned.
        dismissView()
    }
    // Deny All / Save
    val denyAll = if (denyAllEnabled as Boolean) {
        createButton(
            context,
            denyAllLabel as String,
            Theme.fontColorPalette.primary,
            Theme.fontColorPalette.quaternary
        ).apply {
            contentDescription = "denyAllButton"
            setOnClickListener {
                denyAllServices()
                dismissView()
            }
        }
    } else {
        createButton(
            context,
            saveLabel as String,
            Theme.fontColorPalette.primary,
            Theme.fontColorPalette.quaternary
        ).apply {
            contentDescription = "saveChangesButton"
            setOnClickListener {
                // Unlike the accept and deny paths, saving leaves the view open.
                updateServices()
            }
        }
    }

    return listOf(acceptAll, denyAll)
}

/*
 * Builds the tappable link rows of the consent UI. linkRow lays out an icon and a themed label
 * side by side and wires the tap. Link opens a URL in a browser activity, and TCFLink runs an
 * action passed in by the caller. PoweredByLink puts a label and, when a partner URL is set, a
 * Link into one horizontal row. Link finds its label as child 1 of the row, so the order in which
 * linkRow adds its views must stay as it is.
 */
package com.usercentrics.sdk.components

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.services.settings.PoweredBy
import com.usercentrics.sdk.utils.getIcon
import com.usercentrics.sdk.utils.getIntPixels
import com.usercentrics.sdk.utils.getValidUrl

/** An icon (child 0) and a text (child 1) that do something when tapped. */
private fun linkRow(context: Context, label: String, icon: String, topMargin: Int, withRightMargin: Boolean, onClick: () -> Unit): FlexboxLayout {
    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    // withRightMargin sets the left margin to 16 dp. topMargin is used as given, already in
    // pixels.
    params.setMargins(if (withRightMargin) getIntPixels(context, 16) else 0, topMargin, 0, 0)
    return FlexboxLayout(context).apply {
        layoutParams = params
        flexDirection = FlexDirection.ROW
        alignItems = AlignItems.CENTER
        // The icon is 14 dp, converted to pixels, and is added first so that it becomes child 0.
        addView(getIcon(context, getIntPixels(context, 14), icon))
        addView(TextView(context).apply {
            text = label
            typeface = Theme.fontRegular
            setTextColor(Theme.colorPalette.primary)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.smallSize)
            // The 4 dp left padding keeps the label off the icon.
            setPadding(getIntPixels(context, 4), 0, 0, 0)
        })
        // The listener sits on the whole row, so tapping either the icon or the label runs
        // onClick.
        setOnClickListener { onClick() }
    }
}

/** A link that opens url in the browser; labelAsUrl underlines the label like a web link. */
class Link(
    context: Context,
    label: String,
    url: String,
    labelAsUrl: Boolean,
    topMargin: Int,
    withRightMargin: Boolean = false
) {
    val container: FlexboxLayout = linkRow(context, label, "link", topMargin, withRightMargin) {
        // getValidUrl runs on url before parsing. FLAG_ACTIVITY_NEW_TASK lets startActivity work
        // when context is not an Activity.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getValidUrl(url))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    init {
        if (labelAsUrl) {
            // Child 1 is the label TextView that linkRow adds second, so this cast depends on that
            // order.
            val labelView = container.getChildAt(1) as TextView
            // OR-ing adds the underline and keeps the paint flags already set.
            labelView.paintFlags = labelView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }
}

/** A link of the TCF first layer that runs an action of the UI, such as opening the second layer. */
class TCFLink(context: Context, label: String, action: () -> Unit, withRightMargin: Boolean) {
    /**
     * TCF links have no top margin and show the "cog" icon instead of "link".
     */
    val container: FlexboxLayout = linkRow(context, label, "cog", 0, withRightMargin, action)
}

/** The "powered by" line; a partner link follows it when the settings name one. */
class PoweredByLink(private val context: Context, settings: PoweredBy) {
    val container = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        setPadding(0, getIntPixels(context, 8), 0, 0)
    }

    init {
        updateLabels(settings)
    }

    fun updateLabels(settings: PoweredBy) {
        // Clearing first lets updateLabels run again with new settings without stacking the old
        // views.
        container.removeAllViews()
        container.addView(TextView(context).apply {
            text = settings.label
            typeface = Theme.fontRegular
            setTextColor(Theme.fontColorPalette.secondary)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.tinySize)
        })
        val partnerUrl = settings.partnerUrl
        // A null, empty or blank partnerUrl adds no partner link.
        if (!partnerUrl.isNullOrBlank()) {
            // Without partnerUrlLabel the URL itself is the label. The partner link is underlined,
            // has no top margin and passes withRightMargin true, which gives it a 16 dp gap after
            // the label.
            container.addView(Link(context, settings.partnerUrlLabel ?: partnerUrl, partnerUrl, true, 0, true).container)
        }
    }
}

/*
 * Builds a column FlexboxLayout that is pinned to the bottom of a RelativeLayout parent and fills
 * it with parts added on demand: a horizontal row of views, one button that runs a caller-supplied
 * handler, and a powered-by link. Each create method appends its view, so the vertical order on
 * screen follows the order of the calls. updateLabels rewrites texts in place and reads the
 * lateinit fields, so it must run after createTopButtons. It also needs createBottomButton when a
 * bottom label is given, and createPoweredBy when powered-by is enabled.
 */
package com.usercentrics.sdk.containers

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.view.View

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.components.HorizontalView
import com.usercentrics.sdk.components.PoweredByLink
import com.usercentrics.sdk.components.createButton
import com.usercentrics.sdk.services.settings.PoweredBy
import com.usercentrics.sdk.utils.drawTopBorder
import com.usercentrics.sdk.utils.getIntPixels

internal class BottomContainer(
    private val context: Context
) {

    /**
     * Root view handed to the caller; every create method appends its child here.
     */
    val container: FlexboxLayout = FlexboxLayout(context)

    // Views
    private lateinit var topButtonsContainer: HorizontalView
    private lateinit var bottomButton: Button
    private lateinit var poweredByLink: PoweredByLink

    init {
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ) .apply {
            // This rule only takes effect when the container's parent is a RelativeLayout.
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }

        // The sides and top share this padding, while the bottom uses the smaller value from
        // getIntPixels(context, 10).
        val paddingPixel = getIntPixels(context, 12)
        val topBorder = drawTopBorder(context, Theme.colorPalette.background)

        container.run {
            setLayoutParams(layoutParams)
            flexDirection = FlexDirection.COLUMN
            background = topBorder
            setPadding(
                paddingPixel,
                paddingPixel,
                paddingPixel,
                getIntPixels(context, 10)
            )
            // Fixed id 2, so views in the same parent can find this container or be positioned
            // against it by that number.
            this.id = 2
        }
    }

    fun createTopButtons(items: List<View>) {
        topButtonsContainer = HorizontalView(context, items, 8)
        topButtonsContainer.container.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        // Clears the row's own padding, so the outer container's padding is its only inset.
        topButtonsContainer.updatePadding(0, 0, 0, 0)

        container.addView(topButtonsContainer.container)
    }

    fun createBottomButton(label: String, clickHandler: () -> Unit) {
        bottomButton = createButton(
            context,
            label,
            Theme.fontColorPalette.primary,
            Theme.fontColorPalette.quaternary
        )
        // The description stays the same whatever label text is passed in.
        bottomButton.contentDescription = "saveChangesButton"
        bottomButton.setOnClickListener { clickHandler() }

        container.addView(bottomButton)
    }

    fun createPoweredBy(settings: PoweredBy) {
        poweredByLink = PoweredByLink(context, settings)
        container.addView(poweredByLink.container)
    }

    fun updateLabels(
        leftButtonLabel: String,
        rightButtonLabel: String,
        bottomButtonLabel: String?,
        poweredBySettings: PoweredBy
    ) {
        // Expects the first two views given to createTopButtons to be Buttons; with fewer children
        // or other view types, these casts throw.
        val leftButton = topButtonsContainer.container.getChildAt(0) as Button
        leftButton.text = leftButtonLabel
        val rightButton = topButtonsContainer.container.getChildAt(1) as Button
        rightButton.text = rightButtonLabel
        // A null label leaves the button untouched and never reads bottomButton, so that field may
        // stay uninitialised.
        bottomButtonLabel?.let {
            bottomButton.text = it
        }
        // When powered-by is disabled, poweredByLink is not touched, so createPoweredBy need not
        // have been called.
        if (poweredBySettings.isEnabled) {
            poweredByLink.updateLabels(poweredBySettings)
        }
    }
}

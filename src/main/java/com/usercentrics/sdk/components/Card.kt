/*
 * Builds one expandable consent card: a rounded vertical container holding a title row with a
 * switch and an expand icon, a description, and a hidden section filled by the
 * createExpandableContent callback. The init block styles the container, then calls the title,
 * description and expandable-section builders in that order, because the section's layout params
 * read the ids that the container and description receive earlier. Switch changes are reported
 * through handleChange. Taps on the icon, or short taps anywhere on the card, toggle the section
 * with an animated transition on the parent list.
 */
package com.usercentrics.sdk.components

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.getGeneratedImages
import com.usercentrics.sdk.utils.generateViewId
import com.usercentrics.sdk.utils.getIcon
import com.usercentrics.sdk.utils.getIntPixels
import java.util.Calendar

/**
 * Callers add container to their own layout. topMargin and bottomMargin are passed through
 * getIntPixels; a null topMargin falls back to 5 raw pixels and a null bottomMargin falls back to
 * spacing.
 */
class Card(
    private val context: Context,
    private val parent: LinearLayout,
    topMargin: Int?,
    bottomMargin: Int?,
    cardTag: String,
    private var cardLabel: String,
    private var cardDescription: String,
    private var cardStatus: Boolean,
    private var isEssential: Boolean,
    private var handleChange: ((isPositive: Boolean) -> Unit),
    private val createExpandableContent: () -> LinearLayout
) {
    private val spacing: Int = getIntPixels(context, 12)
    private val iconSize: Int = getIntPixels(context, 16)
    val container: LinearLayout = LinearLayout(context)
    private val cardTopLine =
        FlexboxLayout(
            context
        )
    private val cardSubtitle = TextView(context)
    private var expandableSection =
        ConstraintLayout(
            context
        )
    /**
     * Created once here so that createCardTitle can place it and setListeners can later swap its
     * image.
     */
    private val expandButton = getIcon(context, iconSize, "expand")

    init {
        val linearLayoutBackground = GradientDrawable()
        linearLayoutBackground.shape = GradientDrawable.RECTANGLE
        linearLayoutBackground.cornerRadius = 10.0f
        linearLayoutBackground.setColor(Theme.colorPalette.background)
        // Only versions below Lollipop get a one-unit tertiary stroke; Lollipop and later get the
        // elevation set further down instead.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            linearLayoutBackground.setStroke(getIntPixels(context, 1), Theme.fontColorPalette.tertiary)
        }

        val margins = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        margins.setMargins(
            5,
            if (topMargin == null) 5 else getIntPixels(context, topMargin),
            5,
            if (bottomMargin == null) spacing else getIntPixels(context, bottomMargin)
        )
        container.layoutParams = margins
        container.orientation = LinearLayout.VERTICAL
        container.minimumHeight = getIntPixels(context, 58)
        container.background = linearLayoutBackground
        container.tag = cardTag
        container.setPadding(spacing, spacing, spacing, spacing)
        // A generated id is needed because createExpandableSection constrains against
        // container.id; the package helper covers versions without View.generateViewId.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            container.id = View.generateViewId()
        } else {
            container.id = generateViewId()
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            container.elevation = 8f
        }

        createCardTitle()
        createCardDescription()
        createExpandableSection()
    }

    private fun createCardTitle() {
        val margins = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        margins.setMargins(0, 0, 0, getIntPixels(context, 4))
        cardTopLine.layoutParams = margins
        cardTopLine.flexDirection = FlexDirection.ROW
        cardTopLine.justifyContent = JustifyContent.SPACE_BETWEEN

        val titleView = TextView(context)
        titleView.text = cardLabel
        // The fixed width leaves room for the 82-unit switch-and-icon box on the same row.
        titleView.width = getTitleWidth()
        titleView.typeface = Theme.fontBold
        titleView.setTextColor(Theme.fontColorPalette.primary)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize)

        val switchIconContainer = FlexboxLayout(context)
        switchIconContainer.flexDirection = FlexDirection.ROW
        switchIconContainer.alignItems = AlignItems.CENTER
        switchIconContainer.justifyContent = JustifyContent.FLEX_END
        switchIconContainer.layoutParams = ViewGroup.LayoutParams(
            getIntPixels(context, 82),
            ViewGroup.LayoutParams.WRAP_CONTENT)

        val cardSwitch = Switch(context).createSwitch(false)
        cardSwitch.contentDescription = cardLabel + "Radio"
        // Essential cards show as on and cannot be toggled, so cardStatus is ignored for them and
        // this switch never reaches handleChange.
        if (isEssential) {
            cardSwitch.isChecked = true
            cardSwitch.isEnabled = false
        } else {
            cardSwitch.isChecked = cardStatus
        }
        // isChecked is read in the click listener after the switch has already toggled, so
        // handleChange receives the new state.
        cardSwitch.setOnClickListener {
            val status = cardSwitch.isChecked
            handleChange(status)
        }

        val iconSpacing = getIntPixels(context, 2)
        val buttonParams =
            expandButton.layoutParams as LinearLayout.LayoutParams
        buttonParams.setMargins(getIntPixels(context, 8), 0, 0, 0)
        expandButton.layoutParams = buttonParams
        expandButton.setPadding(iconSpacing, iconSpacing, iconSpacing, iconSpacing)

        switchIconContainer.addView(cardSwitch)
        switchIconContainer.addView(expandButton)
        cardTopLine.addView(titleView)
        cardTopLine.addView(switchIconContainer)
        container.addView(cardTopLine)
    }

    private fun createCardDescription() {
        cardSubtitle.text = cardDescription
        cardSubtitle.typeface = Theme.fontRegular
        cardSubtitle.setTextColor(Theme.fontColorPalette.primary)
        cardSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.smallSize)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            cardSubtitle.id = View.generateViewId()
        } else {
            cardSubtitle.id = generateViewId()
        }
        container.addView(cardSubtitle)
    }

    private fun createExpandableSection() {
        val margins = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        margins.startToEnd = cardSubtitle.id
        margins.endToEnd = container.id
        expandableSection.layoutParams = margins

        // The callback runs once per card, at construction, and the section starts hidden until
        // the expand icon is tapped.
        val expandableContent = createExpandableContent()
        expandableSection.addView(expandableContent)
        expandableSection.visibility = LinearLayout.GONE

        container.addView(expandableSection)
        setListeners()
    }

    private fun setListeners() {
        expandButton.setOnClickListener {
            if (expandableSection.visibility == View.GONE) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // Starting the transition on parent rather than on the card lets the views
                    // after this card animate to their new positions too.
                    TransitionManager.beginDelayedTransition(parent, AutoTransition())
                }
                expandableSection.visibility = LinearLayout.VISIBLE
                expandButton.setImageResource(getGeneratedImages("collapse").drawableResId)
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    TransitionManager.beginDelayedTransition(parent, AutoTransition())
                }
                expandableSection.visibility = LinearLayout.GONE
                expandButton.setImageResource(getGeneratedImages("expand").drawableResId)
            }
        }

        // startTime lives in the listener's closure and is shared between the DOWN and UP events
        // of each gesture.
        var startTime = 0L
        container.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                startTime = Calendar.getInstance().timeInMillis
            }
            // A press shorter than 200 ms counts as a tap. Pressing at 1000 and releasing at 1150
            // gives 150 and toggles the section, while releasing at 1300 gives 300 and does
            // nothing.
            if (event.action == MotionEvent.ACTION_UP) {
                val endTime = Calendar.getInstance().timeInMillis
                // A tap was detected
                if (endTime - startTime < 200) {
                    expandButton.performClick()
                }
            }
            // Every event is consumed, so the container never passes touches on to its own click
            // handling.
            true
        }
    }

    /**
     * Screen width minus two 16-unit margins, 10 raw pixels, two 12-unit paddings and the 82-unit
     * switch box. If getIntPixels gives 32, 24 and 164 for those amounts on a 1080-pixel screen,
     * the title gets 1080 - 64 - 10 - 48 - 164 = 794 pixels.
     */
    private fun getTitleWidth(): Int {
        return context.resources.displayMetrics.widthPixels - getIntPixels(context, 16) * 2 - 10 - getIntPixels(context, 12) * 2 - getIntPixels(context, 82)
    }
}

/*
 * Builds one expandable card view: a rounded, themed vertical LinearLayout with a bold title, an
 * expand arrow and a hidden section whose content comes from createExpandableContent. Everything
 * is built in init, which styles the container and then chooses a layout from consentStatus. A
 * null value gives a single row with the title and arrow. Otherwise the card has the title, a
 * divider, and a second row of one or two switches plus the arrow. Both layouts then attach the
 * hidden section and wire listeners. Switch clicks report both switch states to handleChange, and
 * parent is used only as the root of the expand/collapse transition.
 */
package com.usercentrics.sdk.components

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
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


/**
 * All construction happens in init, so a card is complete as soon as it exists. When consentStatus
 * is null, legitStatus and both switch labels are never read.
 */
@Suppress("LongParameterList")
internal class TCFCard(
    private val context: Context,
    private val parent: LinearLayout,
    cardTag: String,
    private val cardLabel: String,
    private val consentStatus: Boolean?,
    private val legitStatus: Boolean?,
    private val consentLabel: String,
    private val legitLabel: String,
    private val createExpandableContent: () -> LinearLayout,
    private val handleChange: (Boolean, Boolean?) -> Unit
) {
    /**
     * spacing pads the rows and sets the bottom margin between cards, and iconSize sizes the
     * arrow; both go through getIntPixels.
     */
    private val spacing = getIntPixels(context, 12)
    private val iconSize = getIntPixels(context, 16)

    private lateinit var cardTitle: TextView
    private lateinit var simpleCardTitle: FlexboxLayout
    private lateinit var cardSecondLine: FlexboxLayout
    private lateinit var leftContainer: LinearLayout
    private lateinit var expandButton: ImageView
    /**
     * The switches stay null in the simple layout, and legitSwitch also stays null when
     * legitStatus is null, so they are nullable rather than lateinit.
     */
    private var consentSwitch: SwitchCompat? = null
    private var legitSwitch: SwitchCompat? = null

    /**
     * This is computed once at construction from the screen width and is not recalculated if the
     * display width changes later.
     */
    private val leftContainerWidth = getLeftWidth()

    val container: LinearLayout = LinearLayout(context)
    var expandableSection: ConstraintLayout = ConstraintLayout(context)

    init {
        cardTitle = TextView(context)
        simpleCardTitle = FlexboxLayout(context)
        cardSecondLine = FlexboxLayout(context)
        leftContainer = LinearLayout(context)
        expandButton = getIcon(context, iconSize, "expand")

        val bgCard = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 10f
            setColor(Theme.colorPalette.background)
        }

        // Elevation is set only from Lollipop on, so older versions get a 1-unit tertiary-coloured
        // border to outline the card instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            bgCard.setStroke(getIntPixels(context, 1), Theme.fontColorPalette.tertiary)
        }

        container.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // The left, top and right margins are raw pixels, while the bottom margin uses the
            // converted spacing.
            this.setMargins(5, 5, 5, spacing)
        }

        container.orientation = LinearLayout.VERTICAL
        container.minimumHeight = getIntPixels(context, 45)
        container.background = bgCard
        container.tag = cardTag

        // A real id is needed because createExpandableSection refers to the container and the row
        // above by id in its constraints.
        container.id = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            View.generateViewId()
        } else {
            generateViewId()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            container.elevation = 8f
        }

        if (consentStatus == null) {
            createSimpleCard()
        } else {
            createCard()
        }
    }

    /**
     * This builds the header-only layout: the title and arrow share one row, and a short tap
     * anywhere on the row toggles the section.
     */
    private fun createSimpleCard() {
        simpleCardTitle.apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )

            flexDirection = FlexDirection.ROW
            alignItems = AlignItems.CENTER
            justifyContent = JustifyContent.SPACE_BETWEEN

            id = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                View.generateViewId()
            } else {
                generateViewId()
            }

            setPadding(spacing, spacing, spacing, spacing)
        }

        cardTitle.apply {
            text = cardLabel

            typeface = Theme.fontBold
            setTextColor(Theme.fontColorPalette.primary)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize)
            setPadding(0, 0, 0, 0)

            // Capping the title at leftContainerWidth leaves room on the row for the arrow, and
            // SPACE_BETWEEN pushes the arrow to the far end.
            layoutParams = LinearLayout.LayoutParams(leftContainerWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        }

        val arrowPadding = getIntPixels(context, 2)
        // This assumes getIcon has already given the icon LinearLayout.LayoutParams; a missing or
        // different params type makes the cast throw.
        val params = expandButton.layoutParams as LinearLayout.LayoutParams
        params.setMargins(getIntPixels(context, 8), 0, 0, 0)
        expandButton.apply {
            layoutParams = params
            setPadding(arrowPadding, arrowPadding, arrowPadding, arrowPadding)
        }

        simpleCardTitle.apply {
            addView(cardTitle)
            addView(expandButton)
        }

        container.addView(simpleCardTitle)

        createExpandableSection(container.id, simpleCardTitle.id)
        container.addView(expandableSection)
        // Only this row gets the tap-to-toggle listener.
        setListeners(listOf(simpleCardTitle))
    }

    /**
     * In this layout both the title and the switch row toggle the section on a short tap.
     */
    private fun createCard() {
        cardTitle.apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            setPadding(spacing, spacing, spacing, spacing)
            text = cardLabel
            typeface = Theme.fontBold
            setTextColor(Theme.fontColorPalette.primary)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize)
        }

        container.addView(cardTitle)

        container.addView(Divider(context, 0).container)

        createCardSecondLine()

        container.addView(cardSecondLine)

        createExpandableSection(container.id, cardSecondLine.id)
        container.addView(expandableSection)
        setListeners(listOf(cardTitle, cardSecondLine))
    }

    /**
     * The left container holds the switch lines and is capped at leftContainerWidth, so the arrow
     * keeps its space at the end of the row.
     */
    private fun createCardSecondLine() {
        cardSecondLine.apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            setPadding(spacing, spacing, spacing, spacing)
            flexDirection = FlexDirection.ROW
            alignItems = AlignItems.CENTER
            justifyContent = JustifyContent.SPACE_BETWEEN
            id = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                View.generateViewId()
            } else {
                generateViewId()
            }
        }

        leftContainer.apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                leftContainerWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }

        consentStatus?.let {
            val isMoreThanOneButton = legitStatus != null
            val layout = createSwitchLine(
                if (isMoreThanOneButton) leftContainerWidth / 2 else leftContainerWidth,
                consentLabel,
                it,
                isMoreThanOneButton
            )
            // Index 0 is the switch because createSwitchLine adds the switch before its label.
            consentSwitch = layout.getChildAt(0) as SwitchCompat
            consentSwitch?.setOnClickListener {
                // Each click sends the current pair of states, not just the clicked one. The legit
                // value is null when no legit switch exists.
                handleChange(consentSwitch?.isChecked as Boolean, legitSwitch?.isChecked)
            }

            leftContainer.addView(layout)
        }

        legitStatus?.let {
            if (consentStatus != null) {
                val layout = createSwitchLine(
                    leftContainerWidth / 2,
                    legitLabel,
                    it,
                    false
                )

                // Like the consent line, this switch reports both states, so handleChange always
                // gets the consent value first.
                legitSwitch = layout.getChildAt(0) as SwitchCompat
                legitSwitch?.setOnClickListener {
                    handleChange(consentSwitch?.isChecked as Boolean, legitSwitch?.isChecked)
                }

                leftContainer.addView(layout)
            }
        }

        val arrowPadding = getIntPixels(context, 2)
        val params = expandButton.layoutParams as LinearLayout.LayoutParams
        params.setMargins(getIntPixels(context, 8), 0, 0, 0)
        expandButton.apply {
            layoutParams = params
            setPadding(arrowPadding, arrowPadding, arrowPadding, arrowPadding)
        }

        cardSecondLine.apply {
            addView(leftContainer)
            addView(expandButton)
        }
    }

    /**
     * This returns a row with the switch at index 0 and the label at index 1. The label's maxWidth
     * is width minus the optional margin, the switch's minimumWidth and the label gap. For
     * example, with width 415, margin 48, a minimum width of 100 and a gap of 24, the label is
     * capped at 243.
     */
    private fun createSwitchLine(
        width: Int,
        label: String,
        status: Boolean,
        withMargin: Boolean
    ): FlexboxLayout {
        val margin = getIntPixels(context, 16)
        val switchLabelMargin = getIntPixels(context, 8)
        val layoutWidth = if (withMargin) width - margin else width

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        if (withMargin) {
            layoutParams.setMargins(0, 0, margin, 0)
        }

        val layout = FlexboxLayout(context).apply {
            this.layoutParams = layoutParams
            flexDirection = FlexDirection.ROW
            alignItems = AlignItems.CENTER
        }

        val switch = Switch(context).createSwitch(false)
        // The initial checked state is set directly from the status passed in.
        switch.isChecked = status

        val textLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textLayoutParams.setMargins(switchLabelMargin, 0, 0, 0)
        val textView = TextView(context).apply {
            this.layoutParams = textLayoutParams
            text = label
            typeface = Theme.fontRegular
            setTextColor(Theme.fontColorPalette.primary)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.tinySize)
            this.maxWidth = layoutWidth - switch.minimumWidth - switchLabelMargin
        }

        layout.addView(switch)
        layout.addView(textView)

        return layout
    }

    /**
     * The section starts GONE, so it takes no space until the arrow is tapped.
     * createExpandableContent is called once per card, here.
     */
    private fun createExpandableSection(parentId: Int, aboveChildId: Int) {
        expandableSection.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            startToEnd = aboveChildId
            endToEnd = parentId
        }

        val childView = createExpandableContent()
        expandableSection.addView(childView)

        expandableSection.visibility = ConstraintLayout.GONE
    }

    private fun setListeners(views: List<View>) {
        // The transition is begun on parent before the visibility change, so the change animates.
        // The arrow image is swapped to match the new state.
        expandButton.setOnClickListener {
            if (expandableSection.visibility == ConstraintLayout.GONE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val autoTransition = AutoTransition()
                    TransitionManager.beginDelayedTransition(parent, autoTransition)
                }

                expandableSection.visibility = ConstraintLayout.VISIBLE
                expandButton.setImageResource(getGeneratedImages("collapse").drawableResId)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val autoTransition = AutoTransition()
                    TransitionManager.beginDelayedTransition(parent, autoTransition)
                }

                expandableSection.visibility = ConstraintLayout.GONE
                expandButton.setImageResource(getGeneratedImages("expand").drawableResId)
            }
        }

        for (view in views) {
            // The listener returns true, so it consumes every touch on these views. A press
            // released within 200 ms of going down counts as a tap and clicks the arrow. For
            // example, down at 1000 ms and up at 1150 ms toggles, but up at 1250 ms does nothing.
            view.setOnTouchListener { _, event ->
                val downTime = event.downTime

                if (event.action == MotionEvent.ACTION_UP) {
                    val upTime = event.eventTime
                    if (upTime - downTime < 200) {
                        expandButton.performClick()
                    }
                }

                true
            }
        }
    }

    /**
     * This is the width left for the title or switches after the other reserved widths. The 12
     * twice matches the row padding on both sides, the 16 matches the arrow size and the 8 matches
     * the arrow's start margin. If getIntPixels tripled its argument on a 1080-pixel screen, the
     * result would be 1080-96-10-72-48-24 = 830.
     */
    private fun getLeftWidth(): Int {
        return context.resources.displayMetrics.widthPixels -
            (getIntPixels(context, 16) * 2) -
            10 - // margin between cards
            (getIntPixels(context, 12) * 2) -
            getIntPixels(context, 16) -
            getIntPixels(context, 8)
    }
}

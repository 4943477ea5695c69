/*
 * Builds one Card for a consent category and supplies the card's body, which lists every service
 * with a switch, its name and a help icon. The card-level switch calls handleChange(slug, "all",
 * false, state). Each service switch calls handleChange(slug, service id, true, checked). The help
 * icon passes the service id to handleServiceInfo. The body is handed to Card as a lambda, so
 * createContent runs only when Card invokes it.
 */
package com.usercentrics.sdk.components.tabs

import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.components.Card
import com.usercentrics.sdk.components.Divider
import com.usercentrics.sdk.components.Switch
import com.usercentrics.sdk.services.settings.Category
import com.usercentrics.sdk.services.settings.Service
import com.usercentrics.sdk.utils.getCategoryStatus
import com.usercentrics.sdk.utils.getIcon
import com.usercentrics.sdk.utils.getIntPixels

class CategoryCard(
    private val context: Context,
    parent: LinearLayout,
    cardTag: String,
    category: Category,
    topMargin: Int?,
    bottomMargin: Int?,
    private var handleServiceInfo: (String) -> Unit,
    private var handleChange: (String, String, Boolean, Boolean) -> Unit
) {
    private var categoryContent: Category = category
    var card: Card

    init {
        val label = category.label
        val categoryDescription = category.categoryDescription
        val categoryStatus = getCategoryStatus(category)
        val essential = category.isEssential
        val onChange: (Boolean) -> Unit = { state: Boolean -> handleChange(category.slug, "all", false, state) }

        val cardContent: () -> LinearLayout = { this.createContent() }

        card = Card(context, parent, topMargin, bottomMargin, cardTag, label, categoryDescription, categoryStatus, essential, onChange, cardContent)
    }

    private fun createContent(): LinearLayout {
        val container = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
        }

        // The Divider at child 0 is why CategoriesTab.updateLabels reads service rows at index +
        // 1.
        container.addView(Divider(context, 12).container)

        val leftWidth = getServiceLeftWidth()

        categoryContent.services.forEachIndexed { index: Int, service: Service ->
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Every row except the last gets a 12-unit bottom margin, so space appears only
            // between rows.
            if (index < categoryContent.services.lastIndex) {
                params.setMargins(0, 0, 0, getIntPixels(context, 12))
            }

            val serviceContainer = FlexboxLayout(context).apply {
                layoutParams = params
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.SPACE_BETWEEN
                alignItems = AlignItems.CENTER
                tag = service.id
            }

            val serviceLeft = FlexboxLayout(context).apply {
                flexDirection = FlexDirection.ROW
                alignItems = AlignItems.CENTER
                layoutParams = LinearLayout.LayoutParams(leftWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
            }

            val switch = Switch(context).createSwitch(true)

            // Essential services are forced on and locked; the others start from the stored
            // consent status.
            if (service.isEssential) {
                switch.isChecked = true
                switch.isEnabled = false
            } else {
                switch.isChecked = service.consent.status
            }

            // CompoundButton toggles before calling the click listener, so isChecked here is
            // already the new state.
            switch.setOnClickListener {
                val status = switch.isChecked

                handleChange(categoryContent.slug, service.id, true, status)
            }

            val serviceTitle = TextView(context).apply {
                text = service.name
                setTypeface(Theme.fontRegular)
                includeFontPadding = false
                setTextColor(Theme.fontColorPalette.primary)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.smallSize)
                setPadding(
                    getIntPixels(context, 8),
                    0,
                    getIntPixels(context, 12),
                    0
                )
                // The title fills the left block minus the switch's minimum width and an 8-unit
                // gap. With leftWidth 900, a 96 px switch and a 16 px gap, this gives 788.
                width = leftWidth - switch.minimumWidth - getIntPixels(context, 8)
            }

            val infoIconSize = getIntPixels(context, 16)
            val infoIcon = getIcon(context, infoIconSize, "help").apply {
                setOnClickListener {
                    handleServiceInfo(service.id)
                }
            }

            // Switch first, title second: CategoriesTab.updateLabels reads the title at child 1,
            // so this order must stay.
            serviceLeft.addView(switch)
            serviceLeft.addView(serviceTitle)

            serviceContainer.addView(serviceLeft)
            serviceContainer.addView(infoIcon)

            container.addView(serviceContainer)
        }

        return container
    }

    /**
     * This is the same area as the table width in Table.kt. It is reduced further by the 16-unit
     * help icon size and 12 more units of spacing beside it.
     */
    private fun getServiceLeftWidth(): Int {
        return context.resources.displayMetrics.widthPixels
            .minus(getIntPixels(context, 16) * 2)
            .minus(10)
            .minus(getIntPixels(context, 12) * 2)
            .minus(getIntPixels(context, 16))
            .minus(getIntPixels(context, 12))
    }
}

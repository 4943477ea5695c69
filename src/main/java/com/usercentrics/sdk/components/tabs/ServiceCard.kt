/*
 * Builds the expandable card for one consent service: it collects the service's non-blank details
 * into a fixed-order slot list, then gives `Card` a content callback that turns those slots into a
 * vertical layout. The constructor fills `serviceSections` before it creates the `Card`, so the
 * list is complete by the time `Card` can call `createContent`. Toggle changes from the card
 * header go to `handleChange` with the category slug, the service id and `isNested` set to false.
 * Each section becomes a titled block. Its body depends on its type: plain text, a link, wrapping
 * chips for a list, or a consent history table. The table shows three entries at first, and a text
 * toggle calls `handleShowHide` to reveal or hide the rest.
 */
package com.usercentrics.sdk.components.tabs

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.LinearLayout.VERTICAL
import android.widget.TableLayout
import android.widget.TextView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.soywiz.klock.DateFormat
import com.soywiz.klock.DateTime
import com.soywiz.klock.format
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.components.Card
import com.usercentrics.sdk.components.Link
import com.usercentrics.sdk.components.getColumn
import com.usercentrics.sdk.components.getDecisionColumn
import com.usercentrics.sdk.components.getHeaderColumn
import com.usercentrics.sdk.components.getHeaderRow
import com.usercentrics.sdk.components.getTableRow
import com.usercentrics.sdk.services.dataFacade.CONSENT_TYPE
import com.usercentrics.sdk.services.dataFacade.ConsentHistory
import com.usercentrics.sdk.services.settings.Labels
import com.usercentrics.sdk.services.settings.Service
import com.usercentrics.sdk.utils.getFloatPixels
import com.usercentrics.sdk.utils.getIntPixels

/**
 * Wraps a `Card` for one `Service`. The class keeps no view references of its own except `card`,
 * because every view is built inside the content callback.
 */
class ServiceCard(
    private val context: Context,
    parent: LinearLayout,
    private val service: Service,
    private val uiLabels: Labels,
    categorySlug: String,
    categoryName: String,
    cardTag: String,
    topMargin: Int?,
    bottomMargin: Int?,
    handleChange: (categorySlug: String, serviceId: String, isNested: Boolean, isAccepted: Boolean) -> Unit
) {
    /**
     * Holds fourteen slots, one for each possible section, and the slot index is the display
     * order. A null slot means the service has no data for that section, so `createContent` skips
     * it.
     */
    private var serviceSections = MutableList<ServiceSection?>(14) { null }
    /**
     * Assigned once in `init`, after the sections exist, so callers outside the class can reach
     * the built card.
     */
    var card: Card

    /**
     * The order inside `init` matters. `createContent` reads `serviceSections`, and `Card`
     * receives it as a callback, so the slots must be filled first or the card would render with
     * no sections.
     */
    init {
        createServiceSections()
        // The lambda adapts `Card`'s single-argument toggle callback to the four-argument
        // `handleChange`. It always reports `isNested` as false and uses this service's id.
        card = Card(
            context,
            parent,
            topMargin,
            bottomMargin,
            cardTag,
            service.name,
            categoryName,
            service.consent.status,
            service.isEssential,
            { isAccepted: Boolean -> handleChange(categorySlug, service.id, false, isAccepted) },
            this::createContent
        )
    }

    /**
     * Fills each slot only when its source data is non-blank. Slots that stay null keep the card
     * from showing empty headings. `type` decides how `createServiceSection` casts `content`:
     * "text" and "link" expect a String, "list" expects a list of strings, and "table" expects a
     * list of `ConsentHistory`.
     */
    private fun createServiceSections() {
        if (service.description.isNotBlank()) {
            serviceSections[0]=
                ServiceSection(
                    type = "text",
                    title = uiLabels.service.descriptionTitle,
                    description = null,
                    content = service.description,
                    tag = "serviceDescription"
                )
        }

        // Only the company name is checked. The name becomes the section description and the
        // address becomes the body, so a blank address still produces a section with a hidden body
        // view.
        if (service.processingCompany.name.isNotBlank()) {
            serviceSections[1] =
                ServiceSection(
                    type = "text",
                    title = uiLabels.service.processingCompanyTitle,
                    description = service.processingCompany.name,
                    content = service.processingCompany.address,
                    tag = "processingCompany"
                )
        }

        // Skips a purpose list that is empty or holds exactly one blank entry. For example, `[""]`
        // is skipped, while `["a"]` and `["", "b"]` are kept, so a blank chip can still appear in
        // a longer list. The same rule is repeated for the other list slots below.
        if(service.dataPurposes.isNotEmpty() && (service.dataPurposes.size != 1 || service.dataPurposes[0].isNotBlank())) {
            serviceSections[2] =
                ServiceSection(
                    type = "list",
                    title = uiLabels.service.dataPurposes.title,
                    description = uiLabels.service.dataPurposes.description,
                    content = service.dataPurposes,
                    tag = "dataPurposes"
                )
        }

        if (service.technologiesUsed.isNotEmpty() && (service.technologiesUsed.size != 1 || service.technologiesUsed[0].isNotBlank())) {
            serviceSections[3] =
                ServiceSection(
                    type = "list",
                    title = uiLabels.service.technologiesUsed.title,
                    description = uiLabels.service.technologiesUsed.description,
                    content = service.technologiesUsed,
                    tag = "technologiesUsed"
                )
        }

        if (service.dataCollected.isNotEmpty() && (service.dataCollected.size != 1 || service.dataCollected[0].isNotBlank())) {
            serviceSections[4] =
                ServiceSection(
                    type = "list",
                    title = uiLabels.service.dataCollected.title,
                    description = uiLabels.service.dataCollected.description,
                    content = service.dataCollected,
                    tag = "dataCollected"
                )
        }

        if (service.legalBasis.isNotEmpty() && (service.legalBasis.size != 1 || service.legalBasis[0].isNotBlank())) {
            serviceSections[5] =
                ServiceSection(
                    type = "list",
                    title = uiLabels.service.legalBasis.title,
                    description = uiLabels.service.legalBasis.description,
                    content = service.legalBasis,
                    tag = "legalBasis"
                )
        }

        // Processing location and third-party countries both come from `dataDistribution`, but
        // they fill separate slots, 6 and 8, with the retention period between them.
        if (service.dataDistribution.processingLocation.isNotBlank()) {
            serviceSections[6] =
                ServiceSection(
                    type = "text",
                    title = uiLabels.service.dataDistribution.processingLocationTitle,
                    description = null,
                    content = service.dataDistribution.processingLocation,
                    tag = "processingLocation"
                )
        }

        if (service.retentionPeriodDescription.isNotBlank()) {
            serviceSections[7] =
                ServiceSection(
                    type = "text",
                    title = uiLabels.service.retentionPeriodTitle,
                    description = null,
                    content = service.retentionPeriodDescription,
                    tag = "retentionPeriod"
                )
        }

        if (service.dataDistribution.thirdPartyCountries.isNotBlank()) {
            serviceSections[8] =
                ServiceSection(
                    type = "text",
                    title = uiLabels.service.dataDistribution.thirdPartyCountriesTitle,
                    description = null,
                    content = service.dataDistribution.thirdPartyCountries,
                    tag = "thirdPartyCountries"
                )
        }

        if (service.dataRecipients.isNotEmpty() && (service.dataRecipients.size != 1 || service.dataRecipients[0].isNotBlank())) {
            serviceSections[9] =
                ServiceSection(
                    type = "list",
                    title = uiLabels.service.dataRecipientsTitle,
                    description = null,
                    content = service.dataRecipients,
                    tag = "dataRecipients"
                )
        }

        // Slots 10 to 12 are "link" sections, so their content must be a String URL for the cast
        // in `createServiceSection`.
        if (service.urls.privacyPolicy.isNotBlank()) {
            serviceSections[10] =
                ServiceSection(
                    type = "link",
                    title = uiLabels.service.urls.privacyPolicyTitle,
                    description = null,
                    content = service.urls.privacyPolicy,
                    tag = "privacyPolicy"
                )
        }

        if (service.urls.cookiePolicy.isNotBlank()) {
            serviceSections[11] =
                ServiceSection(
                    type = "link",
                    title = uiLabels.service.urls.cookiePolicyTitle,
                    description = null,
                    content = service.urls.cookiePolicy,
                    tag = "cookiePolicy"
                )
        }

        if (service.urls.optOut.isNotBlank()) {
            serviceSections[12] =
                ServiceSection(
                    type = "link",
                    title = uiLabels.service.urls.optOutTitle,
                    description = null,
                    content = service.urls.optOut,
                    tag = "optOut"
                )
        }

        // The history table goes in the last slot, so it always renders at the bottom of the card,
        // after its extra divider.
        if (service.consent.history.isNotEmpty()) {
            serviceSections[13] =
                ServiceSection(
                    type = "table",
                    title = uiLabels.service.history.title,
                    description = uiLabels.service.history.description,
                    content = service.consent.history,
                    tag = "consentHistory"
                )
        }
    }

    /**
     * The callback passed to `Card` that builds the expanded body. It adds a divider, then one
     * section view for each non-null slot, in slot order.
     */
    private fun createContent(): LinearLayout {
        val contentContainer = LinearLayout(context).apply {
            orientation = VERTICAL
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }

        val dividerLine = View(context)
        // A single 12-unit value from `getIntPixels` serves as both divider margins here and the
        // spacing below the history divider.
        val padding = context.getIntPixels(12)
        dividerLine.layoutParams = LinearLayout.LayoutParams(
            MATCH_PARENT,
            context.getIntPixels(1)
        ).apply {
            setMargins(
                0,
                padding,
                0,
                padding
            )
        }
        dividerLine.setBackgroundColor(Theme.fontColorPalette.tertiary)
        contentContainer.addView(dividerLine)

        // Walking the fixed list keeps the display order stable no matter which sections exist.
        for (node in serviceSections) {
            if (node == null) {
                continue
            }

            // Only the consent history section gets a second divider above it. The divider is
            // tagged "divider" so it can be told apart from the section layouts, which carry their
            // own tags.
            if (node.tag == "consentHistory") {
                val topDividerLine = View(context)
                topDividerLine.layoutParams = LinearLayout.LayoutParams(
                    MATCH_PARENT,
                    context.getIntPixels(1)
                ).apply {
                    setMargins(
                        0,
                        0,
                        0,
                        padding
                    )
                }
                topDividerLine.setBackgroundColor(Theme.fontColorPalette.tertiary)
                topDividerLine.tag = "divider"
                contentContainer.addView(topDividerLine)
            }

            val section = createServiceSection(node)
            contentContainer.addView(section)
        }

        return contentContainer
    }

    /**
     * Builds one section: a small secondary-colour title, an optional description, and a body
     * chosen by `type`. A type with no matching branch gets only the title and description. The
     * section's tag is set at the end so each block can be found by its tag.
     */
    private fun createServiceSection(serviceSection: ServiceSection): LinearLayout {
        val marginBottom = context.getIntPixels(12)

        val sectionLayout = LinearLayout(context).apply {
            orientation = VERTICAL
            layoutParams = with(LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)) {
                setMargins(0, 0, 0, marginBottom)
                this
            }
        }

        val topMargin = context.getIntPixels(4)
        // This one `LayoutParams` instance is shared by the description view and the "text" body
        // view, so changing it for one view changes it for the other.
        val textParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            setMargins(0, topMargin, 0, 0)
        }

        val titleText = TextView(context).apply {
            text = serviceSection.title
            typeface = Theme.fontRegular
            setTextColor(Theme.fontColorPalette.secondary)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.smallSize)
        }
        sectionLayout.addView(titleText)

        // A null description adds no view at all. A blank one still adds the view but sets it to
        // `GONE`, so it takes no space.
        serviceSection.description?.let {
            val descriptionText = TextView(context).apply {
                layoutParams = textParams
                text = serviceSection.description
                typeface = Theme.fontRegular
                setTextColor(Theme.fontColorPalette.primary)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize)
                if (it.isBlank()) {
                    visibility = View.GONE
                }
            }
            sectionLayout.addView(descriptionText)
        }

        // Each branch casts `content` to the shape `createServiceSections` stored for that type. A
        // mismatched pairing would throw `ClassCastException` when the card is built.
        when (serviceSection.type) {
            "link" -> {
                // The same URL string is passed as both of `Link`'s first two text arguments. Only
                // `Link`'s container is added to the section.
                val url = serviceSection.content as String
                val marginTop = context.getIntPixels(4)
                val linkLabel = Link(
                    context,
                    url,
                    url,
                    false,
                    marginTop
                )
                sectionLayout.addView(linkLabel.container)
            }
            "text" -> {
                val content = serviceSection.content as String
                val message = TextView(context).apply {
                    layoutParams = textParams
                    text = content
                    typeface = Theme.fontRegular
                    setTextColor(Theme.fontColorPalette.primary)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize)
                    // A blank text body stays in the hierarchy but is set to `GONE`. This happens
                    // for a processing company whose address is blank.
                    if (content.isBlank()) {
                        visibility = View.GONE
                    }
                }
                sectionLayout.addView(message)
            }
            "list" -> {
                @Suppress("UNCHECKED_CAST")
                val items = serviceSection.content as List<String>
                // Row direction with wrapping lets the chips flow onto new lines when they exceed
                // the card width, instead of overflowing.
                val layout = FlexboxLayout(context).apply {
                    layoutParams = FlexboxLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    flexDirection = FlexDirection.ROW
                    flexWrap = FlexWrap.WRAP
                }
                sectionLayout.addView(layout)

                items.forEach { item ->
                    val baseSpace = context.getIntPixels(8)
                    // With an 8-unit base, each chip gets 4 above, 4 below and 8 to its right, so
                    // two rows of chips are 8 apart vertically, the same as the horizontal gap.
                    val layoutParams = with(LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)) {
                        setMargins(0, baseSpace / 2, baseSpace, baseSpace / 2)
                        this
                    }
                    // Each item becomes a rounded, bordered chip with a quaternary fill and an
                    // 8-unit inner padding on every side.
                    val textView = TextView(context).apply {
                        setTextColor(Theme.fontColorPalette.primary)
                        this.layoutParams = layoutParams
                        text = item
                        background = GradientDrawable().apply {
                            shape = GradientDrawable.RECTANGLE
                            cornerRadius = context.getFloatPixels(2)
                            setColor(Theme.fontColorPalette.quaternary)
                            setStroke(context.getIntPixels(1), Theme.fontColorPalette.tertiary)
                        }
                        typeface = Theme.fontRegular
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.bodySize)
                        setPadding(baseSpace, baseSpace, baseSpace, baseSpace)
                    }
                    layout.addView(textView)
                }
            }
            "table" -> {
                @Suppress("UNCHECKED_CAST")
                val list = serviceSection.content as List<ConsentHistory>
                val table = createHistoryTable(list)
                sectionLayout.addView(table)

                // This must agree with the `index < 3` check in `createHistoryTable` and the loop
                // start of 4 in `handleShowHide`. Changing one without the others would show or
                // hide the wrong rows.
                val visibleRows = 3
                // Rows without the header row
                val rowsCount = table.childCount - 1

                // The toggle appears only when some rows start hidden. For example, 5 history
                // entries give `childCount` 6 and `rowsCount` 5, which is more than 3, so the
                // toggle is added. With exactly 3 entries it is not.
                if(rowsCount > visibleRows) {
                    TextView(context).apply {
                        text = "Show all entries"
                        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                        typeface = Theme.fontRegular
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.smallSize)
                        setTextColor(Theme.fontColorPalette.primary)
                        setOnClickListener {
                            // The toggle's current state is read from its own label text, so both
                            // literal strings must match exactly or the toggle would stop
                            // switching back.
                            if(text == "Show all entries") {
                                handleShowHide(table, true)
                                text = "Show less"
                            } else {
                                handleShowHide(table, false)
                                text = "Show all entries"
                            }
                        }
                        sectionLayout.addView(this)
                    }
                }
            }
        }
        // The tag identifies the section, such as "privacyPolicy" or "consentHistory", so the
        // block can be found later by its tag.
        sectionLayout.tag = serviceSection.tag
        return sectionLayout
    }

    /**
     * Builds a stretched three-column table: a header row of decision, consent type and date, then
     * one row per history entry in list order. Rows after the first three start as `GONE`.
     */
    private fun createHistoryTable(history: List<ConsentHistory>): TableLayout {
        val topMargin = context.getIntPixels(8)
        val layoutParams = with(TableLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)) {
            setMargins(0, topMargin, 0, 0)
            this
        }
        val table = TableLayout(context).apply {
            this.layoutParams = layoutParams
            isStretchAllColumns = true
        }

        val headerRow = getHeaderRow(context)
        // The numbers 1 to 3 are the column positions passed to the shared helpers. The entry rows
        // use the same numbers for their type and date cells.
        val decisionColumn = getHeaderColumn(context, 1, uiLabels.general.decision)
        val consentTypeColumn = getHeaderColumn(context, 2, uiLabels.general.consentType)
        val dateColumn = getHeaderColumn(context, 3, uiLabels.general.date)

        headerRow.addView(decisionColumn)
        headerRow.addView(consentTypeColumn)
        headerRow.addView(dateColumn)
        table.addView(headerRow)

        history.forEachIndexed { index, entry ->
            val row = getTableRow(context)
            // Only the first three entries are visible at first. The rest wait for
            // `handleShowHide`.
            row.visibility = if (index < 3) {
                View.VISIBLE
            } else {
                View.GONE
            }

            val status = entry.status
            // A true status shows the consent-given label and a false one shows the not-given
            // label. The raw status is also passed to `getDecisionColumn`.
            val label = if (status) {
                uiLabels.general.consentGiven
            } else {
                uiLabels.general.consentNotGiven
            }

            val decisionColumn: LinearLayout = getDecisionColumn(context, status, label)

            // Any consent type other than `EXPLICIT` is shown as implicit.
            val consentTypeColumn = getColumn(
                context, 2, if (entry.type == CONSENT_TYPE.EXPLICIT) {
                    uiLabels.general.explicit
                } else {
                    uiLabels.general.implicit
                }
            )

            // The stored timestamp is in seconds, and klock's `fromUnix` takes milliseconds, so a
            // timestamp of 90 becomes 90000 ms.
            val date = DateTime.fromUnix(entry.timestamp * 1000)
            // A new formatter is built for each row. The pattern gives day.month.year and a
            // 24-hour time.
            val formattedDate = DateFormat("dd.MM.yyyy, HH:mm").format(date)
            val dateColumn = getColumn(context, 3, formattedDate)

            row.addView(decisionColumn)
            row.addView(consentTypeColumn)
            row.addView(dateColumn)

            table.addView(row)
        }

        return table
    }

    /**
     * Sets the visibility of every entry row past the first three. Calling it with `toShow` false
     * hides those rows again. With 5 entries, `childCount` is 6, so only children 4 and 5 change.
     */
    private fun handleShowHide(table: TableLayout, toShow: Boolean) {
        val rowsCount = table.childCount

        // Skips the header row and the first three entries, which are always visible
        for (index in 4 until rowsCount) {
            val child = table.getChildAt(index)
            child.visibility = if(toShow) View.VISIBLE else View.GONE
        }
    }
}

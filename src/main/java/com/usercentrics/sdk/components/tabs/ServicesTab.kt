/*
 * Builds a vertical column of service cards, one for each service across all categories, and later
 * rewrites their texts in place. The constructor creates each card through ServiceCard and appends
 * its root view. If a controller id is given, it then appends a copyable controller-id block.
 * updateLabels walks the categories and services in the same order and reaches into each card's
 * children by fixed position and tag. It therefore relies on the view tree that ServiceCard builds
 * and on receiving the same services, in the same order, as at construction. getAllCards supplies
 * those cards by casting every child of the column.
 */
package com.usercentrics.sdk.components.tabs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.flexbox.FlexboxLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.components.CopyView
import com.usercentrics.sdk.services.dataFacade.CONSENT_TYPE
import com.usercentrics.sdk.services.settings.Category
import com.usercentrics.sdk.services.settings.Service
import com.usercentrics.sdk.services.settings.UISettings
import com.usercentrics.sdk.utils.getIntPixels
import com.usercentrics.sdk.utils.getValidUrl

/**
 * handleSwitchChange is not called here; it is passed unchanged to every ServiceCard together with
 * that card's category slug and service id.
 */
class ServicesTab(
    private val context: Context,
    private val uiSettings: UISettings,
    controllerId: String,
    categoriesList: List<Category>,
    private val handleSwitchChange: (categorySlug: String, serviceId: String, isNested: Boolean, isAccepted: Boolean) -> Unit,
) {

    /**
     * Root column. Cards come first in construction order, followed by the controller-id block
     * when there is one. getAllCards and updateLabels locate cards by their position among these
     * children.
     */
    var container: LinearLayout = LinearLayout(context)

    init {
        // The width fills the parent and the height wraps the stacked cards; the params are of
        // RelativeLayout type.
        container.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        container.orientation = LinearLayout.VERTICAL

        // Cards are flattened category by category, then service by service. For example,
        // categories A with two services and B with one give cards 0 and 1 for A and card 2 for B.
        // The value 16 goes only to the first service of category 0, and every other card gets
        // null. If category 0 has no services, no card receives 16.
        categoriesList.forEachIndexed { i: Int, category: Category ->
            category.services.forEachIndexed { j: Int, service: Service ->
                val card = ServiceCard(
                    context,
                    container,
                    service,
                    uiSettings.labels,
                    category.slug,
                    category.label,
                    service.id,
                    if (i == 0 && j == 0) 16 else null,
                    null,
                    handleSwitchChange
                )
                // Only the card's root view is kept in the column; the ServiceCard object itself
                // is not stored anywhere.
                container.addView(card.card.container)
            }
        }

        // A blank or whitespace-only id skips the block entirely, so the column then holds only
        // cards.
        if (controllerId.isNotBlank()) {
            val copyInfo = createCopyInfo(
                context,
                uiSettings.labels.general.controllerId,
                controllerId
            )
            // The tag marks this block. Because it is a LinearLayout, getAllCards still returns it
            // as the last entry. updateLabels only reaches it if there are more services than
            // cards, and in that case the card-layout casts fail on it.
            copyInfo.tag = "controllerId"
            container.addView(copyInfo)
        }
    }

    /**
     * Casts every child of the column, so any child added that is not a LinearLayout throws
     * ClassCastException. The returned list is a read-only snapshot taken at call time.
     */
    fun getAllCards(): List<LinearLayout> {
        val childViews = mutableListOf<LinearLayout>()
        for (i in 0 until container.childCount) {
            childViews.add(container.getChildAt(i) as LinearLayout)
        }
        return childViews.toList()
    }

    /**
     * cardIndex tracks the position in the constructor's flattened order. If there are more
     * services than built cards, indexing past the list throws. If there are fewer, the remaining
     * cards keep their old texts. The uiSettings parameter shadows the field, so all labels come
     * from the argument.
     */
    fun updateLabels(categories: List<Category>, uiSettings: UISettings) {
        var cardIndex = 0
        val allCards = getAllCards()
        categories.forEachIndexed { _: Int, category: Category ->
            category.services.forEachIndexed { _: Int, service: Service ->
                val card = allCards[cardIndex]

                // Expected card layout: child 0 is a FlexboxLayout whose first child is the name,
                // child 1 is the category label, and child 2 is a ConstraintLayout wrapping the
                // expandable section.
                val serviceInfo = card.getChildAt(0) as FlexboxLayout
                val serviceName = serviceInfo.getChildAt(0) as TextView
                val categoryLabel = card.getChildAt(1) as TextView
                serviceName.text = service.name
                categoryLabel.text = category.label

                // Expandable section; its first child is skipped, the rest are tagged groups or dividers
                val container = (card.getChildAt(2) as ConstraintLayout).getChildAt(0) as LinearLayout
                for (childIndex in 1 until container.childCount) {
                    val mainView = container.getChildAt(childIndex)
                    val mainViewTag = mainView.tag
                    // Dividers are skipped before the cast, so they never reach the LinearLayout
                    // cast below.
                    if ("divider" == mainViewTag) continue
                    val group = mainView as LinearLayout
                    val groupTag = group.tag
                    // A group whose tag matches none of these cases is left unchanged.
                    when (groupTag) {
                        "serviceDescription" -> {
                            (group.getChildAt(0) as TextView).text = uiSettings.labels.service.descriptionTitle
                            (group.getChildAt(1) as TextView).text = service.description
                        }
                        "processingCompany" -> {
                            (group.getChildAt(0) as TextView).text = uiSettings.labels.service.processingCompanyTitle
                            (group.getChildAt(1) as TextView).text = service.processingCompany.name
                            (group.getChildAt(2) as TextView).text = service.processingCompany.address
                        }
                        "dataPurposes" -> {
                            (group.getChildAt(0) as TextView).text = uiSettings.labels.service.dataPurposes.title
                            (group.getChildAt(1) as TextView).text = uiSettings.labels.service.dataPurposes.description

                            val dataPurposesInfo = group.getChildAt(2) as FlexboxLayout
                            // The chip count drives the loop, not the list size. With 3 chips and
                            // 2 purposes, index 2 throws. With 2 chips and 3 purposes, the third
                            // purpose is not shown.
                            for (chipIndex in 0 until dataPurposesInfo.childCount) {
                                (dataPurposesInfo.getChildAt(chipIndex) as TextView).text = service.dataPurposes[chipIndex]
                            }
                        }
                        "technologiesUsed" -> {
                            (group.getChildAt(0) as TextView).text = uiSettings.labels.service.technologiesUsed.title
                            (group.getChildAt(1) as TextView).text = uiSettings.labels.service.technologiesUsed.description

                            // Same chip rule as above, applied to technologiesUsed; the local name
                            // is reused from the purposes branch.
                            val dataPurposesInfo = group.getChildAt(2) as FlexboxLayout
                            for (chipIndex in 0 until dataPurposesInfo.childCount) {
                                (dataPurposesInfo.getChildAt(chipIndex) as TextView).text = service.technologiesUsed[chipIndex]
                            }
                        }
                        "dataCollected" -> {
                            (group.getChildAt(0) as TextView).text = uiSettings.labels.service.dataCollected.title
                            (group.getChildAt(1) as TextView).text = uiSettings.labels.service.dataCollected.description

                            // Same chip rule, indexed into dataCollected.
                            val dataPurposesInfo = group.getChildAt(2) as FlexboxLayout
                            for (chipIndex in 0 until dataPurposesInfo.childCount) {
                                (dataPurposesInfo.getChildAt(chipIndex) as TextView).text = service.dataCollected[chipIndex]
                            }
                        }

                        "legalBasis" -> {
                            (group.getChildAt(0) as TextView).text = uiSettings.labels.service.legalBasis.title
                            (group.getChildAt(1) as TextView).text = uiSettings.labels.service.legalBasis.description

                            // Same chip rule, indexed into legalBasis.
                            val dataPurposesInfo = group.getChildAt(2) as FlexboxLayout
                            for (chipIndex in 0 until dataPurposesInfo.childCount) {
                                (dataPurposesInfo.getChildAt(chipIndex) as TextView).text = service.legalBasis[chipIndex]
                            }
                        }
                        "processingLocation" -> {
                            (group.getChildAt(0) as TextView).text = uiSettings.labels.service.dataDistribution.processingLocationTitle
                            (group.getChildAt(1) as TextView).text = service.dataDistribution.processingLocation
                        }
                        "retentionPeriod" -> {
                            (group.getChildAt(0) as TextView).text = uiSettings.labels.service.retentionPeriodTitle
                            (group.getChildAt(1) as TextView).text = service.retentionPeriodDescription
                        }
                        "thirdPartyCountries" -> {
                            (group.getChildAt(0) as TextView).text = uiSettings.labels.service.dataDistribution.thirdPartyCountriesTitle
                            (group.getChildAt(1) as TextView).text = service.dataDistribution.thirdPartyCountries
                        }
                        "dataRecipients" -> {
                            (group.getChildAt(0) as TextView).text = uiSettings.labels.service.dataRecipientsTitle

                            // Unlike the other chip groups, this group has no description, so the
                            // chips sit at child 1.
                            val dataRecipientInfo = group.getChildAt(1) as FlexboxLayout
                            for(chipIndex in 0 until dataRecipientInfo.childCount) {
                                (dataRecipientInfo.getChildAt(chipIndex) as TextView).text = service.dataRecipients[chipIndex]
                            }
                        }
                        "privacyPolicy" -> {
                            // The raw URL is what the user sees, while the normalised result of
                            // getValidUrl is what gets opened.
                            val rawUrl = service.urls.privacyPolicy
                            val validUrl = getValidUrl(rawUrl)
                            (group.getChildAt(0) as TextView).text = uiSettings.labels.service.urls.privacyPolicyTitle
                            (group.getChildAt(1) as FlexboxLayout).apply {
                                (getChildAt(1) as TextView).text = rawUrl
                                // setOnClickListener replaces any earlier listener, so repeated
                                // updateLabels calls do not stack handlers. Each listener captures
                                // the URL from its own call.
                                setOnClickListener {
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(validUrl))
                                    // The tab's stored context starts the viewer, not the context
                                    // of the clicked view.
                                    this@ServicesTab.context.startActivity(intent)
                                }
                            }
                        }
                        "cookiePolicy" -> {
                            // Same display-versus-open split as the privacy policy, using the
                            // cookie policy URL.
                            val rawUrl = service.urls.cookiePolicy
                            val validUrl = getValidUrl(rawUrl)
                            (group.getChildAt(0) as TextView).text = uiSettings.labels.service.urls.cookiePolicyTitle
                            (group.getChildAt(1) as FlexboxLayout).apply {
                                (getChildAt(1) as TextView).text = rawUrl
                                setOnClickListener {
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(validUrl))
                                    this@ServicesTab.context.startActivity(intent)
                                }
                            }
                        }
                        "optOut" -> {
                            // Same pattern again, using the opt-out URL.
                            val rawUrl = service.urls.optOut
                            val validUrl = getValidUrl(rawUrl)
                            (group.getChildAt(0) as TextView).text = uiSettings.labels.service.urls.optOutTitle
                            (group.getChildAt(1) as FlexboxLayout).apply {
                                (getChildAt(1) as TextView).text = rawUrl
                                setOnClickListener {
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(validUrl))
                                    this@ServicesTab.context.startActivity(intent)
                                }
                            }
                        }
                        "consentHistory" -> {
                            (group.getChildAt(0) as TextView).text = uiSettings.labels.service.history.title
                            (group.getChildAt(1) as TextView).text = uiSettings.labels.service.history.description
                            // Row 0 is the header, and each later row rowIndex shows history entry
                            // rowIndex-1. Rows, not history size, drive the loop, so more rows than
                            // entries throws.
                            val table = group.getChildAt(2) as TableLayout
                            // Header cells are, in order, decision, consent type and date.
                            val headerRow = table.getChildAt(0) as TableRow
                            (headerRow.getChildAt(0) as TextView).text = uiSettings.labels.general.decision
                            (headerRow.getChildAt(1) as TextView).text = uiSettings.labels.general.consentType
                            (headerRow.getChildAt(2) as TextView).text = uiSettings.labels.general.date
                            for (rowIndex in 1 until table.childCount) {
                                val row = table.getChildAt(rowIndex) as TableRow
                                (row.getChildAt(0) as LinearLayout).getChildAt(1).run {
                                    (this as TextView).text = when {
                                        // For each row, only the decision and consent-type cells
                                        // are rewritten; the date cell keeps the text it already
                                        // has.
                                        service.consent.history[rowIndex-1].status -> uiSettings.labels.general.consentGiven
                                        else -> uiSettings.labels.general.consentNotGiven
                                    }
                                }

                                (row.getChildAt(1) as TextView).text = when(service.consent.history[rowIndex-1].type) {
                                    // Every type other than EXPLICIT, whatever its value, is shown
                                    // with the implicit label.
                                    CONSENT_TYPE.EXPLICIT -> uiSettings.labels.general.explicit
                                    else -> uiSettings.labels.general.implicit
                                }
                            }
                        }
                    }
                }
                // Advanced once per service, including services whose card has no expandable
                // groups, to stay aligned with the constructor's order.
                cardIndex++
            }
        }
    }

    /**
     * Returns a detached block made of a title followed by a CopyView showing info. The caller
     * adds it to the column and tags it.
     */
    private fun createCopyInfo(context: Context, title: String, info: String): LinearLayout {
        val marginTopPixels = getIntPixels(context, 24)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The same value is used for the top and bottom margins; there are no side margins.
        layoutParams.setMargins(0, marginTopPixels, 0, marginTopPixels)

        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            this.layoutParams = layoutParams
        }

        val titleTextView = TextView(context).apply {
            text = title
            typeface = Theme.fontRegular
            setTextColor(Theme.fontColorPalette.secondary)
            // The size is set in SP units, so the title follows the user's font-scale setting.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.smallSize)
        }
        container.addView(titleTextView)

        // The third argument passes 4 through getIntPixels; only the CopyView's container is added
        // to the block.
        val copyView = CopyView(context, info, getIntPixels(context, 4))
        container.addView(copyView.container)

        return container
    }
}

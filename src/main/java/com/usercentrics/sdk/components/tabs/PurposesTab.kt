/*
 * Fills one vertical LinearLayout with three sections in a fixed order: IAB purposes, features and
 * then non-IAB categories. Each section gets a title and a card per entry. Purpose and feature
 * cards are PurposeCard instances fed from tcfData. Category cards are Card instances whose body
 * lists each service with its own switch. Category and service toggles both go through the toggle
 * handlers and then synchronizeNonIab. Special-feature cards are exposed in specialFeatureCards,
 * and category cards are passed out through saveCategoryCard, so the owner can reach them after
 * construction.
 */
package com.usercentrics.sdk.components.tabs

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.UsercentricsMaps
import com.usercentrics.sdk.components.Card
import com.usercentrics.sdk.components.Divider
import com.usercentrics.sdk.components.Switch
import com.usercentrics.sdk.containers.tcf.TCFTabsHelper
import com.usercentrics.sdk.containers.tcf.onCategoryToggleHandler
import com.usercentrics.sdk.containers.tcf.onServiceToggleHandler
import com.usercentrics.sdk.services.settings.Category
import com.usercentrics.sdk.services.settings.TCFUISettings
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.utils.getCategoryStatus
import com.usercentrics.sdk.utils.getIntPixels

internal class PurposesTab(
  private val context: Context,
  private val tcfData: TCFData,
  private val categories: List<Category>,
  private val uiSettings: TCFUISettings,
  private val addUserDecision: (String, Boolean) -> Unit,
  private val saveCategoryCard: (String, Card) -> Unit,
  private val synchronizeNonIab: (String, String?, Boolean) -> Unit
) {
  var container: LinearLayout
  /**
   * Keyed by the special feature id as a string, for example id 2 becomes "2". Only special
   * features are stored here, not purposes or features.
   */
  var specialFeatureCards: MutableMap<String, PurposeCard>

  init {
    container = LinearLayout(context)
    specialFeatureCards = mutableMapOf()
    container.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    container.orientation = LinearLayout.VERTICAL

    // The purposes title also appears when only special features exist, even though the special
    // features themselves are listed under the features section.
    if (tcfData.purposes.isNotEmpty() || tcfData.specialFeatures.isNotEmpty()) {
      val purposes = UsercentricsMaps.mapPurposes(tcfData)
      val title = TCFTabsHelper.createSectionTitle(context, uiSettings.labels.general.purposes, 16)
      container.addView(title)

      for (data in purposes) {
        // Only mapped purposes get the consent and legitimate-interest toggle labels. Special
        // purposes below get empty labels.
        val card = PurposeCard(context, container, tcfData, uiSettings.toggles.consent.label, uiSettings.toggles.legitimateInterest.label, data.purpose).card
        container.addView(card.container)
      }

      for (data in tcfData.specialPurposes) {
        val card = PurposeCard(context, container, tcfData, "", "", data).card
        container.addView(card.container)
      }
    }

    if (tcfData.features.isNotEmpty() || tcfData.specialFeatures.isNotEmpty()) {
      val title = TCFTabsHelper.createSectionTitle(context, uiSettings.labels.general.features, 16)
      container.addView(title)

      for (data in tcfData.features) {
        val card = PurposeCard(context, container, tcfData, "", "", data).card
        container.addView(card.container)
      }

      val specialFeatures = UsercentricsMaps.mapSpecialFeatures(tcfData)
      for (data in specialFeatures) {
        val card = PurposeCard(
          context,
          container,
          tcfData,
          if (data.specialFeature.consent) uiSettings.toggles.specialFeaturesToggle.onLabel else uiSettings.toggles.specialFeaturesToggle.offLabel,
          "",
          data.specialFeature,
          { value -> if (value) uiSettings.toggles.specialFeaturesToggle.onLabel else uiSettings.toggles.specialFeaturesToggle.offLabel }
        )
        specialFeatureCards[data.specialFeature.id.toString()] = card
        container.addView(card.card.container)
      }
    }

    // Unlike the two TCF sections, this title is always added, even when categories is empty.
    val title = TCFTabsHelper.createSectionTitle(context, uiSettings.labels.general.nonIabVendors, 16)
    container.addView(title)
    for (category in categories) {
      val card = Card(
        context, container, null, null, category.slug, category.label, category.description, getCategoryStatus(category), category.isEssential,
        { value ->
          onCategoryToggleHandler(categories, category.slug, value, addUserDecision)
          // The category handler runs first. Synchronization then gets null as the service id,
          // meaning the whole category changed.
          synchronizeNonIab(category.slug, null, value)
        },
        { createContent(category) }
      )
      // Hands each category card to the owner by slug before it is added to the layout.
      saveCategoryCard(category.slug, card)
      container.addView(card.container)
    }
  }

  private fun createContent(category: Category): LinearLayout {
    val layout = LinearLayout(context)
    layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    layout.orientation = LinearLayout.VERTICAL

    val divider = Divider(context, 12)
    layout.addView(divider.container)

    for ((index, service) in category.services.withIndex()) {

      val parameters = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
      // All rows except the last get bottom spacing. With three services, rows 0 and 1 get the
      // margin and row 2 does not.
      if (index < category.services.lastIndex) {
        parameters.setMargins(0, 0, 0, getIntPixels(context, 12))
      }

      val serviceContainer = FlexboxLayout(context)
      serviceContainer.layoutParams = parameters
      serviceContainer.setFlexDirection(FlexDirection.ROW)
      serviceContainer.setAlignItems(AlignItems.CENTER)
      // The tag holds the service id, so a row can be found from its view.
      serviceContainer.tag = service.id

      val switch = Switch(context).createSwitch(true)
      // Essential services show as checked and cannot be switched, whatever their stored consent
      // is.
      if (service.isEssential) {
        switch.isChecked = true
        switch.isEnabled = false
      } else {
        switch.isChecked = service.consent.status
      }
      // The status is read from the switch at click time. The service handler runs before the
      // non-IAB synchronization, which gets the service id.
      switch.setOnClickListener {
        val status = switch.isChecked
        onServiceToggleHandler(category, service, status, addUserDecision)
        synchronizeNonIab(category.slug, service.id, status)
      }

      val label = TextView(context)
      label.text = service.name
      label.typeface = Theme.fontRegular
      label.setTextColor(Theme.fontColorPalette.primary)
      label.setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.smallSize)
      label.setPadding(getIntPixels(context, 8), 0, 0, 0)
      // The switch has not been laid out yet, so its minimumWidth stands in for its real width.
      label.width = getTextWidth(switch.minimumWidth)

      serviceContainer.addView(switch)
      serviceContainer.addView(label)
      layout.addView(serviceContainer)
    }
    return layout
  }

  // Screen width left for the service name next to its switch
  private fun getTextWidth(switchWidth: Int): Int {
    val metrics = context.resources.displayMetrics
    var width = metrics.widthPixels
    val removePadding = getIntPixels(context, 16) * 2
    val removeMargin = 10
    val cardPadding = getIntPixels(context, 12) * 2
    val removeSwitch = switchWidth
    val switchMargin = getIntPixels(context, 8)
    // Subtracts both screen-side paddings (16 each), a raw 10 pixels that are not converted, both
    // card paddings (12 each), the switch width and the gap before the label (8). For example,
    // with a screen width of 1080, a switch width of 100, and getIntPixels giving 32, 24 and 16
    // for 16, 12 and 8: 1080 − 64 − 10 − 48 − 100 − 16 = 842.
    var size = (width - removePadding - removeMargin - cardPadding - removeSwitch - switchMargin)
    return size
  }
}

/*
 * Builds one expandable TCF card for a purpose, special purpose, feature or special feature by
 * handing its id, name, consent values and toggle labels to TCFCard. TCFCard gets two lambdas: one
 * builds the expanded body from the purpose's descriptions, and one receives consent and
 * legitimate-interest changes. Special features go to the special-feature handler and then have
 * their status label rewritten. Every other kind goes to the purpose handler.
 */
package com.usercentrics.sdk.components.tabs

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.components.Divider
import com.usercentrics.sdk.components.TCFCard
import com.usercentrics.sdk.containers.tcf.onPurposeToggleHandler
import com.usercentrics.sdk.containers.tcf.onSpecialFeatureToggleHandler
import com.usercentrics.sdk.services.tcf.interfaces.BasePurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialFeature
import com.usercentrics.sdk.utils.getIntPixels

internal class PurposeCard(
  private val context: Context,
  parent: LinearLayout,
  tcfData: TCFData,
  consentLabel: String,
  legitLabel: String,
  private val purpose: BasePurpose,
  private val getSpecialLabel: ((Boolean) -> String)? = null
) {
  /**
   * Set once in init. Callers add card.container to their layout; the constructor itself only
   * passes parent to TCFCard.
   */
  var card: TCFCard

  init {
    val purposeOrSpecialFeature = purpose
    card = TCFCard(
      context,
      parent,
      "purpose-${purposeOrSpecialFeature.id}",
      purposeOrSpecialFeature.name,
      getConsentStatus(purposeOrSpecialFeature),
      if (purposeOrSpecialFeature is TCFPurpose && purposeOrSpecialFeature.showLegitimateInterestToggle) (purposeOrSpecialFeature).legitimateInterestConsent else null,
      consentLabel,
      legitLabel,
      { createContent() },
      { consentStatus, legitimateInterestStatus: Boolean? ->
        if (purposeOrSpecialFeature is TCFSpecialFeature) {
          // After the handler records consent, the label is refreshed so its text follows the new
          // state rather than the one chosen at construction.
          onSpecialFeatureToggleHandler(tcfData, purposeOrSpecialFeature.id, consentStatus)
          updateSpecialLabel(consentStatus)
        } else {
          onPurposeToggleHandler(tcfData, purposeOrSpecialFeature.id, consentStatus, legitimateInterestStatus)
        }
      }
    )
  }

  /**
   * Only TCFPurpose and TCFSpecialFeature carry a consent flag here. Any other BasePurpose gives
   * null.
   */
  private fun getConsentStatus(purpose: BasePurpose): Boolean? {
    return if (purpose is TCFPurpose) purpose.consent
    else if (purpose is TCFSpecialFeature) purpose.consent
    else null
  }

  // Walks the card's view tree down to the toggle's status label
  private fun updateSpecialLabel(status: Boolean) {
    // The fixed child indices (2, then 0, 0, 1) and the casts depend on the exact order in which
    // TCFCard nests its views. If that layout changes, these lines cast the wrong view or fail.
    val labelsContainer = card.container.getChildAt(2) as FlexboxLayout
    val flexContainer = labelsContainer.getChildAt(0) as LinearLayout
    val labels = flexContainer.getChildAt(0) as FlexboxLayout
    val labelOn = (labels.getChildAt(1) as TextView)
    // If no getSpecialLabel was given, the label text is set to null.
    labelOn.text = getSpecialLabel?.invoke(status)
  }

  private fun createContent(): LinearLayout {
    val padding = getIntPixels(context, 12)

    val layout = LinearLayout(context)
    layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    layout.orientation = LinearLayout.VERTICAL
    // The divider is built with 0, while the non-IAB service list uses 12 for its divider.
    layout.addView(Divider(context, 0).container)

    val description = TextView(context)
    description.text = purpose.description
    description.typeface = Theme.fontRegular
    description.setTextColor(Theme.fontColorPalette.primary)
    description.setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.smallSize)
    description.setPadding(padding, padding, padding, padding)
    val descriptionLegal = TextView(context)
    descriptionLegal.text = purpose.descriptionLegal
    descriptionLegal.typeface = Theme.fontRegular
    descriptionLegal.setTextColor(Theme.fontColorPalette.primary)
    descriptionLegal.setTextSize(TypedValue.COMPLEX_UNIT_SP, Theme.smallSize)
    descriptionLegal.setPadding(padding, padding, padding, padding)

    layout.addView(description)
    layout.addView(descriptionLegal)

    return layout
  }
}

/*
 * Holds the fields of a TCF 2 consent model with their defaults, plus a vector for each kind of
 * consent and legitimate interest. Assigning gvl, including from the constructor through init,
 * copies that list's vendor list version and policy version into the model. Those two values
 * therefore follow whichever list was set last.
 */
package com.usercentrics.sdk.services.iabtcf.core

import com.soywiz.klock.DateTime
import services.iabtcf.core.GVL
import services.iabtcf.core.model.PurposeRestrictionVector
import services.iabtcf.core.model.Vector

/** The content of a TC string (IAB TCF 2): who asked, when, and every consent it records. */
class TCModel(gvl: GVL?) {
    var gvl: GVL? = gvl
        set(value) {
            field = value
            // A null list keeps the versions already set.
            value?.let {
                vendorListVersion = StringOrNumber.Int(it.vendorListVersion)
                policyVersion = it.tcfPolicyVersion
            }
        }
    var version: Int = 2
    var created: DateTime = DateTime.now()
    var lastUpdated: DateTime = DateTime.now()
    var cmpId: Int = 0
    var cmpVersion: Int = 0
    var consentScreen: Int = 0
    var consentLanguage: String = "EN"
    var vendorListVersion: StringOrNumber? = null
    var policyVersion: Int = 2
    var isServiceSpecific: Boolean = false
    var useNonStandardStacks: Boolean = false
    var purposeOneTreatment: Boolean = false
    var publisherCountryCode: String = "AA"
    var supportOOB: Boolean = true
    var numCustomPurposes: Int = 0
    val specialFeatureOptins = Vector()
    val purposeConsents = Vector()
    val purposeLegitimateInterests = Vector()
    val publisherConsents = Vector()
    val publisherLegitimateInterests = Vector()
    val publisherCustomConsents = Vector()
    val publisherCustomLegitimateInterests = Vector()
    val vendorConsents = Vector()
    val vendorLegitimateInterests = Vector()
    val vendorsDisclosed = Vector()
    val vendorsAllowed = Vector()
    val publisherRestrictions = PurposeRestrictionVector()

    init {
        // Assigning the property runs the setter. The initializer above writes only the backing
        // field, so the versions would stay unset without this.
        this.gvl = gvl
    }

    /** The vendor list version as a number (0 when unknown). */
    val vendorListVersionNumber: Int
        get() = when (val v = vendorListVersion) {
            is StringOrNumber.Int -> v.value
            is StringOrNumber.String -> v.value.toIntOrNull() ?: 0
            null -> 0
        }
}

/*
 * Holds TCF settings: CMP identifiers, publisher country code, GDPR flags, and vendor and stack ID
 * lists.
 */
package com.usercentrics.sdk.services.settings

data class TCFOptions(
    var cmpId: Int,
    var cmpVersion: Int,
    var consensuScriptPath: String,
    var consensuSubdomain: String,
    var gdprApplies: Boolean,
    var isServiceSpecific: Boolean,
    var publisherCountryCode: String,
    var purposeOneTreatment: Boolean,
    var vendorIds: List<Int>,
    var stackIds: List<Int>
)

/*
 * Groups the TCF button texts; only denyAll is typed Button, while the other four are Label.
 */
package com.usercentrics.sdk.services.settings

import kotlinx.serialization.Serializable

@Serializable
data class TCFButtons(
    var acceptAll: Label,
    var denyAll: Button,
    var save: Label,
    var manageSettings: Label,
    var showVendorTab: Label
)

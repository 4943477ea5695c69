/*
 * Mutable holder for settings identifiers, a version, and optional UI and TCF UI settings.
 */
package com.usercentrics.sdk.services.settings

data class Settings(
    var controllerId: String,
    var id: String,
    var ui: UISettings?,
    var tcfui: TCFUISettings?,
    var version: String
)

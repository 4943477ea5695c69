/*
 * Mutable data class holding the services, categories, TCF data and controller ID a view is built
 * from, plus the UI variant; both UI settings are optional and default to null.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.services.settings.Category
import com.usercentrics.sdk.services.settings.Service
import com.usercentrics.sdk.services.settings.TCFUISettings
import com.usercentrics.sdk.services.settings.UISettings
import com.usercentrics.sdk.services.tcf.interfaces.TCFData

data class ViewData(
    var controllerId: String,
    var services: List<Service>,
    var categories: List<Category>,
    var gdprUI: UISettings? = null,
    var tcfUI: TCFUISettings? = null,
    var tcfData: TCFData,
    var uiVariant: UI_VARIANT
)

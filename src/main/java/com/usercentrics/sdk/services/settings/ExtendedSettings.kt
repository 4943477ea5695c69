/*
 * Holds a mutable settings bundle with a default for every property, so a no-argument instance can
 * be built and then filled in field by field.
 */
package com.usercentrics.sdk.services.settings

data class ExtendedSettings(
    var controllerId: String = "",
    var id: String = "",
    var isTcfEnabled: Boolean = false,
    var ui: UISettings? = null,
    var tcfui: TCFUISettings? = null,
    var version: String = "",
    var acceptAllImplicitlyOutsideEU: Boolean = false,
    var categories: List<Category> = emptyList(),
    var dataExchangeSettings: List<DataExchangeSetting> = emptyList(),
    var showFirstLayerOnVersionChange: List<Int> = emptyList(),
    var tcf: TCFOptions? = null,
)

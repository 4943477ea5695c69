/*
 * Lists the TCF event statuses, each paired with a lowercase label.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi

enum class EventStatus(text: String) {
    TC_LOADED("tcloaded"),
    CMP_UI_SHOWN("cmpuishown"),
    USER_ACTION_COMPLETE("useractioncomplete");
}

/*
 * Names the six commands, each paired with a label string.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi.command

public enum class TCFCommand(val label: String) {
    PING("ping"),
    GET_TC_DATA("getTCData"),
    GET_IN_APP_TC_DATA("getInAppTCData"),
    GET_VENDOR_LIST("getVendorList"),
    ADD_EVENT_LISTENER("addEventListener"),
    REMOVE_EVENT_LISTENER("removeEventListener");
}

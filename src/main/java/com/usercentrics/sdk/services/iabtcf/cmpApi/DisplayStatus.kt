/*
 * Lists the display states of the consent interface, each with a lowercase label.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi

enum class DisplayStatus (text: String){
    VISIBLE("visible"),
    HIDDEN("hidden"),
    DISABLED("disabled");
}

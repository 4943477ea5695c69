package com.usercentrics.sdk.services.iabtcf.cmpApi

/** Whether the CMP has loaded; the text is what the TCF API answers. */
enum class CmpStatus(val text: String) {
    STUB("stub"),
    LOADING("loading"),
    LOADED("loaded"),
    ERROR("error")
}

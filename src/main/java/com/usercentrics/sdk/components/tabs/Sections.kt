package com.usercentrics.sdk.components.tabs

/** One block of a service card: type "text", "list", "link" or "table" says what content holds. */
data class ServiceSection(val type: String, val title: String, val description: String?, val content: Any, val tag: String)

/** One block of a vendor card: type "list" or "link". */
data class VendorSection(val type: String, val title: String, val content: Any, val tag: String)

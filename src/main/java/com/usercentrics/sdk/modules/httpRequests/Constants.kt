/*
 * Holds string constants for offline-connection and resource-not-found request outcomes.
 */
package com.usercentrics.sdk.modules.httpRequests

object Constants {
    const val CONNECTION_OFFLINE = "The Internet connection appears to be offline"
    const val RESOURCE_NOT_FOUND = "403"
}

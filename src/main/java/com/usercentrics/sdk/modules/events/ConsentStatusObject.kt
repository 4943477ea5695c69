/*
 * Holds one service's name and its consent status, which may be null.
 */
package com.usercentrics.sdk.modules.events

data class ConsentStatusObject(val name: String, val status: Boolean?)

/*
 * Holds one registered listener: its callback, parameter and optional follow-up callback.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi

data class EventItem (
    var callback: (value: List<Any?>) -> Unit,
    var param: Any?,
    var next: ((value : List<Any?>) -> Unit)?
)

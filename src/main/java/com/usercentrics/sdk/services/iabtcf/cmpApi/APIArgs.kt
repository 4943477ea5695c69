/*
 * Holds one queued API call: command, version, response callback and parameters.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi

data class APIArgs(
    var command: String,
    var version: Int,
    var callback: (value: List<Any?>) -> Unit,
    var params: List<Any?>
)

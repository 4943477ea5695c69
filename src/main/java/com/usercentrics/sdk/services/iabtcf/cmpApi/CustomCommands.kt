/*
 * Maps command names to optional handlers that receive the call's parameters.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi

data class CustomCommands(
    var commands : Map<String, ((value: List<Any?>) -> Unit)?>,
)

/*
 * Function type that commands use to hand back a list of results.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi.command

typealias Callback = (param: List<Any?>) -> Unit

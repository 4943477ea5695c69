/*
 * Prints the given UCError's message to standard output as a failure callback.
 */
package com.usercentrics.sdk

object UsercentricsAcceptAllServicesError : (UCError) -> Unit {
    override fun invoke(it: UCError) {  println(it.message) }
}

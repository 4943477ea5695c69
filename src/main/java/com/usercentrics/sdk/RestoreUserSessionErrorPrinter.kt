/*
 * Error handler that prints a UCError's message to standard output.
 */
package com.usercentrics.sdk

internal object RestoreUserSessionErrorPrinter : (UCError) -> Unit {
    override fun invoke(error: UCError) {
        println(error.message)
    }
}

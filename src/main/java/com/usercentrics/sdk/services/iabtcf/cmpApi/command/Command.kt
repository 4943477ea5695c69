/*
 * Base for commands. A subclass produces its result in getResponse, and respond passes that result
 * to callback with a success flag.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi.command

abstract class Command(
    var callback: Callback,
    var param: Any? = null,
    var listenerId: Int? = null,
    var next: Callback? = null
) {
    var success = true

    abstract fun getResponse(onFinish: (command: CommandRespType) -> Unit)

    private fun respond() {
        this.getResponse { command ->
            val isSuccess = command != null
            // When next is set, it comes first, as [next, command, isSuccess]; otherwise the list
            // is [command, isSuccess].
            if (this.next is Function<*>) {
                callback(listOf(next, command, isSuccess))
            } else {
                callback(listOf(command, isSuccess));
            }
        }
    }
}

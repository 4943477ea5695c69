package com.usercentrics.sdk.services.iabtcf.cmpApi

import com.usercentrics.sdk.services.deviceStorage.DeviceStorage
import com.usercentrics.sdk.services.iabtcf.cmpApi.command.CommandMap
import com.usercentrics.sdk.services.iabtcf.cmpApi.command.TCFCommand

const val API_KEY = "__tcfapi"

class CallResponder internal constructor(
    private val customCommands: CustomCommands?, storage: DeviceStorage
)
{
    private val storageInstance: DeviceStorage = storage
    private var callQueue: MutableList<APIArgs> = mutableListOf()

    init {

        callQueue = mutableListOf()
        this.purgeQueuedCalls ()
    }

    /**
     * Receives incoming API calls
     *
     * @param {String} commandName The API command to respond to.
     * @param {Int} version The API version to respond to.
     * @param {Function} callback The response to the API call
     * @param {mixed} params API call params
     */
    fun apiCall(
        commandName: String,
        version: Int,
        callback: (value: List<Any?>) -> Unit,
        params: List<Any?>
    ){
        // Unsupported versions get [null, false] at once and are never queued.
        if (!SupportedVersions.has(ValidType.Int(version))) {
            callback.invoke(listOf(null, false))
        } else if (callback is Function<*>) {
            // While disabled, calls return without ever invoking the callback.
            if (!CmpApiModel.disabled) {

                if (isCustomCommand(commandName) || isBuiltInCommand(commandName)) {
                    // A custom-only command skips the TCModel check and gets params, not the
                    // callback.
                    if (isCustomCommand(commandName) && !isBuiltInCommand(commandName)) {
                        customCommands?.commands?.get(commandName)?.invoke(params)
                        return
                    }

                    // Ping is always allowed, even before a TCModel is set
                    if (commandName == TCFCommand.PING.label) {
                        // params must hold at least one element here, since params[0] is read.
                        if (isCustomCommand(commandName)) {
                            (customCommands?.commands?.get(commandName))?.let { CommandMap.getCommand(commandName, it, params[0], next = callback) } }
                        else {
                            CommandMap.getCommand(commandName, callback, params[0]) }
                        return
                    }

                    if (CmpApiModel.tcModel == null) { // Without a TCModel the call is queued until it is ready.
                        // Queued-up function calls are resolved
                        // using callQueue from purgeQueuedCalls()
                        this.callQueue.add(APIArgs(commandName, version, callback, params))
                    } else {
                        // Call made and custom Commands are registered

                        if (this.isCustomCommand(commandName) && this.isBuiltInCommand(commandName)) {
                            // When a name is both custom and built-in, CommandMap receives the
                            // custom handler plus the caller's callback.
                            customCommands?.commands?.get(commandName)?.let {
                                CommandMap.getCommand(
                                    commandName, it, params[0], next = callback
                                )
                            }
                            return
                        }

                        CommandMap.getCommand(commandName, callback, params[0]);
                    }
                } else {
                    // Unknown command names get [null, false].
                    callback.invoke(listOf(null, false))
                }
            }
        } else {
            throw Throwable("invalid callback function")
        }
    }

    /**
     * Executes the queued calls.
     */
    fun purgeQueuedCalls () {
        // The queue is swapped for a fresh list before the replay. Calls that queue again because
        // the TCModel is still null go into the new list, not the one being iterated.
        val queue = this.callQueue

        this.callQueue = mutableListOf()
        for (call in queue) {
            this.apiCall(call.command, call.version, call.callback, call.params)
        }
    }

    /**
     * Checks to see if there is a matching custom command
     *
     * @param {string} command a custom Command passed in to check against
     * @returns {boolean}
     */
    private fun isCustomCommand(command: String): Boolean {
        if (customCommands == null) {
            return false
        }
        // A key mapped to null counts as not custom.
        return this.customCommands.commands[command] is Function<*>
    }

    /**
     * Checks to see if there is a matching built-in command
     *
     * @param {string} commandName a Command passed in to check against
     * @returns {boolean}
     */
    private fun isBuiltInCommand(commandName: String): Boolean {
        return CommandMap.getCommand(commandName) != null
    }
}

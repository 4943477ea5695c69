/*
 * Removes a queued event listener. The param is taken as the listener id and removed from the
 * shared CmpApiModel event queue, and the result of that removal goes back as a Boolean response.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi.command

import com.usercentrics.sdk.services.iabtcf.cmpApi.CmpApiModel

/// returns a boolean Response
class RemoveEventListenerCommand: Command {
    constructor(
        callback: ((response: List<Any?>) -> Unit),
        param: Any?,
        listenerId: Int?,
        next: ((List<Any?>) -> Unit)?
    ): super(callback, param, listenerId, next)

    override fun getResponse(onFinish: (CommandRespType) -> Unit) {
        // A null or non-Int param throws here, so the queue is left untouched.
        val removedId = param as? Int ?: throw Throwable("Invalid Parameter")

        // Delete the callback in the event queue
        val response = CmpApiModel.eventQueue.remove(removedId)

        onFinish(CommandRespType.Boolean(response))
    }

}

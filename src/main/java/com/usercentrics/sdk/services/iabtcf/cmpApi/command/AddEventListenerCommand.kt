/*
 * Adds the caller's callback, param and next to the shared event queue and keeps the returned id
 * as listenerId. It then answers through the inherited GetTCDataCommand path, with that id already
 * set.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi.command

import com.usercentrics.sdk.services.iabtcf.cmpApi.CmpApiModel
import com.usercentrics.sdk.services.iabtcf.cmpApi.EventItem

class AddEventListenerCommand(
    callback: Callback,
    param: Any?,
    listenerId: Int?,
    next: Callback?
) : GetTCDataCommand(callback, param, listenerId, next) {

    override fun getResponse(onFinish: (command: CommandRespType) -> Unit) {
        listenerId = CmpApiModel.eventQueue.add(EventItem(callback, param, next))
        super.getResponse(onFinish)
    }
}

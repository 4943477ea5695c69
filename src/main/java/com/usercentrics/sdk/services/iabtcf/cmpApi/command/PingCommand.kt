/*
 * Answers a ping by passing a fresh Ping response to onFinish at once, without reading the param
 * or the listener id.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi.command

import com.usercentrics.sdk.services.iabtcf.cmpApi.response.Ping

/// returns a Ping Response
class PingCommand: Command {

    constructor(
        callback: ((response: List<Any?>) -> Unit),
        param: Any?,
        listenerId: Int?,
        next: ((List<Any?>) -> Unit)?
    ): super(callback, param, listenerId, next)

    override fun getResponse(onFinish: (CommandRespType) -> Unit) {
        onFinish(CommandRespType.Response(Ping()))

    }


}

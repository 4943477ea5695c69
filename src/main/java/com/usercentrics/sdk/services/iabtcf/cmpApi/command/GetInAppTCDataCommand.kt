/*
 * Answers a request for in-app TC data: the param is checked by the inherited throwIfParamInvalid,
 * then wrapped as an InAppTCData and handed to onFinish.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi.command

import com.usercentrics.sdk.services.iabtcf.cmpApi.response.InAppTCData
import com.usercentrics.sdk.services.iabtcf.cmpApi.response.Response

/// returns an InAppTCData Response
class GetInAppTCDataCommand: GetTCDataCommand {

    constructor(
        callback: ((response: List<Any?>) -> Unit),
        param: Any?,
        listenerId: Int?,
        next: ((List<Any?>) -> Unit)?
    ): super(callback, param, listenerId, next)

    override fun getResponse(onFinish: (CommandRespType) -> Unit) {
        // A non-null param that is not a list holding an Int throws here, before any response is
        // built.
        throwIfParamInvalid()

        val param = param as List<Int>?

        val response: Response = InAppTCData(param)

        onFinish(CommandRespType.Response(response))
    }
}

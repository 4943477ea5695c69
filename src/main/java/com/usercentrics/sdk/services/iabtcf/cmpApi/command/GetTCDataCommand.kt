/*
 * Answers a TC data request. getResponse first runs throwIfParamInvalid, then builds a TCData from
 * the vendor id list and this command's listener id, and passes it to onFinish. Subclasses reuse
 * the same check.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi.command

import com.usercentrics.sdk.services.iabtcf.cmpApi.response.Response
import com.usercentrics.sdk.services.iabtcf.cmpApi.response.TCData

open class GetTCDataCommand
: Command {
    constructor(
        callback: ((response: List<Any?>) -> Unit),
        param: Any?,
        listenerId: Int?,
        next: ((List<Any?>) -> Unit)?
    ): super(callback, param, listenerId, next)

    /// returns a TCData Response
    override fun getResponse(onFinish: (CommandRespType) -> Unit) {
        throwIfParamInvalid()
        val vendorIds = param as List<Int>?
        val listenerId = this.listenerId
        val response: Response = TCData(
            vendorIds,
            listenerId
        )
        onFinish(CommandRespType.Response(response))
    }

    fun throwIfParamInvalid() {
        // Copied to a local so the type checks below can smart cast it.
        val param = param

        // if param isn't nil, it must be a list holding at least one int
        if (param != null) {
            // An empty list fails: all on no elements is true, so the negation is false and the
            // call throws.
            if (param is List<*> && !param.all { it !is Int }) {
                return
            }
            throw Throwable("Invalid Parameter")
        }
    }
}

/*
 * The result shapes a command can report: a TCF response, a boolean or a vendor list, each of
 * which may be null.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi.command

sealed class CommandRespType {
    class Response(val value: com.usercentrics.sdk.services.iabtcf.cmpApi.response.Response?) : CommandRespType()
    class Boolean(val value: kotlin.Boolean?) : CommandRespType()
    class VendorList(val value: services.iabtcf.core.model.gvl.VendorList?) : CommandRespType()
}

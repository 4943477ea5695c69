/*
 * Reports CMP load state. At construction it copies the status, display status and API version
 * from CmpApiModel, and it takes the vendor list version from the TC model when one is set.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi.response

import com.usercentrics.sdk.services.iabtcf.cmpApi.CmpApiModel
import com.usercentrics.sdk.services.iabtcf.cmpApi.CmpStatus
import com.usercentrics.sdk.services.iabtcf.cmpApi.DisplayStatus
import com.usercentrics.sdk.services.iabtcf.core.StringOrNumber

class Ping : Response() {
    var cmpLoaded: Boolean = true
    var cmpStatus: CmpStatus = CmpApiModel.cmpStatus
    var displayStatus: DisplayStatus = CmpApiModel.displayStatus
    var apiVersion: String = "${CmpApiModel.apiVersion}"
    var gvlVersion: Int = 0

    init {
        if (CmpApiModel.tcModel != null && CmpApiModel.tcModel?.vendorListVersion != null) {
            val version = CmpApiModel.tcModel!!.vendorListVersion
            // A string version such as "42" is parsed to 42. Without a model or a version,
            // gvlVersion stays 0.
            val value: Int = when (version) {
                is StringOrNumber.Int -> version.value
                else -> (version as StringOrNumber.String).value.toInt()
            }
            gvlVersion += value
        }
    }
}

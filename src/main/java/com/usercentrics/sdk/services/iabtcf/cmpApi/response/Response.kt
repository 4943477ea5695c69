/*
 * Base for CMP responses that copies the CMP id, version, GDPR flag and policy version from
 * CmpApiModel when built.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi.response

import com.usercentrics.sdk.services.iabtcf.cmpApi.CmpApiModel

open class Response() {
    open val cmpId: Int? = CmpApiModel.cmpId
    open val cmpVersion = CmpApiModel.cmpVersion
    open val gdprApplies = CmpApiModel.gdprApplies
    open val tcfPolicyVersion = CmpApiModel.tcfPolicyVersion
}

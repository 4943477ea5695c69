package com.usercentrics.sdk.services.iabtcf.cmpApi.command

import com.usercentrics.sdk.services.iabtcf.cmpApi.CmpApiModel
import com.usercentrics.sdk.services.iabtcf.core.StringOrNumber
import com.usercentrics.sdk.services.iabtcf.core.TCModel
import services.iabtcf.core.GVL

/// returns a VendorList Response
class GetVendorListCommand: Command {
    constructor(
        callback: ((response: List<Any?>) -> Unit),
        param: Any?,
        listenerId: Int?,
        next: ((List<Any?>) -> Unit)?
    ): super(callback, param, listenerId, next)

    override fun getResponse(onFinish: (CommandRespType) -> Unit) {
        val tcModel: TCModel? = CmpApiModel.tcModel
        var gvl: GVL? = null
        val vendorList: StringOrNumber? = tcModel?.vendorListVersion

        // Set the param as the current vendor list version if it isn't set
        if (param == null) {
            // With no TC model, vendorList is null and the param stays null.
            param = vendorList
        }

        // Use the current GVL if the param is its version, otherwise build one from the given data
        if (param == vendorList && tcModel?.gvl != null) {
            gvl = tcModel.gvl as GVL
        } else if (param is GVLData) {
            val gvlVendorData = param as GVLData

            gvl = GVL(
                gvlVendorData.versionOrVendorList,
                gvlVendorData.lastUpdated,
                gvlVendorData.gvlSpecificationVersion,
                gvlVendorData.vendorListVersion,
                gvlVendorData.tcfPolicyVersion,
                gvlVendorData.vendors,
                gvlVendorData.features,
                gvlVendorData.purposes,
                gvlVendorData.specialFeatures,
                gvlVendorData.specialPurposes,
                gvlVendorData.stacks
            )
        }

        // If neither branch ran (no model at all, or a version param that differs from the
        // model's), there is no vendor list and the response holds null.
        val json = gvl?.json
        onFinish(CommandRespType.VendorList(json))
    }
}

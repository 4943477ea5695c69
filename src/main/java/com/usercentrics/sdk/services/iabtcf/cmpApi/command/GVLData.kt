/*
 * Carries the fields of a vendor list. When a GetVendorListCommand param is one of these, each
 * field is passed, in declaration order, to the GVL constructor to build the list.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi.command

import services.iabtcf.core.model.gvl.Feature
import services.iabtcf.core.model.gvl.Purpose
import services.iabtcf.core.model.gvl.Stack
import services.iabtcf.core.model.gvl.Vendor

data class GVLData (
    var versionOrVendorList: Any?,
    var lastUpdated: String?,
    var gvlSpecificationVersion: Int,
    var vendorListVersion: Int,
    var tcfPolicyVersion: Int,
    var vendors: Map<String, Vendor>,
    var features: Map<String, Feature>,
    var purposes: Map<String, Purpose>,
    var specialFeatures: Map<String, Feature>,
    var specialPurposes: Map<String, Purpose>,
    var stacks: Map<String, Stack>
)

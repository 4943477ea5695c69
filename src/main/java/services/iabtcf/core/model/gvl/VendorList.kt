/*
 * Serializable models of the global vendor list: the list with its specification, list and policy
 * versions and its maps keyed by id as strings, plus a stack that names its purpose and special
 * feature ids and an object holding an HTTP GET limit.
 */
package services.iabtcf.core.model.gvl

import kotlinx.serialization.Serializable

@Serializable
data class Stack(
    var description: String,
    override var id: Int,
    override var name: String,
    var purposes: List<Int>,
    var specialFeatures: List<Int>
) : GVLMapItem

@Serializable
data class Overflow(var httpGetLimit: Int)

/** The global vendor list as the IAB publishes it (vendor-list.json), maps keyed by id. */
@Serializable
data class VendorList(
    var gvlSpecificationVersion: Int,
    var vendorListVersion: Int,
    var tcfPolicyVersion: Int,
    var lastUpdated: String? = null,
    var purposes: Map<String, Purpose>,
    var specialPurposes: Map<String, Purpose>,
    var features: Map<String, Feature>,
    var specialFeatures: Map<String, Feature>,
    var vendors: Map<String, Vendor>,
    var stacks: Map<String, Stack>
)

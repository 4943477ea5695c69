/*
 * Serializable vendor record holding integer ID lists for purposes and features, a policy URL, and
 * the id and name that GVLMapItem requires.
 */
package services.iabtcf.core.model.gvl

import kotlinx.serialization.Serializable

/**
 * Because deletedDate and overflow default to null, serialized input may leave them out.
 */
@Serializable
data class Vendor(
    var purposes : List<Int>,
    var legIntPurposes : List<Int>,
    var flexiblePurposes : List<Int>,
    var specialPurposes : List<Int>,
    var features : List<Int>,
    var specialFeatures : List<Int>,
    var policyUrl : String,
    var deletedDate:String? = null,
    var overflow:Overflow? = null,
    override var id:Int,
    override var name:String
): GVLMapItem

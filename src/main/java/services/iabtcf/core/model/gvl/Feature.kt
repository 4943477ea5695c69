/*
 * Serializable feature record: plain and legal descriptions, plus the id and name that GVLMapItem
 * requires.
 */
package services.iabtcf.core.model.gvl

import kotlinx.serialization.Serializable

@Serializable
data class Feature(
    var description: String,
    var descriptionLegal: String,
    override var id: Int,
    override var name: String
) : GVLMapItem

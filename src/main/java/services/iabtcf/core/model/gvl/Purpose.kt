/*
 * Holds a serializable purpose with plain and legal descriptions, plus its GVLMapItem id and name.
 */
package services.iabtcf.core.model.gvl

import kotlinx.serialization.Serializable

@Serializable
data class Purpose(
    var description: String,
    var descriptionLegal: String,
    override var id: Int,
    override var name: String
) : GVLMapItem

/*
 * Common contract giving each implementing item a mutable integer id and a name.
 */
package services.iabtcf.core.model.gvl

interface GVLMapItem {
    var id: Int
    var name: String
}

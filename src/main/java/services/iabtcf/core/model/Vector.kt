package services.iabtcf.core.model

/** A set of ids (purposes, vendors, ...) with consent; iterates (id, true/false) from 1 to maxId. */
class Vector {
    private val set = sortedSetOf<Int>()

    /** The highest id set; 0 when empty. */
    val maxId: Int get() = if (set.isEmpty()) 0 else set.last()

    /** How many ids are set. */
    val size: Int get() = set.size

    fun has(id: Int): Boolean = id in set

    fun set(id: Int) {
        set.add(id)
    }

    fun set(ids: Iterable<Int>) {
        set.addAll(ids)
    }

    fun unset(id: Int) {
        set.remove(id)
    }

    fun empty() {
        set.clear()
    }

    fun forEach(callback: (Pair<Int, Boolean>) -> Unit) {
        for (id in 1..maxId) callback(Pair(id, has(id)))
    }
}

enum class RestrictionType(val value: Int) {
    NOT_ALLOWED(0), REQUIRE_CONSENT(1), REQUIRE_LI(2);

    /** The number, as the TC string and the in-app data write it. */
    override fun toString() = value.toString()

    companion object {
        fun of(value: Int) = values().first { it.value == value }
    }
}

data class PurposeRestriction(val purposeId: Int, val restrictionType: RestrictionType)

/** Which vendors have a publisher restriction on which purpose. */
class PurposeRestrictionVector {
    private val map = linkedMapOf<PurposeRestriction, BinarySearchTree>()

    val numRestrictions: Int get() = map.size

    val maxVendorId: Int get() = map.values.maxOfOrNull { it.max() ?: 0 } ?: 0

    fun add(vendorId: Int, restriction: PurposeRestriction) {
        map.getOrPut(restriction) { BinarySearchTree() }.add(vendorId)
    }

    /** The vendors under one restriction, in ascending order. */
    fun getVendors(restriction: PurposeRestriction): List<Int> = map[restriction]?.get() ?: listOf()

    /** Every restriction, or those that apply to one vendor. */
    fun getRestrictions(vendorId: Int? = null): List<PurposeRestriction> =
        map.filter { vendorId == null || vendorId in it.value }.keys.toList()
}

@kotlinx.serialization.Serializable
internal class TreeNode(var value: Int, var left: TreeNode?, var right: TreeNode?)

/** The segments of a TC string; type is the name a decoder is told. */
enum class Segment(val type: String) {
    CORE("core"), VENDORS_DISCLOSED("vendorsDisclosed"), VENDORS_ALLOWED("vendorsAllowed"), PUBLISHER_TC("publisherTC")
}

/** Segment type numbers: the index in ID_TO_KEY. */
object SegmentIDs {
    val ID_TO_KEY: List<Segment> = listOf(Segment.CORE, Segment.VENDORS_DISCLOSED, Segment.VENDORS_ALLOWED, Segment.PUBLISHER_TC)
    val KEY_TO_ID: Map<Segment, Int> = ID_TO_KEY.withIndex().associate { it.value to it.index }
}

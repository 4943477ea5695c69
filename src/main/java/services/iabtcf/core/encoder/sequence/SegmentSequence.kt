/*
 * Builds the ordered segment lists for TC string versions one and two from a model and optional
 * encoding options. Version one is always just CORE. For a model whose version is 2, the init
 * block appends segments to two in a fixed order, wrapping a new List each time, so the final list
 * order follows the order of the appends below.
 */
package services.iabtcf.core.encoder.sequence

import com.usercentrics.sdk.services.iabtcf.core.TCModel
import services.iabtcf.core.encoder.EncodingOptions
import services.iabtcf.core.model.Segment

internal class SegmentSequence(tcModel: TCModel, options: EncodingOptions?) : SequenceVersionMap() {

    override var one: SequenceVersionMapType = SequenceVersionMapType.List(listOf(Segment.CORE))
    override var two: SequenceVersionMapType = SequenceVersionMapType.List(listOf(Segment.CORE))

    init {
        // Any other version leaves two as [CORE].
        if (tcModel.version == 2) {
            if (tcModel.isServiceSpecific) {
                // Service-specific strings end as [CORE, PUBLISHER_TC] and never get the disclosed
                // or allowed vendor segments.
                two = SequenceVersionMapType.List((two as SequenceVersionMapType.List).value + listOf(Segment.PUBLISHER_TC))
            } else {
                // non-vendor TC strings, or OOB support, include the disclosed vendors segment
                val isForVendors: Boolean =
                    if (options != null) (options.isForVendors ?: false) else false

                if (!isForVendors || tcModel.supportOOB) {
                    two = SequenceVersionMapType.List((two as SequenceVersionMapType.List).value + listOf(Segment.VENDORS_DISCLOSED))
                }

                // when encoding for vendors, OOB vendors allowed add another segment,
                // followed by the publisher TC segment
                if (isForVendors) {
                    // For example, when encoding for vendors with OOB support and three allowed
                    // vendors, two becomes [CORE, VENDORS_DISCLOSED, VENDORS_ALLOWED,
                    // PUBLISHER_TC]; without OOB support it becomes [CORE, PUBLISHER_TC].
                    if (tcModel.supportOOB && tcModel.vendorsAllowed.size > 0) {
                        two = SequenceVersionMapType.List((two as SequenceVersionMapType.List).value + listOf(Segment.VENDORS_ALLOWED))
                    }
                    two = SequenceVersionMapType.List((two as SequenceVersionMapType.List).value + listOf(Segment.PUBLISHER_TC))
                }
            }
        }
    }
}

/*
 * Sealed set of three sequence shapes: a labelled list of strings, a map from segment to strings,
 * or an ordered list of segments.
 */
package services.iabtcf.core.encoder.sequence

import services.iabtcf.core.model.Segment

sealed class SequenceVersionMapType {
    open class SVMItem(
        open var label: String,
        open var value: kotlin.collections.List<String>
    ) : SequenceVersionMapType()

    class SVMItemMap(var map: Map<Segment, kotlin.collections.List<String>>): SequenceVersionMapType ()

    class List(
        var value: kotlin.collections.List<Segment>
    ) :SequenceVersionMapType ()
}

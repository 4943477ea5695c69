package services.iabtcf.core.encoder

import services.iabtcf.core.model.Segment

/** A simple container for holding (optional) options for encoding a TCF string.  */
data class EncodingOptions(
    var isForVendors: Boolean?,
    var version: EncodingOptionsVersion?,
    var segments: List<Segment>
)

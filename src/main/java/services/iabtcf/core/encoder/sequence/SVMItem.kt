/*
 * Internal subclass of the open SVMItem variant that passes label and value straight through.
 */
package services.iabtcf.core.encoder.sequence

internal open class SVMItem(
    override var label: String,
    override var value: kotlin.collections.List<String>
): SequenceVersionMapType.SVMItem(label, value)

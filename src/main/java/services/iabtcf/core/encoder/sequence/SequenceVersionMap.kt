/*
 * Holds one segment sequence shape per TC string version, supplied by subclasses.
 */
package services.iabtcf.core.encoder.sequence

abstract class SequenceVersionMap internal constructor() {
    abstract var one: SequenceVersionMapType
    abstract var two: SequenceVersionMapType
}

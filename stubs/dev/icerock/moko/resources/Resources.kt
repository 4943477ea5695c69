// Stand-in for moko-resources (dev.icerock.moko:resources), which no registry here serves: the two
// resource handles that the consent SDK's MR object holds, with the members it reads.
package dev.icerock.moko.resources

/** An image, by its Android drawable id. */
class ImageResource(val drawableResId: Int)

/** A raw file, by its Android raw resource id. */
class FileResource(val rawResId: Int)

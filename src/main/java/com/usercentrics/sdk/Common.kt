/*
 * Maps short string keys to moko-resources generated assets, one function for file resources and
 * one for image resources. A key with no matching branch is printed to standard output and then
 * thrown as a plain Throwable, so callers must catch Throwable rather than Exception.
 */
package com.usercentrics.sdk

import dev.icerock.moko.resources.FileResource
import dev.icerock.moko.resources.ImageResource

fun getGeneratedFiles(resource: String): FileResource {
    return when (resource) {
        "check" -> MR.files.check
        "close" -> MR.files.close
        "cog" -> MR.files.cog
        "collapse" -> MR.files.collapse
        "copy" -> MR.files.copy
        "expand" -> MR.files.expand
        "help" -> MR.files.help
        "link" -> MR.files.link
        "cross" -> MR.files.cross
        else -> {
            println("resource must be on of [check, close, collapse, copy, expand, help, link, logo]")
            throw Throwable("resource must be on of [check, close, collapse, copy, expand, help, link, logo]")
        }
    }
}

/**
 * Unlike the file lookup, this one also resolves "logo", here to an image resource.
 */
fun getGeneratedImages(resource: String): ImageResource {
    return when (resource) {
        "expand" -> MR.images.expand
        "collapse" -> MR.images.collapse
        "cog" -> MR.images.cog
        "copy" -> MR.images.copy
        "help" -> MR.images.help
        "link" -> MR.images.link
        "logo" -> MR.images.logo
        "check" -> MR.images.check
        "close" -> MR.images.close
        "cross" -> MR.images.cross
        else -> {
            println("resource must be on of [check, close, cog, collapse, copy, cross, expand, help, link, logo]")
            throw Throwable("resource must be on of [check, close, cog, collapse, copy, cross, expand, help, link, logo]")
        }
    }
}

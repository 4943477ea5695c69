/*
 * Holds the SDK's icons in the form the moko-resources library uses: each drawable wrapped as an
 * ImageResource and the matching raw resource as a FileResource, under the same names.
 */
package com.usercentrics.sdk

import dev.icerock.moko.resources.FileResource
import dev.icerock.moko.resources.ImageResource

/** The SDK's icons, as images and as raw files (what the resources generator makes of them). */
object MR {
    /**
     * Each entry wraps an Android drawable id for moko-resources' image API.
     */
    object images {
        val check = ImageResource(R.drawable.uc_check)
        val close = ImageResource(R.drawable.uc_close)
        val cog = ImageResource(R.drawable.uc_cog)
        val collapse = ImageResource(R.drawable.uc_collapse)
        val copy = ImageResource(R.drawable.uc_copy)
        val cross = ImageResource(R.drawable.uc_cross)
        val expand = ImageResource(R.drawable.uc_expand)
        val help = ImageResource(R.drawable.uc_help)
        val link = ImageResource(R.drawable.uc_link)
        val logo = ImageResource(R.drawable.uc_logo)
    }

    /**
     * The same icons as raw files; logo exists only as an image and has no entry here.
     */
    object files {
        val check = FileResource(R.raw.uc_check)
        val close = FileResource(R.raw.uc_close)
        val cog = FileResource(R.raw.uc_cog)
        val collapse = FileResource(R.raw.uc_collapse)
        val copy = FileResource(R.raw.uc_copy)
        val cross = FileResource(R.raw.uc_cross)
        val expand = FileResource(R.raw.uc_expand)
        val help = FileResource(R.raw.uc_help)
        val link = FileResource(R.raw.uc_link)
    }
}

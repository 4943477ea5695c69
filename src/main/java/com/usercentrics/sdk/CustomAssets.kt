/*
 * Bundles an optional regular and an optional bold typeface; a null field means that weight was
 * not supplied.
 */
package com.usercentrics.sdk

import android.graphics.Typeface

data class CustomAssets(
    val customFontRegular: Typeface? = null,
    val customFontBold: Typeface? = null
)

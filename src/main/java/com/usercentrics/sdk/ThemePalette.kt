package com.usercentrics.sdk

import android.graphics.Color

/** Four shades of one colour, from the colour itself to nearly white. */
open class Shades(val primary: Int, val secondary: Int, val tertiary: Int, val quaternary: Int)

/** The UI colours: the shades of the primary colour and the fixed background and status colours. */
class ColorPalette(primary: Int, secondary: Int, tertiary: Int, quaternary: Int) :
    Shades(primary, secondary, tertiary, quaternary) {
    val background: Int = Color.WHITE
    val toast: Int = Color.parseColor("#303030")
    val consentsAccept: Int = Color.parseColor("#2E7D32")
    val consentsDeny: Int = Color.parseColor("#C62828")
}

/** The text colours: shades of the font colour. */
class FontColorPalette(primary: Int, secondary: Int, tertiary: Int, quaternary: Int) :
    Shades(primary, secondary, tertiary, quaternary)

/*
 * Holds global UI styling state in a singleton: fonts, four text sizes and two four-shade color
 * palettes. initialize fills it from UI settings in a fixed order: font family, then sizes, then
 * colors. The primary palette comes from the customization color, and the font palette from a
 * fixed grey, each by blending toward white at fixed factors. colorPalette and fontColorPalette
 * are lateinit, so reading either before initialize throws UninitializedPropertyAccessException.
 */
package com.usercentrics.sdk

import android.graphics.Color
import android.graphics.Typeface

import java.io.File

import kotlin.math.round

object Theme {
    private val defaultPrimaryColor = Color.parseColor("#0045A5")
    private val fontColor = Color.parseColor("#303030")

    lateinit var colorPalette: ColorPalette
    lateinit var fontColorPalette: FontColorPalette

    var fontRegular: Typeface = Typeface.DEFAULT
    var fontBold: Typeface = Typeface.DEFAULT_BOLD

    var titleSize: Float = 18f

    var bodySize: Float = 16f

    var smallSize: Float = 14f

    var tinySize: Float = 12f

    fun initialize(uiSettings: UISettingsInterface, customFont: Map<String, Typeface>?) {
        setThemeFontFamily(uiSettings.customization.font.family, customFont)
        setThemeFontSize(uiSettings.customization.font.size)
        generateColors(uiSettings.customization.color.primary)
    }

    private fun generateColors(color: String) {
        // A blank color falls back to the default primary color.
        if (color.isNotBlank()) {
            var cleanedColor = color
            // Only a missing "#" is repaired, so "0045A5" becomes "#0045A5". Color.parseColor
            // still throws IllegalArgumentException on anything it cannot parse.
            if (!cleanedColor.contains("#")) {
                cleanedColor = "#$cleanedColor"
            }
            Color.parseColor(cleanedColor).apply {
                generateColorPalette(this).apply {
                    this@Theme.colorPalette = ColorPalette(this.primary, this.secondary, this.tertiary, this.quaternary)
                }
            }
        } else {
            generateColorPalette(this.defaultPrimaryColor).apply {
                this@Theme.colorPalette = ColorPalette(this.primary, this.secondary, this.tertiary, this.quaternary)
            }
        }
        generateColorPalette(this.fontColor).apply {
            this@Theme.fontColorPalette = FontColorPalette(this.primary, this.secondary, this.tertiary, this.quaternary)
        }
    }

    // Blends the color towards white by the given factor; pure 251 grey is pushed to 245
    private fun calcLightness(color: Int, factor: Float): Int {
        var r = Color.red(color).toFloat()
        var g = Color.green(color).toFloat()
        var b = Color.blue(color).toFloat()

        // Each channel moves the given fraction of its distance to 255, so r = 100 with factor
        // 0.84 gives 100 + 155 × 0.84 = 230.2, which rounds to 230.
        r = round(r + (255 - r) * factor)
        g = round(g + (255 - g) * factor)
        b = round(b + (255 - b) * factor)

        if (r == 251f && g == 251f && b == 251f) {
            r = 245f
            g = 245f
            b = 245f
        }

        return Color.rgb(r.toInt(), g.toInt(), b.toInt())
    }

    private fun generateColorPalette(primaryColor: Int): Shades {
        // The primary color is kept unchanged, and the other three shades come from factors 0.2,
        // 0.84 and 0.98. A channel of 0 therefore becomes 51, 214 and 250.
        return calcLightness(primaryColor, 0.2f).let {
            val secondary = it
            calcLightness(primaryColor, 0.84f).let {
                val tertiary = it
                calcLightness(primaryColor, 0.98f).let {
                    val quaternary = it
                    ColorPalette(primaryColor, secondary, tertiary, quaternary)
                }
            }
        }
    }

    /**
     * The requested names are tried in list order against system font file names with their .ttf
     * or .otf extension removed. The first name that has a plain, -Regular or -Bold file wins and
     * ends the search.
     */
    private fun setThemeFontFamily(fontsName: String, customAssets: Map<String, Typeface>?) {
        val fontsNameArray = fontsName.split(",")

        val fontFileList = mutableMapOf<String, Int>()
        // An unlistable /system/fonts gives no files and so no match; the indices below point
        // into this array.
        val fontFiles = File("/system/fonts").listFiles() ?: arrayOf()
        fontFiles.forEachIndexed { idx, font ->
            fontFileList[font.name.replace(".ttf", "").replace(".otf", "")] = idx
        }

        val formattedFontsNameArray = fontsNameArray.map {
            it.replace(" ", "")
        }

        // "Open Sans, Arial" splits on commas and loses all spaces, so the names tried are
        // "OpenSans" and then "Arial".
        formattedFontsNameArray.forEach { it ->
            if (fontFileList.keys.contains(it)
                || fontFileList.keys.contains("$it-Regular")
                || fontFileList.keys.contains("$it-Bold")
            ) {
                val regularFontRef = fontFileList[it]
                val regularFontAltRef = fontFileList["$it-Regular"]
                val boldFontRef = fontFileList["$it-Bold"]
                if (regularFontRef != null) {
                    this.fontRegular = Typeface.createFromFile(fontFiles[regularFontRef])
                }
                // When both a plain file and a -Regular file exist, -Regular wins because it is
                // assigned last. A weight with no file keeps its previous typeface.
                if (regularFontAltRef != null) {
                    this.fontRegular = Typeface.createFromFile(fontFiles[regularFontAltRef])
                }
                if (boldFontRef != null) {
                    this.fontBold = Typeface.createFromFile(fontFiles[boldFontRef])
                }
                // Returning here means custom assets are never used once any system font matches.
                return
            }
        }
        // Custom fonts apply only when no system font matched. The !! throws NullPointerException
        // if the map lacks a "Regular" or "Bold" key.
        if (customAssets != null) {
            this.fontRegular = customAssets["Regular"]!!
            this.fontBold = customAssets["Bold"]!!
        }
    }

    /**
     * The sizes are offsets from the configured size plus 2, so a configured 14 gives title 18,
     * body 16, small 14 and tiny 12, which equal the defaults.
     */
    private fun setThemeFontSize(customFontSize: Float) {
        val customSize = customFontSize + 2
        this.titleSize = customSize + 2
        this.bodySize = customSize
        this.smallSize = customSize - 2
        this.tinySize = customSize - 4
    }
}

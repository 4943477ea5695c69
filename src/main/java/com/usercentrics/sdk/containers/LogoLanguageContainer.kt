/*
 * Builds a header row with a logo at the start and, at the end, an optional language spinner and
 * an optional close icon. The constructor builds every view through initialize, and callers then
 * place `container` into their own layout. The logo loads asynchronously from the customization
 * URL. A language the user picks goes back through updateLanguage as a lowercase code, and a tap
 * on the close icon calls the close handler. The spinner listener and the class share the
 * isDefaultSelection flag, which lets the listener skip the event caused by setting the initial
 * choice.
 */
package com.usercentrics.sdk.containers

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.UISettingsInterface
import com.usercentrics.sdk.components.NDSpinner
import com.usercentrics.sdk.helpers.DownloadImageTask
import com.usercentrics.sdk.utils.getIcon
import com.usercentrics.sdk.utils.getIntPixels

class LogoLanguageContainer(
    appContext: Context,
    settings: UISettingsInterface,
    closeIconHandler: (() -> Unit)?,
    updateLanguage: (String) -> Unit
) {
    /**
     * Set from the constructor parameter in init. When it is null at initialize time, no close
     * icon is created, and assigning it later does not add one.
     */
    var closeIconHandler: (() -> Unit)? = null
    var updateLanguage: (String) -> Unit
    var context: Context
    /**
     * Always assigned by the end of construction, because init calls initialize.
     */
    lateinit var container: FlexboxLayout
    lateinit var rightContainer: LinearLayout

    private var logoUrl: String?
    private val languagesList: List<String>
    private val selectedLanguage: String
    private val shouldShowLanguage: Boolean
    /**
     * Stays true until the spinner's first onItemSelected call. That call is taken as the echo of
     * the initial setSelection and swallowed.
     */
    private var isDefaultSelection = true

    init {
        this.closeIconHandler = closeIconHandler
        this.updateLanguage = updateLanguage
        context = appContext
        logoUrl = settings.customization.logoUrl
        // Languages are shown in upper case, so "de" becomes "DE". The listener lowercases the
        // pick again before passing it to updateLanguage.
        languagesList = settings.language.available.map { it.uppercase() }
        selectedLanguage = settings.language.selected.uppercase()
        // A null isSelectorEnabled counts as enabled, so the selector is hidden only when it is
        // explicitly false.
        shouldShowLanguage = settings.language.isSelectorEnabled ?: true
        // initialize reads every field assigned above, so it must stay the last step of init.
        initialize()
    }

    private fun initialize() {
        val padding = getIntPixels(context, 16)

        container = FlexboxLayout(context)
        container.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        container.flexDirection = FlexDirection.ROW
        // SPACE_BETWEEN with two children, the logo and then rightContainer, pushes the logo to
        // the start edge and the right-hand group to the end edge.
        container.justifyContent = JustifyContent.SPACE_BETWEEN
        container.alignItems = AlignItems.CENTER
        container.setPadding(padding, 0, padding, 0)

        rightContainer = LinearLayout(context)
        rightContainer.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        rightContainer.orientation = LinearLayout.HORIZONTAL

        val logoLayoutParams = LinearLayout.LayoutParams(
            getIntPixels(context, 107),
            getIntPixels(context, 23)
        )
        logoLayoutParams.gravity = Gravity.LEFT
        val logo = ImageView(context)
        logo.layoutParams = logoLayoutParams
        logo.scaleType = ImageView.ScaleType.FIT_START

        // A null or blank URL skips the download. The ImageView then stays empty but still takes
        // its fixed size.
        if (!logoUrl.isNullOrBlank()) {
            DownloadImageTask(logo).execute(logoUrl)
        }

        if (shouldShowLanguage) {
            val languageGradient = GradientDrawable()
            languageGradient.shape = GradientDrawable.RECTANGLE
            languageGradient.setColor(Theme.colorPalette.background)
            languageGradient.setStroke(
                getIntPixels(context, 1),
                Theme.fontColorPalette.tertiary
            )

            // The spinner box gets a height of 40 below Lollipop and 24 otherwise, both converted
            // through getIntPixels.
            val pxHeight = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                getIntPixels(context, 40)
            } else {
                getIntPixels(context, 24)
            }
            val languageContainer = LinearLayout(context)
            languageContainer.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                pxHeight
            )
            languageContainer.background = languageGradient

            val languagesAdapter = ArrayAdapter(
                context,
                android.R.layout.simple_spinner_dropdown_item,
                languagesList
            )
            // getPosition returns -1 when the selected language is not among the available ones.
            val selected = languagesAdapter.getPosition(selectedLanguage)
            val languagesSelection = NDSpinner(context, Spinner.MODE_DIALOG)
            languagesSelection.adapter = languagesAdapter
            languagesSelection.setSelection(selected)
            languageContainer.addView(languagesSelection)

            // The first selection event comes from the initial setSelection and is ignored
            isDefaultSelection = true
            languagesSelection.onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    if (!isDefaultSelection) {
                        val selectedLanguage = languagesAdapter.getItem(position)
                        if (!selectedLanguage.isNullOrBlank()) {
                            // Blank entries are ignored, and a pick of "EN" reaches updateLanguage
                            // as "en".
                            updateLanguage(selectedLanguage.lowercase())
                        }
                    } else {
                        isDefaultSelection = false
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }

            rightContainer.addView(languageContainer)
        }

        // The close icon is added after the language box, so it sits to the right of the spinner
        // inside rightContainer.
        if (closeIconHandler != null) {
            addCloseIcon(closeIconHandler!!)
        }

        container.addView(logo)
        container.addView(rightContainer)
    }

    private fun addCloseIcon(backToFirstLayer: () -> Unit) {
        val smallPadding = getIntPixels(context, 2)
        val closeIcon = getIcon(context, getIntPixels(context, 24), "cross")
        // The cast assumes getIcon gives the icon LinearLayout.LayoutParams; any other type throws
        // ClassCastException here.
        val closeLayoutParams = closeIcon.layoutParams as LinearLayout.LayoutParams
        closeLayoutParams.setMargins(getIntPixels(context, 12), 0, 0, 0)
        closeIcon.layoutParams = closeLayoutParams
        // The lambda captures the handler passed in, so reassigning closeIconHandler later does
        // not change what a click calls.
        closeIcon.setOnClickListener { backToFirstLayer() }
        closeIcon.setPadding(smallPadding, smallPadding, smallPadding, smallPadding)
        rightContainer.addView(closeIcon)
    }
}

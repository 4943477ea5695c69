/*
 * Controls the home screen's info box using one long flag in private shared preferences. Callers
 * check shouldShowInfoBox and then call showInfoBox; hideInfoBox animates the box away and stores
 * the flag so it is not shown again.
 */
package com.garsaria.spontacts.module.home

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager
import com.garsaria.spontacts.R

private const val PREFERENCES_KEY = "com.garsaria.spontacts.infopreferences"
private const val PREF_INFOBOX = "pref_infobox"

// Info box has not been dismissed yet
private const val INFO_INITIAL = 0L
// Info box was dismissed
private const val INFO_DISABLED = -1L

class StartpageInfo (val context: Context, private val rootView: View){

    private val sharedPref: SharedPreferences = context.getSharedPreferences(
        PREFERENCES_KEY, Context.MODE_PRIVATE
    )

    fun showInfoBox() {
        val infobox = rootView.findViewById<ConstraintLayout>(R.id.infobox_layout)
        infobox.visibility = View.VISIBLE
    }
    fun hideInfoBox() {

        // Starts from the constraints in the welcome_activity layout file rather than the current
        // on-screen ones, then attaches the box's bottom to the top of welcome_activity_layout so
        // it moves above that view. rootView must be a ConstraintLayout, or the cast throws.
        val constraintSet = ConstraintSet()
        constraintSet.clone(context, R.layout.welcome_activity)

        constraintSet.clear(R.id.infobox_layout, ConstraintSet.TOP)
        constraintSet.connect(R.id.infobox_layout, ConstraintSet.BOTTOM, R.id.welcome_activity_layout, ConstraintSet.TOP)
        constraintSet.setVisibility(R.id.infobox_layout, View.VISIBLE) //just to be sure
        constraintSet.setElevation(R.id.infobox_layout, 0f)

        TransitionManager.beginDelayedTransition(rootView as ConstraintLayout)
        constraintSet.applyTo(rootView)

        //do not show this info box again
        disableInfoboxTrigger()

    }

    private fun disableInfoboxTrigger() {
        val prefs: SharedPreferences.Editor = sharedPref.edit()
        prefs.putLong(PREF_INFOBOX, INFO_DISABLED)
        // commit writes synchronously, so the flag is stored before hideInfoBox returns.
        prefs.commit()
    }

    fun shouldShowInfoBox(): Boolean{
        val infobox = sharedPref.getLong(PREF_INFOBOX, INFO_INITIAL)
        // An absent key reads as INFO_INITIAL; any other stored value counts as dismissed.
        return infobox == (INFO_INITIAL)
    }

}

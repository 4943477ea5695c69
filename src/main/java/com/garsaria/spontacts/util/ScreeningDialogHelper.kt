package com.garsaria.spontacts.util

import android.app.Activity
import android.preference.PreferenceManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.garsaria.spontacts.R
import com.garsaria.spontacts.SpontactsApp
import com.garsaria.spontacts.frontend.dialog.ScreeningDialog
import com.garsaria.spontacts.frontend.dialog.ScreeningDialog.Action
import com.garsaria.spontacts.frontend.dialog.ScreeningDialog.ViewState
import com.garsaria.spontacts.viewmodelactions.ActionExecutor
import com.garsaria.spontacts.viewmodelactions.OpenBrowser
import com.garsaria.spontacts.viewmodelactions.OpenMarket

/**
 * Builds the rate-app screening dialog. It is offered once: creating it sets the preference that
 * callers check before showing it.
 */
object ScreeningDialogHelper {

    /** Default-preferences key, true once the rate-app screening dialog was shown. */
    @JvmStatic
    val DID_SHOW_RATE_SCREENING_DIALOG = "did_show_rate_screening_dialog"

    private const val STATE_QUESTION = "question"
    private const val STATE_RATE = "rate"
    private const val STATE_FEEDBACK = "feedback"

    /**
     * Three states: the question with the given text, then on "yes" a request to rate the app in
     * the store (OpenMarket), on "no" a request for feedback (the API's feedback_forum link in the
     * browser). Actions go to the screen through actionExecutor.
     */
    @JvmStatic
    fun createTripleStateDialog(activity: Activity, actionExecutor: ActionExecutor, text: String): DialogFragment {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putBoolean(DID_SHOW_RATE_SCREENING_DIALOG, true)
            .apply()

        val later = Action(Action.Type.Secondary, activity.getString(R.string.dialog_screening_later)) { dialog, _ ->
            dialog.dismiss()
        }
        return ScreeningDialog.newInstance()
            .add(ViewState(
                STATE_QUESTION,
                text,
                ContextCompat.getDrawable(activity, R.mipmap.ic_launcher)!!,
                listOf(
                    Action(Action.Type.Primary, activity.getString(R.string.dialog_screening_yes)) { dialog, _ ->
                        dialog.changeTo(STATE_RATE)
                    },
                    Action(Action.Type.Secondary, activity.getString(R.string.dialog_screening_no)) { dialog, _ ->
                        dialog.changeTo(STATE_FEEDBACK)
                    }
                )
            ))
            .add(ViewState(
                STATE_RATE,
                activity.getString(R.string.dialog_screening_rate_text),
                ContextCompat.getDrawable(activity, R.drawable.ic_thumbs_up)!!,
                listOf(
                    Action(Action.Type.Primary, activity.getString(R.string.dialog_screening_rate)) { dialog, _ ->
                        actionExecutor.value = OpenMarket
                        dialog.dismiss()
                    },
                    later
                )
            ))
            .add(ViewState(
                STATE_FEEDBACK,
                activity.getString(R.string.dialog_screening_feedback_text),
                ContextCompat.getDrawable(activity, android.R.drawable.ic_dialog_email)!!,
                listOf(
                    Action(Action.Type.Primary, activity.getString(R.string.dialog_screening_feedback)) { dialog, _ ->
                        SpontactsApp.getSession()?.rootHyperMedia?.getLink("feedback_forum")?.let {
                            actionExecutor.value = OpenBrowser(it)
                        }
                        dialog.dismiss()
                    },
                    later
                )
            ))
    }
}

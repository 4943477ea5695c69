package com.garsaria.spontacts.actions

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.garsaria.spontacts.frontend.SpontactsActivity
import com.garsaria.spontacts.frontend.WebViewActivity
import com.garsaria.spontacts.viewmodelactions.Action
import com.garsaria.spontacts.viewmodelactions.ActionObserver
import com.garsaria.spontacts.viewmodelactions.OpenBrowser

/**
 * Handles the app's own actions of this package for a fragment shown by a [SpontactsActivity]:
 * navigation through the fragment's NavController, the consent settings through the activity's
 * Usercentrics wrapper, WebViewActivity and Custom Tabs. Every other action goes to
 * [ActionObserver].
 */
class SpontactsActionObserver(
    private val activity: SpontactsActivity,
    private val fragment: Fragment
) : ActionObserver(activity, fragment) {

    override fun onNewAction(action: Action) {
        when (action) {
            is NavigateTo -> {
                val navController = NavHostFragment.findNavController(fragment)
                if (action.directions != null) {
                    navController.navigate(action.directions)
                } else {
                    navController.navigate(action.destinationId!!)
                }
            }
            OpenUsercentrics -> activity.getUsercentrics().showView(activity)
            is OpenWebView -> {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra(WebViewActivity.EXTRA_URL, action.url)
                intent.putExtra(WebViewActivity.EXTRA_TITLE, activity.getString(action.title))
                activity.startActivity(intent)
            }
            // A Custom Tab is what OpenBrowser opens, so the base observer does it.
            is LaunchCustomTab -> super.onNewAction(OpenBrowser(action.url))
            else -> super.onNewAction(action)
        }
    }
}

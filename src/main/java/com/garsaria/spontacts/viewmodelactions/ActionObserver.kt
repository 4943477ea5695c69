/*
 * Turns action objects into Android side effects for one activity and, optionally, one of its
 * fragments. onNewAction is the entry point: it ignores anything that is not an AndroidAction and
 * then branches on the subtype to build intents, show a share chooser, finish the activity, open a
 * custom tab, open the store listing or show a toast. The held fragment is used only to receive
 * activity results, and every other call goes through the activity.
 */
package com.garsaria.spontacts.viewmodelactions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import com.garsaria.spontacts.R

/**
 * Observes [Action]s in [ViewModel]s and translates them to Android specific actions.
 * It should be added in every Activity and Fragment which needs them.
 */
open class ActionObserver(
    private val activity: Activity,
    private val fragment: Fragment?
) : ActionExecutor.ActionObserverInterface {

    override fun onNewAction(action: Action) {
        // Other Action subclasses fall through silently and have no effect here.
        if (action !is AndroidAction) return
        when (action) {
            is LaunchIntent -> {
                val intent = Intent(activity, action.targetActivity)
                if (action.intentFlag != null) {
                    // Assignment replaces all existing flags on the intent rather than adding to
                    // them.
                    intent.flags = action.intentFlag
                }
                if (action.extras != null) {
                    intent.putExtras(action.extras)
                }
                // The pair's first value is a view id looked up in the activity, and its second is
                // the transition name used for the shared-element animation.
                val bundle: Bundle? = if (action.sharedElement != null) {
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity,
                        activity.findViewById(action.sharedElement.first),
                        action.sharedElement.second
                    ).toBundle()
                } else null
                // With a request code, the result goes to the fragment when one was given; without
                // one, the fragment is ignored and the activity starts the intent.
                if (action.requestCode != null) {
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, action.requestCode, bundle)
                    } else {
                        activity.startActivityForResult(intent, action.requestCode, bundle)
                    }
                } else {
                    activity.startActivity(intent, bundle)
                }
            }
            is Share -> {
                val subject = activity.getString(action.subject)
                // bodyParams are spread as format arguments, so a body like "%1$s invited you"
                // with one param becomes "Ana invited you".
                val body = activity.getString(action.body, *action.bodyParams)
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
                sendIntent.putExtra(Intent.EXTRA_TEXT, body)
                // The chooser asks the user to pick a target app on every share, titled from a
                // string resource.
                activity.startActivity(
                    Intent.createChooser(
                        sendIntent,
                        activity.getString(action.title)
                    )
                )
            }
            is Finish -> if (action.affinity) activity.finishAffinity() else activity.finish()
            is OpenBrowser -> {
                val uri = Uri.parse(action.url)
                val intentBuilder = CustomTabsIntent.Builder()
                intentBuilder.setToolbarColor(activity.resources.getColor(R.color.cc_spontacts_blue))
                intentBuilder.addDefaultShareMenuItem()
                intentBuilder.setShowTitle(true)
                val customTabsIntent = intentBuilder.build()
                customTabsIntent.launchUrl(activity, uri)
            }
            // OpenMarket is an object, so it is matched by equality rather than by an is-check.
            OpenMarket -> {
                val context = activity.applicationContext
                val appPackageName = context.packageName
                // The market scheme is tried first, and if no app handles it,
                // ActivityNotFoundException triggers the web fallback below.
                try {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$appPackageName")
                    )
                    // NO_HISTORY keeps the store screen out of the back stack once the user leaves
                    // it.
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    )
                    activity.startActivity(intent)
                } catch (anfe: ActivityNotFoundException) {
                    // This fallback is not guarded, so a failure here propagates to the caller.
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")
                        )
                    )
                }
            }
            is Toast -> android.widget.Toast.makeText(activity, action.text, action.duration).show()
        }
    }
}

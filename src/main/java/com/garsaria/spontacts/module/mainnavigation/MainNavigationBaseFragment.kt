/*
 * Base class for the main navigation screens. It binds each fragment to a ViewModel owned by the
 * host activity, and on every resume it reports the fragment's class name to analytics as the
 * current screen.
 */
package com.garsaria.spontacts.module.mainnavigation

import android.os.Bundle

import androidx.lifecycle.ViewModelProviders

import com.garsaria.spontacts.frontend.fragments.SpontactsFragment
import com.google.firebase.analytics.FirebaseAnalytics

open class MainNavigationBaseFragment : SpontactsFragment() {

    lateinit var mainNavigationViewModel: MainNavigationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The ViewModel is scoped to the activity, so sibling fragments share one title and
        // toolbar state. A fragment with no activity throws here.
        mainNavigationViewModel =
            activity?.let {
                ViewModelProviders.of(it).get(MainNavigationViewModel::class.java)
            } ?: throw Exception("Invalid activity")
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            FirebaseAnalytics.getInstance(it).setCurrentScreen(it, null, javaClass.simpleName)
        }
    }

    open fun onBackPressed(): Boolean = false
}

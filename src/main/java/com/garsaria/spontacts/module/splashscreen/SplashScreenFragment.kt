/*
 * Decides where the app goes after launch: it opens the shared session, then shows the dashboard
 * or activities list if authorized, or starts the login screen otherwise. onViewCreated either
 * acts at once on an already-opened session or calls openSession, whose completion leads to
 * onSessionOpened or handleError. handleError records lastError, which a one-second delayed check
 * reads so that it shows progress only while opening is still pending and nothing has failed.
 */
package com.garsaria.spontacts.module.splashscreen

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.garsaria.spontacts.R
import com.garsaria.spontacts.SpontactsApp
import com.garsaria.spontacts.client.Session
import com.garsaria.spontacts.core.Settings
import com.garsaria.spontacts.databinding.SplashBinding
import com.garsaria.spontacts.frontend.LoginSignupActivity
import com.garsaria.spontacts.gcm.GcmUiHelperFragment
import com.garsaria.spontacts.util.TrackingHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Spontacts splash screen fragment.
 */
class SplashScreenFragment : Fragment() {

    lateinit var binding: SplashBinding
    /**
     * Read once when the fragment is constructed; if null, every session call is skipped, so no
     * open starts and no navigation happens.
     */
    val session: Session? = SpontactsApp.getSession()
    /**
     * Lazy because requireContext only works once the fragment is attached, which is not yet true
     * during construction.
     */
    val settings: Settings by lazy { Settings.sharedInstance(requireContext()) }
    /**
     * Never cleared, so after any failure the delayed check stays silent even if a later retry is
     * slow.
     */
    private var lastError: Throwable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SplashBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        TrackingHelper.trackPageView("splashPage")

        // Make sure we have the GCM UI helper running.
        GcmUiHelperFragment.help(childFragmentManager)

        binding.messageBox.setOnClickListener {
            // Taps do nothing while an open is in flight; in any other state, including after an
            // error, a tap retries.
            if (session?.sessionState != Session.SessionState.OPENING) {
                openSession()
            }
        }

        if (session?.sessionState == Session.SessionState.OPENED) {
            onSessionOpened()
        } else {
            // Try and open the session.
            openSession()

            // If there are delays in the API, let the user know we're working on it.
            GlobalScope.launch(Dispatchers.Main) {
                // After 1000 ms, an open that already finished or failed skips the check below.
                delay(1000)
                if (lastError == null && session?.sessionState == Session.SessionState.OPENING) {
                    binding.progress.visibility = View.VISIBLE
                    binding.messageLabel.visibility = View.GONE
                    binding.messageBox.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun openSession() {
        binding.progress.visibility = View.VISIBLE
        binding.messageLabel.visibility = View.GONE
        // The continuation returns null because its result is never used.
        session?.openSession()?.continueWith { task ->
            if (task.isFaulted) {
                handleError(task.error)
            } else {
                onSessionOpened()
            }
            null
        }
    }

    private fun onSessionOpened() {
        if (session?.isAuthorized == true) {
            // When authorized, the stored start-page setting picks the destination; the activities
            // list is opened with no filter and tab 0.
            if (settings.isStartPageEnabled) {
                // Show the dashboard.
                findNavController().navigate(SplashScreenFragmentDirections.actionSplashToHome())
            } else {
                // Show the activities list.
                findNavController().navigate(SplashScreenFragmentDirections.actionSplashToActivitiesTabFragment(null, 0))
            }
        } else {
            // need to log in
            val loginIntent = Intent(requireContext(), LoginSignupActivity::class.java)
            // If the login activity is already in the task, the activities above it are finished
            // and it is brought forward.
            loginIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(loginIntent)
        }
    }

    private fun handleError(throwable: Throwable) {
        lastError = throwable
        Timber.e(throwable, "Error while fetching API root.")
        // Error mode shows the message and hides the spinner, and a tap on the box then retries.
        binding.messageLabel.setText(R.string.error_root_api_call)
        binding.messageLabel.visibility = View.VISIBLE
        binding.progress.visibility = View.GONE
        binding.messageBox.visibility = View.VISIBLE
    }
}

/*
 * Shows a splash screen while the session opens, then moves on to the main screen or to sign-up,
 * carrying any deep link along. onCreate goes straight to onSessionOpened if the session is
 * already open. Otherwise it calls openSession and, after one second, shows a spinner box if the
 * session is still opening and no error has arrived. The openSession continuation calls either
 * handleError, which shows a tappable message for retrying, or onSessionOpened. mLastError, set by
 * handleError, keeps the delayed check from replacing the error message with the spinner.
 */
package com.garsaria.spontacts.frontend

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.garsaria.spontacts.MainNavActivity
import com.garsaria.spontacts.R
import com.garsaria.spontacts.client.Session
import com.garsaria.spontacts.gcm.GcmUiHelperFragment
import com.garsaria.spontacts.util.GroupsV2
import com.garsaria.spontacts.util.TrackingHelper

import org.koin.android.ext.android.inject

import timber.log.Timber

class SplashActivity : SpontactsActivity() {

    @BindView(R.id.messageBox)
    lateinit var mMessageBox: RelativeLayout
    @BindView(R.id.messageLabel)
    lateinit var mMessageLabel: TextView
    @BindView(android.R.id.progress)
    lateinit var mProgressBar: ProgressBar
    private var mLastError: Throwable? = null

    val groupsV2: GroupsV2 by inject()

    init {
        // Runs as an initializer, so the flag is already false when the inherited onCreate runs.
        showConsentDialog = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash)
        // Fills the @BindView fields; it must follow setContentView so the views exist, and every
        // use of those fields comes after it.
        ButterKnife.bind(this)

        TrackingHelper.trackPageView("splashPage")

        GcmUiHelperFragment.help(supportFragmentManager)

        mMessageBox.setOnClickListener {
            // A tap retries only when no open is already in progress, so repeated taps do not
            // start parallel opens.
            if (session.sessionState != Session.SessionState.OPENING) {
                openSession()
            }
        }
        mMessageBox.visibility = View.GONE

        if (session.sessionState == Session.SessionState.OPENED) {
            onSessionOpened()
        } else {
            openSession()

            // Waits 1000 ms before showing the progress box, so a quick open never flashes it.
            Handler().postDelayed({
                if (mLastError == null && session.sessionState == Session.SessionState.OPENING) {
                    mProgressBar.visibility = View.VISIBLE
                    mMessageLabel.visibility = View.GONE
                    mMessageBox.visibility = View.VISIBLE
                }
            }, 1000)
        }
    }

    private fun openSession() {
        mProgressBar.visibility = View.VISIBLE
        mMessageLabel.visibility = View.GONE
        session.openSession().continueWith { task ->
            if (task.isFaulted) {
                handleError(task.error)
            } else {
                onSessionOpened()
            }
            // The continuation's return value is not used.
            null
        }
    }

    private fun onSessionOpened() {
        // This is necessary to get parameters from a deep link
        val intent = intent
        val data = intent.data

        val nextIntent: Intent
        // An unauthorized user goes to sign-up, an authorized one to MainNavActivity, each with
        // the same deep-link data.
        if (session.isAuthorized) {
            nextIntent = Intent(this@SplashActivity, MainNavActivity::class.java)
        } else {

            //if the deep link exists and we can't authenticate, just take the user straight to signup
            nextIntent = Intent(this@SplashActivity, LoginSignupActivity::class.java)
            // CLEAR_TOP is set only on the sign-up intent.
            nextIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // Deep-link data is forwarded only for VIEW intents that carry data.
        if (Intent.ACTION_VIEW == intent.action && data != null) {
            nextIntent.action = Intent.ACTION_VIEW
            nextIntent.data = data
        }
        startActivity(nextIntent)
        // Finishing removes the splash screen, so Back does not return to it.
        finish()
    }

    override fun handleError(throwable: Throwable) {
        // Recorded so the delayed check in onCreate leaves this error message in place.
        mLastError = throwable
        Timber.d(throwable, "Error while fetching API root.")
        mMessageLabel.text = getText(R.string.error_root_api_call)
        mMessageLabel.visibility = View.VISIBLE
        mProgressBar.visibility = View.GONE
        mMessageBox.visibility = View.VISIBLE
    }
}

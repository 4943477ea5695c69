/*
 * Shows the login landing screen. It passes the register and login button clicks on to the host
 * activity and runs a Facebook login. The Facebook button hands logInWithReadPermissions to the
 * activity's usercentrics wrapper. The SDK's result returns through onActivityResult into
 * callbackManager, which calls the callback registered in onViewCreated. On success a Graph "me"
 * request fills the session's Facebook user and then notifies the listener.
 */
package com.garsaria.spontacts.frontend.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garsaria.spontacts.R
import com.garsaria.spontacts.client.Session
import com.garsaria.spontacts.frontend.views.CustomButton
import com.garsaria.spontacts.frontend.views.CustomTextView
import com.garsaria.spontacts.model.FacebookUser
import com.garsaria.spontacts.privacy.UsercentricsWrapper
import com.garsaria.spontacts.frontend.SpontactsActivity
import com.garsaria.spontacts.util.Constants
import com.garsaria.spontacts.util.TrackingHelper
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

class LoginOverviewFragment : SpontactsFragment() {

    /**
     * Set in onAttach and cleared in onDetach, so each use goes through ?. and is skipped while
     * the fragment is detached.
     */
    private var loginOverviewListener: LoginOverviewListener? = null
    /**
     * Created in onViewCreated and read in onActivityResult, so a result that arrives before the
     * view exists hits an uninitialized lateinit.
     */
    private lateinit var callbackManager: CallbackManager

    /**
     * The host activity must implement this, and onAttach enforces it.
     */
    public interface LoginOverviewListener {
        fun onSignupClicked(v: View)
        fun onLoginClicked(v: View)
        fun onPrivacyClicked()
        fun onTermsClicked()
        fun onFacebookUserInfoFetched()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LoginOverviewListener) {
            loginOverviewListener = context
        } else {
            // Fails at attach time, so a host that does not implement the listener cannot use the
            // fragment.
            throw ClassCastException(
                context.javaClass.name
                        + " must implement " + LoginOverviewListener::class.java.name
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        loginOverviewListener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.login_overview, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fresh manager is made on each view creation, and the callback registered below is
        // bound to this instance.
        callbackManager = CallbackManager.Factory.create()

        // register clicks
        val registerButton: CustomButton = requireView().findViewById(R.id.buttonReg)
        registerButton.setOnClickListener { v ->
            loginOverviewListener?.onSignupClicked(v)
        }

        // claim
        val logoClaim: CustomTextView = requireView().findViewById(R.id.logoClaim)
        logoClaim.text = getString(R.string.login_logo_claim)

        // login clicks
        val loginButton: CustomButton = requireView().findViewById(R.id.buttonLogin)
        loginButton.setOnClickListener { v ->
            loginOverviewListener?.onLoginClicked(v)
        }
        val logManager = LoginManager.getInstance()
        // LoginManager is a shared singleton, and registering here ties the results dispatched by
        // callbackManager to this callback.
        logManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.LOGIN, "fbLoginButtonClicked")
                // Fetches the signed-in user's own profile with the current token. The session and
                // the listener are only touched when the response carries no error.
                val request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken()) { `object`, response ->
                    if (response.error == null) {
                        val session: Session = getSession()
                        session.setFacebookMe(FacebookUser(`object`))
                        loginOverviewListener?.onFacebookUserInfoFetched()
                    }
                }
                val parameters = Bundle()
                // Limits the Graph response to these six fields, and FacebookUser is built from
                // the returned JSON object.
                parameters.putString("fields", "id,first_name,last_name,email,birthday,gender")
                request.setParameters(parameters)
                // Runs asynchronously, and the lambda above is invoked when the response arrives.
                request.executeAsync()
            }

            override fun onCancel() {
            }

            override fun onError(e: FacebookException) {
            }
        })
        val loginFacebook: CustomButton = requireView().findViewById(R.id.buttonFacebook)
        // The cast assumes the host is a SpontactsActivity. The login call is passed as a block to
        // runWithConsent for the FACEBOOK service rather than run directly.
        loginFacebook.setOnClickListener {
            (requireActivity() as SpontactsActivity).usercentrics.runWithConsent(UsercentricsWrapper.Service.FACEBOOK, requireActivity()) {
                // Passing the fragment makes the SDK deliver its result to this fragment's
                // onActivityResult.
                logManager.logInWithReadPermissions(this, Constants.FACEBOOK_READ_PERMISSIONS)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.trackPageView("loginPage")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding the FacebookCallback registered in onViewCreated would never
        // receive onSuccess.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        val TAG: String = "LoginOverviewFragment"
        fun newInstance(): LoginOverviewFragment {
            return LoginOverviewFragment()
        }
    }
}

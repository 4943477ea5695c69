/*
 * Hosts the login and sign-up screens in one fragment container, and sends the user to the main
 * screen, the Facebook friend finder or an error dialog once authentication ends. The overview
 * fragment is the root. The login, sign-up and forgot-password fragments replace it and go on the
 * back stack, so Back returns to the overview. The fragments report back through the three
 * listener interfaces, and the activity acts on the shared session. A Facebook login that the
 * server rejects with 422 switches to registration: the profile image is fetched, then the app
 * either registers directly after a reCAPTCHA check or shows the sign-up form.
 */
package com.garsaria.spontacts.frontend

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import bolts.Task
import com.android.volley.AuthFailureError
import com.android.volley.Response
import com.android.volley.VolleyError
import com.garsaria.spontacts.MainNavActivity
import com.garsaria.spontacts.R
import com.garsaria.spontacts.SpontactsApp
import com.garsaria.spontacts.frontend.fragments.ForgotPasswordFragment
import com.garsaria.spontacts.frontend.fragments.LoginFragment
import com.garsaria.spontacts.frontend.fragments.LoginOverviewFragment
import com.garsaria.spontacts.frontend.fragments.SignupFragment
import com.garsaria.spontacts.frontend.util.DialogHelper
import com.garsaria.spontacts.gcm.GcmUiHelperFragment
import com.garsaria.spontacts.model.BaseCollection
import com.garsaria.spontacts.model.User
import com.garsaria.spontacts.model.request.SignupUser
import com.garsaria.spontacts.util.Installation
import com.garsaria.spontacts.util.TrackingHelper
import com.facebook.AccessToken
import com.google.android.gms.safetynet.SafetyNet

class LoginSignupActivity : SpontactsActivity(), LoginOverviewFragment.LoginOverviewListener, LoginFragment.LoginListener, SignupFragment.SignupListener {

    companion object {
        private val TAG = LoginSignupActivity::class.java.simpleName
    }

    private var loginOverviewFragment: LoginOverviewFragment? = null
    /**
     * Reused by onSignupClicked and the only fragment that gets permission results; stays null
     * until sign-up is opened or a restored instance is found by tag.
     */
    private var signUpFragment: SignupFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        super.onCreate(savedInstanceState)

        // A non-null bundle means the activity is being recreated from saved state; the splash
        // screen is started on top, while the setup below still runs.
        if (savedInstanceState != null) {
            startActivity(Intent(this, SplashActivity::class.java))
        }

        setContentView(R.layout.login_signup)

        window.setBackgroundDrawable(resources.getDrawable(R.drawable.img_background))

        GcmUiHelperFragment.help(supportFragmentManager)

        // On recreation the FragmentManager restores fragments itself, so they are looked up by
        // tag and the overview is added only when none exists, which avoids stacking two copies.
        loginOverviewFragment = supportFragmentManager.findFragmentByTag(LoginOverviewFragment.TAG) as LoginOverviewFragment?
        signUpFragment = supportFragmentManager.findFragmentByTag(SignupFragment.TAG) as SignupFragment?

        if (loginOverviewFragment == null) {
            val fragment = LoginOverviewFragment.newInstance()
            loginOverviewFragment = fragment
            // Replacing without addToBackStack makes the overview the root, so Back from it leaves
            // the activity.
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment, LoginOverviewFragment.TAG)
                    .commit()
        }
    }

    /**
     * Runs once Facebook profile data is available; the loading dialog shown here stays up through
     * the whole login or registration chain, and the branch that ends the chain dismisses it.
     */
    override fun onFacebookUserInfoFetched() {
        showLoadingDialog(R.string.msg_logging_in)
        val session = getSession()
        session.facebookLogin().continueWith { task: Task<*> ->

            if (task.isFaulted) {
                val error = task.error as VolleyError
                // Volley leaves networkResponse null when no HTTP reply arrived, for example on a
                // timeout, so only a real 422 status leads to registration.
                val response = error.networkResponse
                // 422: no account exists yet for this Facebook user
                if (response != null && response.statusCode == 422) {
                    startFacebookRegistrationFlow()
                } else {
                    handleError(error)
                }
            } else {
                dismissLoadingDialog()
                startMainActivity()
            }
            // continueWith needs a result value; null marks this continuation as producing
            // nothing.
            null

        }
    }

    /**
     * Builds the sign-up payload from the cached Facebook profile and this installation's id, then
     * downloads the Facebook profile image as raw bytes before deciding how to register.
     */
    private fun startFacebookRegistrationFlow() {
        val session = getSession()

        var user: SignupUser
        val facebookMe = session.facebookMe
        val supportInstallationId = Installation.id(applicationContext)
        user = SignupUser(facebookMe, supportInstallationId)

        session.newFacebookImageRequestRaw().continueWith { task: Task<ByteArray> ->
            if (task.isFaulted) {
                dismissLoadingDialog()
                handleError(task.error)
            } else {
                // With complete Facebook data no form is needed: a reCAPTCHA token is obtained and
                // the account is registered with the image bytes. Otherwise the form is shown so
                // the user can supply the rest.
                if (user.isCompleteSignupUser) {
                    SafetyNet.getClient(this).verifyWithRecaptcha(resources.getString(R.string.recaptcha_api_key))
                            .addOnSuccessListener {
                               user.setRecaptchaToken(it.tokenResult)
                               session.register(task.result, user).continueWith { t ->
                                    if (t.isFaulted) {
                                        dismissLoadingDialog()
                                        handleError(t.error)
                                    } else {
                                        // The dialog stays up here because checkForFacebookFriends
                                        // leaves this activity on success.
                                        checkForFacebookFriends()
                                    }
                                    null
                                }
                            }
                            .addOnFailureListener {
                                dismissLoadingDialog()
                                handleError(it)
                            }

                } else {
                    // Dismissed before the form appears, since the user now has to type.
                    dismissLoadingDialog()
                    supportFragmentManager
                            .beginTransaction()
                            .setCustomAnimations(R.anim.slide_out_to_left, R.anim.slide_in_from_right, R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                            .replace(R.id.fragment_container, SignupFragment.newInstance(), SignupFragment.TAG)
                            .addToBackStack(null)
                            .commit()
                }
            }
            null
        }
    }

    /**
     * Fetches the collection behind the profile's facebook_friends link; totalCount above 0 opens
     * the friend finder, and 0 goes straight to the main screen.
     */
    internal fun checkForFacebookFriends() {

        val session = getSession()
        val myProfile = session.myProfile
        val fbFriendsUrl = Uri.parse(myProfile.links.getLink("facebook_friends")).buildUpon()

        session.getUserResource().index(fbFriendsUrl.toString(), Response.Listener<BaseCollection<User>> { response ->
            if (response.totalCount > 0) {
                startFindFBFriends()
            } else {
                startMainActivity()
            }
        }, Response.ErrorListener { handleError(it) }).executeAsync()

    }

    /**
     * Replaces the inherited handling of auth failures with a plain error dialog.
     */
    override fun handleErrorForbidden(error: AuthFailureError) {
        DialogHelper.showErrorDialog(this, getString(R.string.error_auth_error))
    }


    override fun onSignupClicked(v: View) {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.REGISTRATION, "goToRegButtonClicked")

        // The cached instance is reused so that permission results forwarded by
        // onRequestPermissionsResult reach the fragment that is on screen.
        if (signUpFragment == null) {
            signUpFragment = SignupFragment.newInstance()
        }

        // addToBackStack lets Back slide back to the overview using the reverse pair of
        // animations.
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_out_to_left, R.anim.slide_in_from_right, R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                .replace(R.id.fragment_container, this.signUpFragment!!, SignupFragment.TAG)
                .addToBackStack(null)
                .commit()
    }

    /*
        LoginOverviewFragment.LoginOverviewListener
     */
    override fun onLoginClicked(v: View) {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.LOGIN, "goToLoginButtonClicked")

        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_out_to_left, R.anim.slide_in_from_right, R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                .replace(R.id.fragment_container, LoginFragment.newInstance(), LoginFragment.TAG)
                .addToBackStack(null)
                .commit()

    }


    /*
        LoginFragment.LoginListener
     */

    override fun onUserLoggedIn() {
        // Uses the app-wide session, which may be null, and reloads the API root before leaving;
        // onSuccess skips the navigation when the load fails, so the user then stays here.
        val session = SpontactsApp.getSession()
        if (session != null) {
            val apiRootTask = session.loadApiRoot()
            apiRootTask?.onSuccess {
                startMainActivity()
                null
            }
        }
    }

    override fun onForgotPasswordClicked(email: String) {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.LOGIN, "passwordForgottenButtonClicked")
        // The email typed on the login form is handed on so the forgot-password screen can start
        // with it.
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_out_to_left, R.anim.slide_in_from_right, R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                .replace(R.id.fragment_container, ForgotPasswordFragment.newInstance(email), ForgotPasswordFragment.TAG)
                .addToBackStack(null)
                .commit()
    }

    /*
    SignupFragment.SignupListener implementation
     */

    override fun onUserSignedUp() {
        val session = getSession()
        // A non-null facebookMe means this sign-up used Facebook data, so a friend check follows;
        // an email-only sign-up goes straight to the main screen.
        if (session.facebookMe != null) {
            checkForFacebookFriends()
        } else {
            startMainActivity()
        }
    }

    override fun onUserSignUpCanceled() {
        // Clearing both the Facebook token and the cached profile makes a later onUserSignedUp
        // treat the user as an email-only sign-up.
        AccessToken.setCurrentAccessToken(null)
        val session = getSession()
        session.facebookMe = null
    }

    override fun onUserSignUpError(error: VolleyError) {
        handleError(error)
    }

    override fun onTermsClicked() {
        val session = getSession()
        // rootHyperMedia must already be loaded; the !! throws if the API root has not been
        // fetched yet.
        val links = session.rootHyperMedia!!.getLink("terms_of_service")
        val termIntent = Intent(applicationContext, WebViewActivity::class.java)
        termIntent.putExtra("title", getString(R.string.drawer_terms))
        termIntent.putExtra("url", links)
        startActivity(termIntent)
    }

    override fun onPrivacyClicked() {
        val session = getSession()
        val links = session.rootHyperMedia!!.getLink("privacy")
        val privacyIntent = Intent(applicationContext, WebViewActivity::class.java)
        privacyIntent.putExtra("title", getString(R.string.drawer_privacy))
        privacyIntent.putExtra("url", links)
        startActivity(privacyIntent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Forwards only to the cached sign-up fragment and does nothing when none is cached.
        this.signUpFragment?.onRequestPermissionsResultHandler(requestCode, grantResults)
    }

    private fun startMainActivity() {
        val intent = Intent(this, MainNavActivity::class.java)
        // Together with finish(), this keeps the login screen off the back stack, so Back from the
        // main screen does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    private fun startFindFBFriends() {
        val intent = Intent(this, FindFBFriendsActivity::class.java)
        startActivity(intent)
        // Finished so that Back from the friend finder does not return to login.
        finish()
    }


}

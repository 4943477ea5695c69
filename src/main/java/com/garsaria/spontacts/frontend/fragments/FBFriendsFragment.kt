/*
 * Shows which of the user's Facebook friends are on Spontacts. Only one panel is visible at a
 * time: the friend list, the invite panel, or a consent, connect, reconnect or permissions prompt.
 * On each resume the fragment checks Facebook consent, then points the friend list at the
 * profile's "facebook_friends" link. The list's data callback chooses between the list and the
 * invite panel. Its error callback maps server status codes to a prompt and sets mReconnect.
 * Facebook login fetches the user's own profile, posts uid and token to a connect or update
 * endpoint, and refreshes the list. Friend-request events update the matching row in place.
 */
package com.garsaria.spontacts.frontend.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import bolts.Continuation
import bolts.Task
import com.android.volley.Response
import com.android.volley.VolleyError
import com.garsaria.spontacts.R
import com.garsaria.spontacts.client.ApiError
import com.garsaria.spontacts.events.FriendRequestCancelEvent
import com.garsaria.spontacts.events.FriendRequestIgnoreEvent
import com.garsaria.spontacts.events.FriendRequestSendEvent
import com.garsaria.spontacts.events.FriendRequestSubmitEvent
import com.garsaria.spontacts.frontend.adapter.UserAdapter
import com.garsaria.spontacts.frontend.util.DialogHelper
import com.garsaria.spontacts.frontend.views.CustomButton
import com.garsaria.spontacts.frontend.views.FriendsListView
import com.garsaria.spontacts.frontend.views.OnDataLoadedListener
import com.garsaria.spontacts.model.FacebookUser
import com.garsaria.spontacts.model.User
import com.garsaria.spontacts.model.request.Facebook
import com.garsaria.spontacts.privacy.UsercentricsWrapper
import com.garsaria.spontacts.util.Constants
import com.garsaria.spontacts.util.TrackingHelper
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import org.json.JSONObject

class FBFriendsFragment : SpontactsFragment() {
    /**
     * Each getter runs findViewById again on every access and goes through requireView, so it
     * throws if used before onCreateView or after the view is destroyed.
     */
    private val fbFriendsList get() = requireView().findViewById<FriendsListView>(R.id.fb_friends_list)
    private val layoutInviteFriends get() = requireView().findViewById<View>(R.id.layoutInviteFriends)
    private val layoutFBConnect get() = requireView().findViewById<View>(R.id.layoutFBConnect)
    private val layoutReconnect get() = requireView().findViewById<View>(R.id.layoutReconnect)
    private val layoutPermissions get() = requireView().findViewById<View>(R.id.layoutPermissions)
    private val layoutFbConsent get() = requireView().findViewById<View>(R.id.layoutFbConsent)
    /**
     * Set in onAttach, which throws rather than leave this null when the activity does not
     * implement FriendzoneListener.
     */
    private var mListener : FriendzoneListener? = null
    /**
     * Chooses the endpoint after a successful Facebook login: false calls facebookConnect, true
     * calls updateFacebookConnect. Status 490 sets it false; 491 and 492 set it true.
     */
    var mReconnect = false

    /**
     * Lazy because requireContext only works once the fragment is attached, so it is first touched
     * in onResume or a button click.
     */
    private val usercentrics: UsercentricsWrapper by lazy {
        UsercentricsWrapper(requireContext())
    }
    private lateinit var mAdapter: UserAdapter
    /**
     * Created in onCreate, before onViewCreated registers the login callback on it.
     * onActivityResult feeds it login results.
     */
    private lateinit var callbackManager : CallbackManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEventListener(true)

        callbackManager = CallbackManager.Factory.create()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater!!.inflate(R.layout.friends_facebook, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter is made each time the view is created, so rows from an earlier view are
        // not carried over.
        mAdapter = UserAdapter(activity, UserAdapter.ActionIcon.FRIEND_ADD)
        view.findViewById<FriendsListView>(R.id.fb_friends_list).setAdapter(mAdapter)
        // After each load, updateAppearance picks the list or the invite panel from the adapter's
        // item count.
        view.findViewById<FriendsListView>(R.id.fb_friends_list).setOnDataLoadedListener(object : OnDataLoadedListener {
            override fun onDataLoaded() {
                updateAppearance()
            }
        })
        view.findViewById<FriendsListView>(R.id.fb_friends_list).setErrorListener(object : Response.ErrorListener {
            override fun onErrorResponse(e: VolleyError) {
                // statusCode is null when the error has no network response; like any code other
                // than 490 to 492, that matches no branch and leaves the panels as they were.
                when(e.networkResponse?.statusCode) {
                    490 -> { //STATUS_ERROR_FACEBOOK_NOT_CONNECTED
                        mReconnect = false
                        showNotConnected()
                    }
                    491 -> { //STATUS_TOKEN_INVALID
                        mReconnect = true
                        showTokenNotValid()
                    }
                    492 -> { //STATUS_INSUFFICIENT_PERMISSION
                        mReconnect = true
                        showNoPermissions()
                    }
                }
            }
        })

        val fbLoginManager = LoginManager.getInstance()
        // This callback fires only because onActivityResult forwards login results to
        // callbackManager.
        fbLoginManager.registerCallback(callbackManager,
                object : FacebookCallback<LoginResult> {
                    override fun onSuccess(loginResult: LoginResult) {
                        // Once login succeeds, the current access token is used to fetch the
                        // user's own Graph profile, which gives the uid sent to the server.
                        GraphRequest.newMeRequest( AccessToken.getCurrentAccessToken(),
                                object : GraphRequest.GraphJSONObjectCallback {
                                    override fun onCompleted(
                                            jsonObject: JSONObject?,
                                            response: GraphResponse) {
                                        val error = response.error
                                        // If the Graph request fails, nothing happens: no dialog
                                        // and no panel change.
                                        if (error == null) {
                                            val fbUser = FacebookUser(jsonObject)
                                            val uid = fbUser.userId
                                            val fbToken = AccessToken.getCurrentAccessToken().token

                                            val fbConnectRequest = Facebook(uid, fbToken)

                                            // For example, after a 491 response mReconnect is
                                            // true, so this login goes to updateFacebookConnect
                                            // instead of facebookConnect.
                                            val req = if (mReconnect) session.userResource.updateFacebookConnect(fbConnectRequest) else
                                                session.userResource.facebookConnect(fbConnectRequest)

                                            // A failure that is not an ApiError goes to
                                            // handleError. On success the list reloads and its
                                            // data or error listener then picks the panel.
                                            req.executeAsync().continueWith(object : Continuation<Void, Unit> {
                                                override fun then(task: Task<Void?>) {
                                                    if (task.isFaulted) {
                                                        val e = task.error
                                                        if (e is ApiError) {
                                                            handleConnectionError(e)
                                                        } else {
                                                            handleError(e)
                                                        }
                                                    } else {
                                                        view.findViewById<FriendsListView>(R.id.fb_friends_list).refresh()
                                                    }
                                                }
                                            })
                                        }    
                                    }
                                }).executeAsync()
                    }

                    // A cancelled or failed login leaves the current panel as it is.
                    override fun onCancel() {
                    }

                    override fun onError(e: FacebookException) {
                    }
                })

        view.findViewById<CustomButton>(R.id.buttonFbConsent).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                TrackingHelper.trackAnalyticsEvent(
                    TrackingHelper.EventCategory.FRIENDSHIP, "fbGiveConsentClicked")
                // startLoading is handed over as the action to run under Facebook consent;
                // UsercentricsWrapper decides whether and when it runs.
                usercentrics.runWithConsent(UsercentricsWrapper.Service.FACEBOOK, requireActivity()) {
                    startLoading()
                }
            }
        })

        view.findViewById<CustomButton>(R.id.buttonFacebook).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "fbConnectClicked")
                // Passing the fragment sends the login result to this fragment's onActivityResult,
                // which hands it to callbackManager.
                fbLoginManager.logInWithReadPermissions(
                    this@FBFriendsFragment, Constants.FACEBOOK_READ_PERMISSIONS
                )
            }
        })

        view.findViewById<CustomButton>(R.id.buttonPermissions).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "fbPermissionsClicked")
                // This is the prompt shown for status 492, so it asks for the friends-list
                // permission set rather than the basic read permissions.
                fbLoginManager.logInWithReadPermissions(
                    this@FBFriendsFragment, Constants.FACEBOOK_USER_FRIENDS_PERMISSIONS
                )
            }
        })

        view.findViewById<CustomButton>(R.id.buttonReconnect).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "fbReconnectClicked")
                // Uses the same permissions as the first connect. mReconnect is already true here,
                // so a successful login goes to the update endpoint.
                fbLoginManager.logInWithReadPermissions(
                    this@FBFriendsFragment, Constants.FACEBOOK_READ_PERMISSIONS
                )
            }
        })

        // Shares a plain-text invitation that contains the referral URL, through the system
        // chooser.
        view.findViewById<CustomButton>(R.id.buttonInvite).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP,
                        "noFacebookFriendsShareClicked")
                val type = "text/plain"
                val refUrl = "https://www.app-site.example/?refid=sponivfb"

                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = type
                val shareText = getString(R.string.share_nav_text, refUrl)
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_text))
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)))
            }
        })
    }

    /**
     * Only a 422 response is read field by field. Each error on "uid" opens a dialog, errors on
     * other fields are dropped, and a 422 with no "uid" error shows nothing. Every other status,
     * and a missing response, goes to handleError.
     */
    fun handleConnectionError(error: ApiError) {
        val resp = error.networkResponse
        if (resp?.statusCode == 422) {
            val eRsp = error.spontactsData
            for (e in eRsp.errors) {
                when (e.field) {
                    "uid" -> DialogHelper.showErrorDialog(activity, e.message)
                }
            }
        } else {
            handleError(error)
        }
    }

    /**
     * Consent is checked on every resume, so consent granted elsewhere takes effect when the user
     * returns. Loading also restarts on each resume.
     */
    override fun onResume() {
        super.onResume()
        TrackingHelper.trackPageView("fbFriendsPage");

        if(usercentrics.hasConsent(UsercentricsWrapper.Service.FACEBOOK)) {
            startLoading()
        } else {
            showMissingConsent()
        }
    }

    /**
     * updateAppearance runs here before the new data arrives; with an empty adapter it shows the
     * invite panel until the data or error listener runs.
     */
    internal fun startLoading() {
        fbFriendsList.setStartUrl(session.myProfile.links.getLink("facebook_friends"))
        this.updateAppearance()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Without this forwarding, the LoginManager callback registered in onViewCreated never
        // fires.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        mListener = activity as? FriendzoneListener
                ?: throw ClassCastException(activity.javaClass.name + " must implement "
                        + FriendzoneListener::class.java.name)
    }

    /**
     * Only the list or the invite panel can be chosen here, never one of the prompts. An empty
     * adapter is treated as having no friends on Spontacts. Like the show methods, it sets all six
     * views so that exactly one is visible.
     */
    private fun updateAppearance() {
        if (mAdapter.getItems().size > 0) { // Show Facebook friend list.
            fbFriendsList.visibility = View.VISIBLE
            layoutInviteFriends.visibility = View.GONE
            layoutFBConnect.visibility = View.GONE
            layoutReconnect.visibility = View.GONE
            layoutPermissions.visibility = View.GONE
            layoutFbConsent.visibility = View.GONE
        } else { // No friends found on Spontacts
            layoutInviteFriends.visibility = View.VISIBLE
            fbFriendsList.visibility = View.GONE
            layoutFBConnect.visibility = View.GONE
            layoutReconnect.visibility = View.GONE
            layoutPermissions.visibility = View.GONE
            layoutFbConsent.visibility = View.GONE
        }
    }

    /**
     * Shown when the Facebook service has no consent; its button goes through runWithConsent
     * before loading.
     */
    private fun showMissingConsent() {
        layoutFbConsent.visibility = View.VISIBLE
        layoutFBConnect.visibility = View.GONE
        layoutInviteFriends.visibility = View.GONE
        fbFriendsList.visibility = View.GONE
        layoutPermissions.visibility = View.GONE
        layoutReconnect.visibility = View.GONE
    }

    /**
     * Shown for status 490, when no Facebook account is connected; its button starts a first-time
     * login.
     */
    private fun showNotConnected() {
        layoutFBConnect.visibility = View.VISIBLE
        layoutInviteFriends.visibility = View.GONE
        fbFriendsList.visibility = View.GONE
        layoutPermissions.visibility = View.GONE
        layoutReconnect.visibility = View.GONE

        layoutFbConsent.visibility = View.GONE
    }

    /**
     * Shown for status 491, an invalid token; its button logs in again so the stored token can be
     * updated.
     */
    private fun showTokenNotValid() {
        layoutReconnect.visibility = View.VISIBLE
        layoutFBConnect.visibility = View.GONE
        layoutInviteFriends.visibility = View.GONE
        fbFriendsList.visibility = View.GONE
        layoutPermissions.visibility = View.GONE

        layoutFbConsent.visibility = View.GONE
    }

    /**
     * Shown for status 492, when permissions are missing; its button asks for the friends
     * permission set.
     */
    private fun showNoPermissions() {
        layoutPermissions.visibility = View.VISIBLE
        layoutReconnect.visibility = View.GONE
        layoutFBConnect.visibility = View.GONE
        layoutInviteFriends.visibility = View.GONE
        fbFriendsList.visibility = View.GONE

        layoutFbConsent.visibility = View.GONE
    }

    /**
     * The analytics event is sent even when the user is not in this list. getPosition returns -1
     * for such a user, and the event is then ignored. On a match the row is marked SENT and
     * redrawn.
     */
    fun onEventMainThread(event: FriendRequestSendEvent) {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "sendFriendRequestFB", "Friendzone")

        val user = event.user
        if (user != null) {
            val position = mAdapter.getPosition(user)
            if (position != -1) {
                val item = mAdapter.getItem(position)
                if (item != null) {

                    item.friendshipStatus = User.FriendshipStatus.SENT

                    updateItemAtPosition(position)
                }
            }
        }
    }

    /**
     * Clearing the status to null puts the row back to its no-request state before it is redrawn.
     */
    fun onEventMainThread(event: FriendRequestCancelEvent) {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "cancelFriendRequestFB", "Friendzone")

        val user = event.user
        if (user != null) {
            val position = mAdapter.getPosition(user)
            if (position != -1) {
                val item = mAdapter.getItem(position)
                if (item != null) {

                    item.friendshipStatus = null

                    updateItemAtPosition(position)
                }
            }
        }
    }

    /**
     * Marks the matching row ACCEPTED; a user who is not in this list changes nothing.
     */
    fun onEventMainThread(event: FriendRequestSubmitEvent) {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "friendshipAcceptButtonClicked", "Facebook")

        val user = event.user
        if (user != null) {
            val position = mAdapter.getPosition(user)
            if (position != -1) {
                val item = mAdapter.getItem(position)
                if (item != null) {

                    item.friendshipStatus = User.FriendshipStatus.ACCEPTED
                    updateItemAtPosition(position)
                }
            }
        }
    }

    /**
     * Marks the matching row IGNORED; the list is not reloaded, so the row stays in place.
     */
    fun onEventMainThread(event: FriendRequestIgnoreEvent) {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FRIENDSHIP, "friendshipdeletedButtonClicked", "Facebook")

        val user = event.user
        if (user != null) {
            val position = mAdapter.getPosition(user)
            if (position != -1) {
                val item = mAdapter.getItem(position)
                if (item != null) {

                    item.friendshipStatus = User.FriendshipStatus.IGNORED
                    updateItemAtPosition(position)
                }
            }
        }
    }

    /**
     * Rebinds one row without reloading the whole list. The child index is the adapter position
     * minus the first visible position: position 12 with row 10 at the top uses child 2. For a row
     * that is off screen, getChildAt returns null and getView builds a view that is not shown, so
     * the change only appears when that row is bound again.
     */
    private fun updateItemAtPosition(position: Int) {
        // view!! and listView!! throw if the view or the inner list is missing when an event
        // arrives.
        val friendsListView = view!!.findViewById<FriendsListView>(R.id.fb_friends_list)
        val listView = friendsListView.listView
        val firstListItemPosition = listView!!.firstVisiblePosition

        // Rebinds the row view so it reflects the changed item.
        listView.adapter.getView(position, listView.getChildAt(position - firstListItemPosition), friendsListView)
    }

    companion object {
        /**
         * A fixed tag that callers can use to identify this fragment.
         */
        const val TAG = "FBFriendsFragment"
        /**
         * Takes no arguments and sets none, so everything the fragment needs comes from the
         * session and the attached activity.
         */
        fun newInstance(): FBFriendsFragment {
            val fragment = FBFriendsFragment()
            return fragment
        }
    }
}

/*
 * Turns taps on profile menu entries into one-shot UI actions. menuItemClicked logs a tracking
 * event and then sets actionExecutor to an action object, which the fragment's observer carries
 * out. Entries backed by a link look up a named hypermedia link on the current session's root, and
 * they emit nothing if the session, the root or the link is missing. profile exposes the session
 * repository's user, and logoutEnabled starts true and is set false once logout begins.
 */
package com.garsaria.spontacts.module.profile

import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.garsaria.spontacts.R
import com.garsaria.spontacts.SpontactsApp
import com.garsaria.spontacts.actions.LaunchCustomTab
import com.garsaria.spontacts.actions.NavigateTo
import com.garsaria.spontacts.actions.OpenUsercentrics
import com.garsaria.spontacts.actions.OpenWebView
import com.garsaria.spontacts.events.LogoutEvent
import com.garsaria.spontacts.frontend.FriendsActivity
import com.garsaria.spontacts.frontend.LoginSignupActivity
import com.garsaria.spontacts.frontend.profile.ProfileViewActivity
import com.garsaria.spontacts.model.User
import com.garsaria.spontacts.repository.SessionRepository
import com.garsaria.spontacts.util.TrackingHelper
import com.garsaria.spontacts.viewmodelactions.ActionExecutor
import com.garsaria.spontacts.viewmodelactions.Finish
import com.garsaria.spontacts.viewmodelactions.LaunchIntent
import com.garsaria.spontacts.viewmodelactions.OpenMarket
import com.garsaria.spontacts.viewmodelactions.Share

class ProfileViewModel: ViewModel() {

    /**
     * Each view model creates its own repository instance.
     */
    private val profileRepository = SessionRepository()

    /**
     * The getter delegates to the repository on every access and does not cache the LiveData.
     */
    val profile: LiveData<User?>
        get() = profileRepository.profile

    val actionExecutor = ActionExecutor()

    fun menuItemClicked(entry: MenuEntry) {
        when(entry) {
            MenuEntry.MyProfile -> launchActivity(ProfileViewActivity::class.java, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, "Profile")
            MenuEntry.Friends -> launchActivity(FriendsActivity::class.java, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, "Friends")
            MenuEntry.ProfileVisits -> navigateTo(R.id.profileVisits, "Profile Visitors")

            MenuEntry.Settings -> navigateTo(R.id.settingsMain, "SettingsMain")
            MenuEntry.Upgrade -> {
                // Upgrade sends this extra event with its source before navigateTo sends its own,
                // so one tap logs two events.
                TrackingHelper.trackMixpanelEvent("spontactsPlusClicked", "source", "navi")
                navigateTo(R.id.subscriptionsHostFragment, "Spontacts Plus")
            }

            MenuEntry.Share -> {
                TrackingHelper.trackNavigationElementClicked("Recommend Spontacts")
                // The message is built from three string resources plus a fixed link.
                actionExecutor.value = Share(R.string.share_via, R.string.share_text, R.string.share_nav_text, "http://share-link.example/get-the-app")
            }

            MenuEntry.RateApp -> {
                TrackingHelper.trackNavigationElementClicked("settingsMainRateClicked")
                actionExecutor.value = OpenMarket
            }

            MenuEntry.Help -> launchCustomTab("help_and_support", "settingsMainHelpClicked")
            MenuEntry.Feedback -> launchCustomTab("feedback_forum", "settingsMainFeedbackClicked")
            MenuEntry.CommunityGuidelines -> launchWebView("community_guidelines", "settingsCommunityGuidelinesClicked", R.string.profile_tab_community_guidelines)
            MenuEntry.Anb -> launchWebView("terms_of_service", "settingsLegalTermsClicked", R.string.profile_tab_anb)
            MenuEntry.Privacy -> launchWebView("privacy", "settingsLegalPrivacyClicked", R.string.profile_tab_privacy)
            MenuEntry.Imprint -> launchWebView("impressum", "settingsMainImprintClicked", R.string.profile_tab_imprint)
            MenuEntry.Logout -> {
                // postValue applies the false later on the main thread, not during this call.
                logoutEnabled.postValue(false)
                TrackingHelper.trackNavigationElementClicked("Log Out")
                // LogoutEvent clears the token, so it is posted once, after the DELETE: by logout()
                // on success, here on failure or with no session. The login screen launches at once.
                val logout = SpontactsApp.getSession()?.logout()
                if (logout == null) SpontactsApp.getEventBus().post(LogoutEvent())
                else logout.continueWith { if (it.isFaulted) SpontactsApp.getEventBus().post(LogoutEvent()) }

                // Both actions are set one after the other. An active observer receives
                // LaunchIntent and then Finish(true), but an observer that is not active at that
                // moment would see only the last value, Finish.
                actionExecutor.value = LaunchIntent(LoginSignupActivity::class.java)
                actionExecutor.value = Finish(true)
            }

            MenuEntry.TrackingSettings -> {
                TrackingHelper.trackNavigationElementClicked("settingsCookieSettingsClicked")
                actionExecutor.value = OpenUsercentrics
            }
        }
    }

    /**
     * Although it is declared after menuItemClicked, this property is initialized during
     * construction, so it is already set before any menu click.
     */
    val logoutEnabled: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = true }

    private fun launchCustomTab(hyperMedia: String, trackingName: String) {
        TrackingHelper.trackNavigationElementClicked(trackingName)

        // If any step of this chain is null, no action is emitted, but the tracking event above
        // has already been sent.
        SpontactsApp.getSession()?.rootHyperMedia?.getLink(hyperMedia)?.let {
            val customTab = LaunchCustomTab(it)
            actionExecutor.value = customTab
        }
    }

    /**
     * Follows the same lookup as launchCustomTab, but opens the link in a web view titled with the
     * string resource titleLocator.
     */
    private fun launchWebView(hyperMedia: String, trackingName: String, titleLocator: Int) {
        TrackingHelper.trackNavigationElementClicked(trackingName)

        SpontactsApp.getSession()?.rootHyperMedia?.getLink(hyperMedia)?.let {
            val openWebViewAction = OpenWebView(it, titleLocator)
            actionExecutor.value = openWebViewAction
        }
    }

    private fun navigateTo(destination: Int, trackingName: String) {
        TrackingHelper.trackNavigationElementClicked(trackingName)

        // The extra parentheses have no effect. The id passed in is a destination id, such as
        // R.id.settingsMain, not an action id.
        actionExecutor.value = NavigateTo((destination))
    }

    /**
     * flags may be null, and every call in this file leaves sharedElement at its default of null.
     */
    private fun launchActivity(activityClass: Class<*>, flags: Int?, trackingName: String, sharedElement: Pair<Int, String>? = null) {
        TrackingHelper.trackNavigationElementClicked(trackingName)

        actionExecutor.value = LaunchIntent(activityClass, flags, sharedElement)
    }

    /**
     * Each constant is handled by its own branch in menuItemClicked.
     */
    enum class MenuEntry {
        Upgrade, MyProfile, Friends, ProfileVisits, Settings, Share, RateApp, Help, Feedback,
        CommunityGuidelines, Anb, Privacy, Imprint, Logout, TrackingSettings
    }
}

/*
 * Shows the settings screen. It inflates a data-binding layout with the debug flag off and opens
 * the notification or start-page settings activities on click, logging an analytics event first.
 * It also fills in the app version, the installation id and the session's device id.
 */
package com.garsaria.spontacts.frontend.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garsaria.spontacts.R
import com.garsaria.spontacts.SpontactsApp
import com.garsaria.spontacts.databinding.SettingsMainFragmentBinding
import com.garsaria.spontacts.frontend.NotificationSettingActivity
import com.garsaria.spontacts.util.Installation
import com.garsaria.spontacts.util.TrackingHelper

class SettingsMainFragment : Fragment() {

    lateinit var binding: SettingsMainFragmentBinding


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Sets the binding's debug variable before the root is returned. The let block just passes
        // the same binding through.
        binding = SettingsMainFragmentBinding.inflate(layoutInflater, container, false).let {
            it.setIsDebug(false)
            it
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null when the fragment has no activity, in which case versionName reaches the format
        // string as null.
        val info = activity?.let { a -> a.packageManager?.getPackageInfo(a.packageName, 0) }

        binding.textNotifications.setOnClickListener {
            trackAndStartActivity(NotificationSettingActivity::class.java, "settingsMainNotificationsClicked")
        }

        binding.textStartPage.setOnClickListener {
            trackAndStartActivity(SettingsStartPageActivity::class.java, "settingsStartPageClicked")
        }

        binding.textVersion.visibility = View.VISIBLE
        binding.textVersion.text = resources.getString(R.string.version_info, info?.versionName)

        binding.settingsDeviceKey.text = Installation.id(requireContext())
        // When getSession returns null the ?. yields null, and the text view shows nothing.
        binding.settingsFcmToken.text = SpontactsApp.getSession()?.deviceId
    }

    /**
     * The type parameter only carries the class for the explicit Intent. The event is tracked in
     * the SETTINGS category before the activity starts.
     */
    private fun <T> trackAndStartActivity(clazz : Class<T>, eventName: String) {
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.SETTINGS, eventName)
        val intent = Intent(requireContext(), clazz)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including when returning from the settings activities opened
        // above.
        TrackingHelper.trackPageView("settingsMainPage")
    }
}

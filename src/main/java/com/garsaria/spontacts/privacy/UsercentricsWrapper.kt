/*
 * Wraps the Usercentrics consent SDK: it creates the SDK, shows the SDK's predefined consent UI as
 * a panel window over an activity, and copies each service's consent into PrivacyManager. Both
 * showView and runWithConsent start initialization on first use. While the SDK is still loading
 * its settings, these calls are queued in waiting and replayed in order once initialization
 * succeeds. In that time, hasConsent reads decisions from device storage instead. The Service enum
 * maps to SDK service IDs through string resources, and a reverse map turns SDK IDs back into enum
 * values.
 */
package com.garsaria.spontacts.privacy

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.annotation.StringRes
import com.garsaria.spontacts.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.usercentrics.sdk.INITIAL_VIEW
import com.usercentrics.sdk.Storage
import com.usercentrics.sdk.UserDecision
import com.usercentrics.sdk.UserOptions
import com.usercentrics.sdk.Usercentrics
import com.usercentrics.sdk.services.dataFacade.CONSENT_TYPE
import com.usercentrics.sdk.services.deviceStorage.DeviceStorage
import timber.log.Timber

class UsercentricsWrapper(
        ctx: Context,
        private val privacyManager: PrivacyManager = PrivacyManager.instance
) {
    private lateinit var usercentrics: Usercentrics
    private var usercentricsView: View? = null
    private val appContext = ctx.applicationContext
    /** Calls that came before the SDK had its settings; they run once initialize answers. */
    private var waiting: MutableList<() -> Unit>? = null
    /**
     * IDs come from string resources, so every enum value has an entry. If two services share an
     * ID, the reverse map keeps only the one listed last.
     */
    private val serviceIds: Map<Service, String> = Service.values().map { it to ctx.resources.getString(it.stringRes) }.toMap()
    private val serviceIdsInverse: Map<String, Service> = serviceIds.map { it.value to it.key }.toMap()

    enum class Service(@StringRes val stringRes: Int) {
        FACEBOOK(R.string.usercentrics_service_id_facebook),
        GOOGLE_ANALYTICS(R.string.usercentrics_service_id_google_analytics),
        MIXPANEL(R.string.usercentrics_service_id_mixpanel),
        FIREBASE(R.string.usercentrics_service_id_firebase),
        ADEX(R.string.usercentrics_service_id_adex),
        ADJUST(R.string.usercentrics_service_id_adjust)
    }

    private fun createUserCentrics(context: Context): Usercentrics {
        val usercentricsSettingsId = context.resources.getString(R.string.usercentrics_settings_id)
        val options = UserOptions(null, null, null, false, true)
        return Usercentrics(usercentricsSettingsId, options, context)
    }

    fun initialize(activity: Activity) {
        usercentrics = createUserCentrics(activity)
        // A non-null list marks initialization as in progress, which makes the public calls queue
        // themselves instead of using the SDK.
        waiting = mutableListOf()
        usercentrics.initialize({ initialView ->
            val calls = waiting.orEmpty()
            waiting = null
            when (initialView.initialLayer) {
                // A waiting call shows its own view or dialog instead.
                INITIAL_VIEW.FIRST_LAYER -> if (calls.isEmpty()) showView(activity)
                // With no layer to show, the stored decisions are copied into PrivacyManager right
                // away.
                INITIAL_VIEW.NONE -> updatePrivacyManager()
                else -> {
                }
            }
            // Queued calls run in the order they arrived, after the initial-layer handling above.
            calls.forEach { it() }
        }, {
            // On failure the queued calls are dropped without running, and later calls no longer
            // queue.
            waiting = null
            Timber.e("Error initializing User Centrics: " + it.message)
        })
    }

    fun showView(activity: Activity, callback: (() -> Unit)? = null) {
        if (!::usercentrics.isInitialized) initialize(activity)
        // Right after a fresh initialize, waiting is non-null, so the first call is always
        // deferred until the settings arrive.
        waiting?.let { it.add { showView(activity, callback) }; return }
        // Any earlier view is detached first, so at most one consent view is held.
        removeView()
        // When the UI is dismissed, the view is removed and consents are synced before the
        // caller's callback runs, so the callback sees the new state.
        this.usercentricsView = usercentrics.getPredefinedUI(null) {
            this.removeView()
            this.updatePrivacyManager()
            callback?.invoke()
        }
        usercentricsView?.let {
            attachView(it, activity)
        }
    }

    fun onDestroy() {
        removeView()
    }

    private fun setConsent(service: Service, status: Boolean, onError: ((Throwable) -> Unit)? = null, onSuccess: (() -> Unit)? = null) {
        val id = serviceIds[service] ?: return
        val services = listOf(UserDecision(id, status))
        usercentrics.updateServices(services,
                CONSENT_TYPE.EXPLICIT,
                {
                    // PrivacyManager changes only after the SDK accepts the decision. The success
                    // callback runs after that update.
                    privacyManager.set(service, status)
                    onSuccess?.invoke()
                },
                {
                    val e = Throwable(it.message)
                    onError?.invoke(e)
                    // The caller's error callback runs before the warning is logged.
                    Timber.w(e, "Error updating consent for %s with id %s", service.name, id);
                })
    }

    fun hasConsent(service: Service): Boolean {
        // Until the SDK has its settings, the decision stored on the device answers. This is false
        // when the service is not listed or has no status.
        if (!::usercentrics.isInitialized || waiting != null) {
            return DeviceStorage(Storage(null, appContext)).fetchSettings().services.find { it.id == serviceIds[service] }?.status ?: false
        }
        // After loading, the live SDK list answers. A null list or a missing service gives false.
        return usercentrics.getServices()?.find { it.id == serviceIds[service] }?.consent?.status ?: false
    }

    private fun attachView(view: View, activity: Activity) {
        // The token is null while the activity window is not attached. In that case nothing is
        // added, but usercentricsView stays set.
        val token = activity.window.decorView.rootView.windowToken
        if (token != null) {
            val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)

            val WIDTH = displayMetrics.widthPixels
            val HEIGHT = displayMetrics.heightPixels

            // A panel window uses the activity's token and covers the full display size in pixels.
            val params = WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
            params.width = WIDTH
            params.height = HEIGHT
            params.format = PixelFormat.RGBA_8888
            params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN

            params.token = token
            windowManager.addView(view, params)
        }
    }

    private fun removeView() {
        usercentricsView?.let {
            val wm = it.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Only a shown view is removed from the window manager. The reference is cleared
            // either way.
            if (it.isShown) {
                wm.removeViewImmediate(it)
            }
        }
        usercentricsView = null
    }

    private fun updatePrivacyManager() {
        if (::usercentrics.isInitialized) {
            // SDK services whose IDs match no enum value are skipped.
            usercentrics.getServices()?.forEach { serviceConsent ->
                serviceIdsInverse[serviceConsent.id]?.let { service ->
                    privacyManager.set(service, serviceConsent.consent.status)
                }
            }
        }
    }

    fun runWithConsent(service: Service, activity: Activity, block: () -> Unit) {
        if (!::usercentrics.isInitialized) {
            initialize(activity)
        }
        // Like showView, this is deferred until the settings arrive, then re-entered from the
        // start.
        waiting?.let { it.add { runWithConsent(service, activity, block) }; return }
        if (hasConsent(service)) {
            block.invoke()
        } else {
            val serviceModel = usercentrics.getServices()?.find { it.id == serviceIds[service] }
            // When the SDK does not list the service, no dialog appears and the block does not
            // run.
            if (serviceModel == null) {
                Timber.e("Service ${service.name} with id ${serviceIds[service]} not found")
                return
            }

            val builder = MaterialAlertDialogBuilder(activity)
            builder.setTitle(R.string.consent_missing_title)
            builder.setMessage(activity.getString(R.string.consent_missing_body, serviceModel.name, serviceModel.description))
            // The block runs only if updateServices succeeds. On failure nothing is shown to the
            // user.
            builder.setPositiveButton(R.string.consent_accept) { dialog, id ->
                // User clicked OK button
                setConsent(service, status = true, onSuccess = {
                    block.invoke()
                })
            }
            // Rejecting only closes the dialog, and the block does not run.
            builder.setNegativeButton(R.string.consent_reject, null)
            // This opens the full consent UI. Consent is checked again after it closes, and the
            // block runs only if the service was allowed there.
            builder.setNeutralButton(R.string.consent_more_infos) { _, _ ->
                showView(activity) {
                    if (hasConsent(service)) block.invoke()
                }
            }
            builder.show()
        }

    }
}

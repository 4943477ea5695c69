/*
 * Runs the consent SDK alone in a plain AppCompatActivity with a Material theme, against a
 * ConsentServer started once on the port of the app's usercentrics_api_uri. initialized builds a
 * Usercentrics instance, waits for initialize's success callback and checks which first view it
 * chose. show puts the predefined UI into the activity and resets the dismissed flag that the UI's
 * callback sets. Choices are verified in getServices, in the uc_settings and uc_consents_buffer
 * preferences and in the consents the server recorded; click and waitFor idle the main looper so
 * the UI's posted work runs between steps.
 */
package com.usercentrics.sdk

import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.PreferenceManager
import backend.consent.ConsentServer
import com.google.android.flexbox.FlexboxLayout
import com.garsaria.spontacts.R
import com.usercentrics.sdk.services.dataFacade.CONSENT_ACTION
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URI

/**
 * The consent job: the SDK initialises with the app's settings id against the consent server
 * stand-in, shows its first layer in an activity, and accept all, deny all and a single service's
 * switch reach getServices, the device storage and the server, also for a new instance (restart).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConsentJobTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, so onCreate and later inflation of the SDK's views use a
        // MaterialComponents theme.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        activity = controller.setup().get()
        // The server lives in the companion object, so it starts once for the test class while
        // each test gets a new activity.
        if (server == null) server = ConsentServer.start(URI(activity.getString(R.string.usercentrics_api_uri)).port)
    }

    @Test
    fun firstLayerAcceptAllThenDenyAll() {
        val usercentrics = initialized(INITIAL_VIEW.FIRST_LAYER)

        assertTrue(show(usercentrics).findViewsWithText("Datenschutzeinstellungen").isNotEmpty())
        // A positive height shows the button was laid out, not just inflated.
        assertTrue(button("acceptAllButton").height > 0)
        click(button("acceptAllButton"))
        assertTrue(dismissed)
        assertTrue(usercentrics.getServices()!!.all { it.consent.status })
        // The stored settings JSON holds adjust's entry with status true.
        assertTrue(stored().contains("\"id\":\"adjust\",\"processorId\":\"proc-adjust\",\"status\":true"))
        waitFor { serverGot("ACCEPT_ALL_SERVICES", "adjust", true) }

        show(usercentrics)
        click(button("denyAllButton"))
        val services = usercentrics.getServices()!!.associate { it.id to it.consent.status }
        // After deny all only usercentrics-cmp keeps a true status.
        assertEquals(mapOf("usercentrics-cmp" to true), services.filterValues { it })
        assertTrue(stored().contains("\"id\":\"adjust\",\"processorId\":\"proc-adjust\",\"status\":false"))
        waitFor { serverGot("DENY_ALL_SERVICES", "adjust", false) }
    }

    @Test
    fun oneServiceSwitchedInSecondLayerIsReloadedAfterRestart() {
        val usercentrics = initialized(INITIAL_VIEW.FIRST_LAYER)
        val view = show(usercentrics)
        click(view.findViewsWithText("Einstellungen").first())
        val row = activity.window.decorView.findViewWithTag<FlexboxLayout>("mixpanel")
        // The switch is the first child of the first child in the row tagged mixpanel.
        click((row.getChildAt(0) as FlexboxLayout).getChildAt(0) as SwitchCompat)
        click(activity.window.decorView.findViewsWithText("Speichern").first())
        assertTrue(dismissed)
        waitFor { serverGot("UPDATE_SERVICES", "mixpanel", true) }

        // A new instance reads the stored choice and so shows no first layer.
        val restarted = initialized(INITIAL_VIEW.NONE)
        val services = restarted.getServices()!!.associate { it.id to it.consent.status }
        assertEquals(setOf("usercentrics-cmp", "mixpanel"), services.filterValues { it }.keys)
        // mixpanel's history holds the initial page load, then the update, in that order.
        assertEquals(
            listOf(CONSENT_ACTION.INITIAL_PAGE_LOAD, CONSENT_ACTION.UPDATE_SERVICES),
            restarted.getServices()!!.first { it.id == "mixpanel" }.consent.history.map { it.action }
        )
    }

    @Test
    fun consentsTheServerMissedAreBufferedAndSentByTheNextInstance() {
        val usercentrics = initialized(INITIAL_VIEW.FIRST_LAYER)
        // Read before the server stops, to check later that the buffered consent is sent under the
        // same controller.
        val controllerId = usercentrics.getControllerId()!!
        // stop(0) closes the server at once, so the deny all cannot be delivered and is kept in
        // the buffer preference.
        server!!.stop(0)
        show(usercentrics)
        click(button("denyAllButton"))
        waitFor { buffer().contains("DENY_ALL_SERVICES") }

        server = ConsentServer.start(URI(activity.getString(R.string.usercentrics_api_uri)).port)
        // No initialize call is made here; the wait below requires that constructing the instance
        // alone sends the buffered consent and empties the buffer to {}.
        Usercentrics(activity.getString(R.string.usercentrics_settings_id), UserOptions(), activity)
        waitFor { serverGot("DENY_ALL_SERVICES", "adjust", false, controllerId) && buffer() == "{}" }
    }

    private var dismissed = false

    private fun buffer() = PreferenceManager.getDefaultSharedPreferences(activity).getString("uc_consents_buffer", "")!!

    private fun initialized(expected: INITIAL_VIEW): Usercentrics {
        val usercentrics = Usercentrics(activity.getString(R.string.usercentrics_settings_id), UserOptions(null, null, null, false, true), activity)
        var initial: InitialUIValues? = null
        // A failure callback throws an AssertionError carrying its message.
        usercentrics.initialize({ initial = it }, { throw AssertionError(it.message) })
        waitFor { initial != null }
        assertEquals(expected, initial!!.initialLayer)
        return usercentrics
    }

    private fun show(usercentrics: Usercentrics): View {
        dismissed = false
        // The callback passed to the predefined UI sets dismissed once the UI closes.
        val view = usercentrics.getPredefinedUI(null) { dismissed = true }!!
        activity.setContentView(view)
        // Idling runs the main looper's queued tasks so the view is laid out before it is
        // searched.
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }

    private fun View.findViewsWithText(text: String): List<View> =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }

    private fun button(contentDescription: String): Button =
        ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
            .first() as Button

    private fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun stored(): String = PreferenceManager.getDefaultSharedPreferences(activity).getString("uc_settings", "")!!

    private fun serverGot(action: String, service: String, status: Boolean, controllerId: String? = null) = ConsentServer.consents().any {
        // controllerId is checked only when one is given.
        it["action"].asText() == action && it["consentTemplateId"].asText() == service && it["consentStatus"].asBoolean() == status &&
            (controllerId == null || it["controllerId"].asText() == controllerId)
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls every 10 ms for up to 10 seconds, idling the main looper each round; the condition
        // is checked first, so a condition already true returns without idling.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    companion object {
        private var server: com.sun.net.httpserver.HttpServer? = null
    }
}

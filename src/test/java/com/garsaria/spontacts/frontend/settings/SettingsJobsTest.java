/*
 * Checks, under Robolectric, that after login the settings screen reached from the profile page
 * shows the app version, the installation id and the encoded push token, and that its
 * notifications and start page rows start their activities. The test first waits until the encoded
 * token has been stored in the settings, so the screen has a value to show. Every later step that
 * depends on background work polls with waitFor from AppTest.
 */
package com.garsaria.spontacts.frontend.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.frontend.NotificationSettingActivity;
import com.garsaria.spontacts.module.mainnavigation.Page;
import com.garsaria.spontacts.util.Installation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Job: the settings from the profile tab. The version, install id and push token rows show their
 * values; the notifications and start page entries open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends AppTest {

    @Test
    public void settingsShowTheirValuesAndOpenTheirScreens() throws Exception {
        loginAs("anna@example.org", "anna1234");
        // The push token that login's FirebaseTokenWorker hands to the session, Base64-encoded.
        String token = com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken().getResult();
        // Base64.DEFAULT adds a line break after every 76 output characters and one at the end, so
        // this value keeps a trailing newline. The settings store and the token row must hold
        // exactly this string.
        String deviceId = android.util.Base64.encodeToString(token.getBytes(), android.util.Base64.DEFAULT);
        // The token reaches the settings through background work after login. Opening the screen
        // before this holds could show an empty token row.
        waitFor(() -> deviceId.equals(SpontactsApp.getSettings().getGcmRegistrationId()));
        MainNavActivity activity = Robolectric.buildActivity(MainNavActivity.class).setup().get();
        activity.showPage(new Page.Profile());
        // A condition that is true at once only gives pending main-looper work a chance to run
        // after the page switch.
        waitFor(() -> true);
        ArrayList<View> rows = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects every view in the window whose text contains the label,
        // ignoring case. Only the first match is clicked, so the settings entry must come first in
        // that order.
        activity.getWindow().getDecorView().findViewsWithText(rows, "Einstellungen", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        waitFor(() -> activity.findViewById(R.id.text_version) != null);

        assertEquals("Version 22.0.4", ((TextView) activity.findViewById(R.id.text_version)).getText().toString());
        assertEquals(Installation.id(activity), ((TextView) activity.findViewById(R.id.settings_device_key)).getText().toString());
        assertEquals(deviceId, ((TextView) activity.findViewById(R.id.settings_fcm_token)).getText().toString());

        activity.findViewById(R.id.text_notifications).performClick();
        // nextStartedActivity takes the next recorded start, so the two clicks must be checked in
        // the order they happen.
        assertTrue(started(nextStartedActivity(), NotificationSettingActivity.class));
        activity.findViewById(R.id.text_start_page).performClick();
        assertTrue(started(nextStartedActivity(), SettingsStartPageActivity.class));
    }
}

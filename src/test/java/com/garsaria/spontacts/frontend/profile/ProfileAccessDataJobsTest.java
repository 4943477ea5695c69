/*
 * Tests the e-mail and password change screen against the test backend, reading the profile
 * straight from it over HTTP. storedProfile sends the session's token as Basic authorization, so
 * it works only after a login, and ProfileEditJobsTest uses it too. The test first saves with a
 * wrong current password, expects the error on that field and the e-mail unchanged, then saves
 * with the right one and logs in with the new data.
 */
package com.garsaria.spontacts.frontend.profile;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.R;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garsaria.spontacts.SpontactsApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Job: change e-mail and password. A wrong current password is refused by the stand-in and shown
 * on its field; the right one changes both.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAccessDataJobsTest extends AppTest {

    /** The own profile as the stand-in holds it. */
    public static JsonNode storedProfile() throws Exception {
        // The backend's base URL comes from BackendServer.start(), and the own profile is read
        // from its "/profile" path.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.BackendServer.start() + "/profile").openConnection();
        connection.setRequestProperty("Authorization", "Basic " + SpontactsApp.getSession().getAuthToken());
        // Jackson reads the JSON body; for an error status, getInputStream throws an IOException
        // instead of returning a body.
        return new ObjectMapper().readTree(connection.getInputStream());
    }

    @Test
    public void credentialsChangeOnlyWithTheRightCurrentPassword() throws Exception {
        loginAs("anna@example.org", "anna1234");
        ProfileAccessDataEditActivity activity = Robolectric.buildActivity(ProfileAccessDataEditActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.textViewEmail)).setText("anna.neu@example.org");
        ((EditText) activity.findViewById(R.id.textViewPassword)).setText("geheim99");
        ((EditText) activity.findViewById(R.id.textViewPasswordRepeat)).setText("geheim99");
        EditText current = activity.findViewById(R.id.textViewPasswordCurrent);
        current.setText("falsch");

        activity.findViewById(R.id.buttonSaveAccessData).performClick();
        waitFor(() -> current.getError() != null);
        // The refusal is shown on the current-password field.
        assertEquals(activity.getString(R.string.error_password_invalid), current.getError().toString());
        // The refused save left the stored e-mail unchanged.
        assertEquals("anna@example.org", storedProfile().get("email").asText());

        current.setText("anna1234");
        activity.findViewById(R.id.buttonSaveAccessData).performClick();
        // A successful save closes the screen.
        waitFor(activity::isFinishing);
        assertEquals("anna.neu@example.org", storedProfile().get("email").asText());
        // Logging in with the new e-mail and password shows that both changes were stored.
        loginAs("anna.neu@example.org", "geheim99");
    }
}

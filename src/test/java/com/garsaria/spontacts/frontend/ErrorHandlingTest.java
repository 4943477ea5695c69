/*
 * Tests SpontactsActivity.handleError through an empty subclass: each test opens the session,
 * builds the screen, passes one error to handleError and checks the resulting dialog, login screen
 * or conflict intent.
 */
package com.garsaria.spontacts.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.android.volley.ClientError;
import com.android.volley.NetworkResponse;
import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import bolts.Task;

/**
 * The error handling every screen rests on (SpontactsActivity): a refused request shows the
 * server's "base" message, 401 sends the user to the login, 409 opens the conflict page.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorHandlingTest extends AppTest {

    /**
     * Adds nothing, so the tests see only what SpontactsActivity itself does.
     */
    public static class Screen extends SpontactsActivity {
    }

    private Screen openScreen() throws Exception {
        Session session = SpontactsApp.getSession();
        Task<Session> open = session.openSession();
        // The wait ends when opening the session fails or the root resource is loaded; either way
        // the screen is built next.
        waitFor(() -> open.isFaulted() || session.getRootHyperMedia() != null);
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    @Test
    public void refusedLoginShowsTheServersBaseMessage() throws Exception {
        Screen screen = openScreen();
        Task<?> login = SpontactsApp.getSession().login("anna@example.org", "wrong");
        waitFor(login::isCompleted);

        // The failed login's own error is handed over, and the dialog's android.R.id.message view
        // must show the server's message.
        screen.handleError(login.getError());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertEquals("E-Mail-Adresse oder Passwort ist falsch.", message);
    }

    @Test
    public void unauthorizedRequestAsksForLogin() throws Exception {
        Screen screen = openScreen();
        Task<?> profile = SpontactsApp.getSession().reloadProfile();
        waitFor(profile::isCompleted);

        // Without a login, the profile reload fails, and handleError must send the user to the
        // login screen and finish the current one.
        screen.handleError(profile.getError());

        assertTrue(started(nextStartedActivity(), LoginSignupActivity.class));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void conflictOpensTheConflictPage() throws Exception {
        Screen screen = openScreen();
        byte[] body = "{\"title\":\"Neue AGB\",\"url\":\"http://127.0.0.1/agb\"}".getBytes();

        // The 409 error is built locally with a JSON body, so no request is made; handleError must
        // copy the body's title and url into the conflict intent's extras.
        screen.handleError(new ClientError(new NetworkResponse(409, body, false, 0, Collections.emptyList())));

        Intent conflict = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.garsaria.spontacts.conflict.VIEW", conflict.getAction());
        assertEquals("Neue AGB", conflict.getStringExtra("title"));
        assertEquals("http://127.0.0.1/agb", conflict.getStringExtra("url"));
    }
}

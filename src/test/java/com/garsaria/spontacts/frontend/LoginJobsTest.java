package com.garsaria.spontacts.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * Jobs of the start: the splash opens the session and shows the login overview (not logged in);
 * login with e-mail and password (and its error paths); forgot password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTest {

    private LoginSignupActivity startedFromSplash() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStartedActivity();
        assertTrue(next.toString(), started(next, LoginSignupActivity.class));
        LoginSignupActivity login = Robolectric.buildActivity(LoginSignupActivity.class, next).setup().get();
        waitFor(() -> login.findViewById(R.id.buttonReg) != null);
        return login;
    }

    private static Fragment shown(LoginSignupActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void type(LoginSignupActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private LoginSignupActivity loginForm() throws Exception {
        LoginSignupActivity activity = startedFromSplash();
        activity.findViewById(R.id.buttonLogin).performClick();
        waitFor(() -> shown(activity) instanceof com.garsaria.spontacts.frontend.fragments.LoginFragment);
        return activity;
    }

    @Test
    public void loginWithPasswordLeadsToTheMainScreen() throws Exception {
        LoginSignupActivity activity = loginForm();
        type(activity, R.id.editTextEmail, "anna@example.org");
        type(activity, R.id.editTextPassword, "anna1234");
        activity.findViewById(R.id.buttonLogin).performClick();

        Intent next = nextStartedActivity();
        assertTrue(next.toString(), started(next, MainNavActivity.class));
        assertTrue(SpontactsApp.getSession().isAuthorized());
        assertEquals("Anna", SpontactsApp.getSession().getMyProfile().getFirstName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsTheAppsCheck() throws Exception {
        LoginSignupActivity activity = loginForm();
        activity.findViewById(R.id.buttonLogin).performClick();
        assertEquals(activity.getString(R.string.error_email_required),
                String.valueOf(((EditText) activity.findViewById(R.id.editTextEmail)).getError()));
        Dialog before = ShadowDialog.getLatestDialog();

        type(activity, R.id.editTextEmail, "anna@example.org");
        type(activity, R.id.editTextPassword, "falsch");
        activity.findViewById(R.id.buttonLogin).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("E-Mail-Adresse oder Passwort ist falsch.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(SpontactsApp.getSession().isAuthorized());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSendsTheResetMail() throws Exception {
        LoginSignupActivity activity = loginForm();
        type(activity, R.id.editTextEmail, "ben@example.org");
        activity.findViewById(R.id.textViewForgotPassword).performClick();
        waitFor(() -> activity.findViewById(R.id.buttonPasswordReset) != null);
        assertEquals("ben@example.org", ((TextView) activity.findViewById(R.id.email)).getText().toString());

        activity.findViewById(R.id.buttonPasswordReset).performClick();

        waitFor(() -> BackendServer.inspect("mails").contains("ben@example.org"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_forgot_password),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}

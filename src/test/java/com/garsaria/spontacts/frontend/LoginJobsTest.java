/*
 * Starts each flow at SplashActivity and follows the intents Robolectric records into
 * LoginSignupActivity, then drives its fragments through their buttons and fields. Outcomes are
 * checked in three places: the next started activity, the app session from
 * SpontactsApp.getSession, and the backend state read through BackendServer.inspect. The helpers
 * build on each other: startedFromSplash comes first, then loginForm or signupForm, and signupForm
 * uses pickBirthday. After each test the Facebook access token and the default locale are reset,
 * because both are process-wide static state that would leak into the next test.
 */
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
 * login with e-mail and password (and its error paths); forgot password; sign-up (and its birthday
 * rule and the server's field error); Facebook login behind the consent gate (cancel, consent on
 * the first tap, login).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTest {

    /**
     * Robolectric only records the activity the splash starts and does not launch it, so the login
     * overview is built from that recorded intent. With no session the splash has to lead there.
     */
    private LoginSignupActivity startedFromSplash() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStartedActivity();
        assertTrue(next.toString(), started(next, LoginSignupActivity.class));
        LoginSignupActivity login = Robolectric.buildActivity(LoginSignupActivity.class, next).setup().get();
        // Waits until the overview's buttons exist before any click.
        waitFor(() -> login.findViewById(R.id.buttonReg) != null);
        return login;
    }

    /**
     * Returns the fragment now in the container, which the helpers use to wait for a switch
     * between login and sign-up.
     */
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

    @org.junit.After
    public void forgetFacebookAndLocale() {
        // Clears the token that the Facebook test sets, so later tests start with no Facebook
        // login.
        com.facebook.AccessToken.setCurrentAccessToken(null);
        java.util.Locale.setDefault(java.util.Locale.US);
    }

    /**
     * The sign-up form, filled in on a device that speaks English: Android sets the device's
     * language again at a configuration change, over the German that the session's start set.
     */
    private LoginSignupActivity signupForm(String email, int birthYear) throws Exception {
        LoginSignupActivity activity = startedFromSplash();
        java.util.Locale.setDefault(java.util.Locale.US);
        activity.findViewById(R.id.buttonReg).performClick();
        waitFor(() -> shown(activity) instanceof com.garsaria.spontacts.frontend.fragments.SignupFragment);
        type(activity, R.id.editTextFirstName, "Dora");
        type(activity, R.id.editTextLastName, "Neumann");
        type(activity, R.id.editTextEmail, email);
        type(activity, R.id.editTextPassword, "dora1234");
        android.widget.AutoCompleteTextView city = activity.findViewById(R.id.editNeighborhood);
        city.setText("Berlin");
        // Waits until the typed city has produced suggestions before the form is filled further.
        waitFor(() -> city.getAdapter().getCount() > 0);
        pickBirthday(activity, birthYear);
        activity.findViewById(R.id.accept_anb_switch).performClick();
        return activity;
    }

    private static void pickBirthday(LoginSignupActivity activity, int year) throws Exception {
        activity.findViewById(R.id.editAge).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month passed to DatePickerDialog counts from zero, so 1990, 2, 5 becomes 1990-03-05,
        // the date the sign-up test expects on the server.
        picker.updateDate(year, 2, 5);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the picker to close, so the next click does not find it as the latest dialog.
        waitFor(() -> !picker.isShowing());
    }

    @Test
    public void signUpCreatesTheUserAndLogsIn() throws Exception {
        LoginSignupActivity activity = signupForm("dora@example.org", 1990);
        // Registering opens a dialog, and the flow goes on only after its negative button is
        // pressed below.
        activity.findViewById(R.id.buttonRegister).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();

        Intent next = nextStartedActivity();
        assertTrue(next.toString(), started(next, MainNavActivity.class));
        assertEquals("dora@example.org", SpontactsApp.getSession().getMyProfile().getEmail());
        String users = BackendServer.inspect("users");
        // The server stored the e-mail, the birthday as 1990-03-05 and the city from the form.
        assertTrue(users, users.contains("\"email\":\"dora@example.org\"") && users.contains("1990-03-05") && users.contains("Berlin"));
    }

    @Test
    public void signUpChecksTheBirthdayAndShowsTheServersFieldError() throws Exception {
        // A 2015 birthday fails the app's age check, and the address already belongs to a seeded
        // user, so each error path is reached in turn.
        LoginSignupActivity activity = signupForm("anna@example.org", 2015);
        activity.findViewById(R.id.buttonRegister).performClick();
        // The age error is set by the app itself on the birthday field, without a request.
        assertEquals(activity.getString(R.string.register_minage_error),
                String.valueOf(((EditText) activity.findViewById(R.id.editAge)).getError()));

        pickBirthday(activity, 1990);
        activity.findViewById(R.id.buttonRegister).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        EditText email = activity.findViewById(R.id.editTextEmail);
        // The server's answer arrives later, so the test waits for the field error.
        waitFor(() -> email.getError() != null);
        // The server's field message is shown on the e-mail field as it came, and no session is
        // opened.
        assertEquals("ist bereits vergeben", email.getError().toString());
        assertFalse(SpontactsApp.getSession().isAuthorized());
    }

    @Test
    public void facebookLoginAsksForConsentAndLogsInOnTheFirstTap() throws Exception {
        startConsentServer();
        LoginSignupActivity activity = startedFromSplash();
        // The Facebook stand-in cancels without a token: nothing happens once consent is given.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.buttonFacebook).performClick();
        // getLatestDialog still returns older dialogs, so the wait compares against the one saved
        // before the tap.
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        androidx.appcompat.app.AlertDialog consent = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.consent_missing_title),
                ((TextView) consent.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        consent.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Consent is recorded asynchronously, so the test waits for it before checking that
        // nothing else happened.
        waitFor(() -> activity.getUsercentrics().hasConsent(com.garsaria.spontacts.privacy.UsercentricsWrapper.Service.FACEBOOK));
        waitFor(() -> true);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(SpontactsApp.getSession().isAuthorized());

        // With a current token set and consent already given, the next single tap logs in without
        // asking again.
        com.facebook.AccessToken.setCurrentAccessToken(new com.facebook.AccessToken("fb-token-ben", "app", "100000000000102"));
        activity.findViewById(R.id.buttonFacebook).performClick();
        Intent next = nextStartedActivity();
        assertTrue(next.toString(), started(next, MainNavActivity.class));
        assertEquals("Ben", SpontactsApp.getSession().getMyProfile().getFirstName());
    }

    @Test
    public void loginWithPasswordLeadsToTheMainScreen() throws Exception {
        LoginSignupActivity activity = loginForm();
        // A user of seed-friends.json: every seed is there from the start.
        type(activity, R.id.editTextEmail, "felix@example.org");
        type(activity, R.id.editTextPassword, "felix123");
        // The login button on the form, not on the overview, sends the e-mail and password.
        activity.findViewById(R.id.buttonLogin).performClick();

        Intent next = nextStartedActivity();
        assertTrue(next.toString(), started(next, MainNavActivity.class));
        assertTrue(SpontactsApp.getSession().isAuthorized());
        assertEquals("Felix", SpontactsApp.getSession().getMyProfile().getFirstName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsTheAppsCheck() throws Exception {
        LoginSignupActivity activity = loginForm();
        // With empty fields the app's own check marks the e-mail as required and sends nothing.
        activity.findViewById(R.id.buttonLogin).performClick();
        assertEquals(activity.getString(R.string.error_email_required),
                String.valueOf(((EditText) activity.findViewById(R.id.editTextEmail)).getError()));
        // Saves the current dialog so the wait below can detect the new one.
        Dialog before = ShadowDialog.getLatestDialog();

        type(activity, R.id.editTextEmail, "anna@example.org");
        type(activity, R.id.editTextPassword, "falsch");
        activity.findViewById(R.id.buttonLogin).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The server's error message is shown word for word in the dialog, and no activity is
        // started.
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
        // The reset screen is prefilled with the address typed on the login form.
        assertEquals("ben@example.org", ((TextView) activity.findViewById(R.id.email)).getText().toString());
        Dialog before = ShadowDialog.getLatestDialog();

        activity.findViewById(R.id.buttonPasswordReset).performClick();

        // Waits for both the reset mail recorded on the server and the confirmation dialog.
        waitFor(() -> BackendServer.inspect("mails").contains("ben@example.org") && ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_forgot_password),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void forgotPasswordForAnUnknownAddressShowsTheServersError() throws Exception {
        LoginSignupActivity activity = loginForm();
        type(activity, R.id.editTextEmail, "niemand@example.org");
        activity.findViewById(R.id.textViewForgotPassword).performClick();
        waitFor(() -> activity.findViewById(R.id.buttonPasswordReset) != null);
        Dialog before = ShadowDialog.getLatestDialog();

        activity.findViewById(R.id.buttonPasswordReset).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // For an unknown address the server's field message is shown in the dialog.
        assertEquals("ist nicht registriert", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}

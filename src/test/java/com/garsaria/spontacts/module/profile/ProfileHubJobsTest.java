/*
 * Drives the profile tab of MainNavActivity against the test backend and checks where each menu
 * row leads. Outside screens and links are checked through started intents, pages inside the tab
 * through navigation destinations, and the web pages through WebViewActivity. openProfileTab
 * stores the built activity in a field that withText, click and destination all read, so each test
 * that uses them calls it first. The last test builds WebViewActivity on its own. Rows are found
 * by their visible German label and clicked through the nearest ancestor that has a click
 * listener.
 */
package com.garsaria.spontacts.module.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.core.Settings;
import com.garsaria.spontacts.frontend.FriendsActivity;
import com.garsaria.spontacts.frontend.LoginSignupActivity;
import com.garsaria.spontacts.frontend.WebViewActivity;
import com.garsaria.spontacts.frontend.profile.ProfileViewActivity;
import com.garsaria.spontacts.module.mainnavigation.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Jobs of the profile tab: the header and each menu row's target (own profile, friends, visits,
 * settings, share, rate, help and feedback in a custom tab); the web pages (guidelines, terms,
 * privacy, imprint) in WebViewActivity with the API root's links; logout.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileHubJobsTest extends AppTest {

    /**
     * Must be set by openProfileTab before any helper below runs.
     */
    private MainNavActivity activity;

    private MainNavActivity openProfileTab() throws Exception {
        loginAs("anna@example.org", "anna1234");
        activity = Robolectric.buildActivity(MainNavActivity.class).setup().get();
        activity.showPage(new Page.Profile());
        // Runs the main looper once so the profile page's fragment is created before the tests
        // look for its rows.
        waitFor(() -> true);
        return activity;
    }

    /** The shown view with this text in the view tree, or null. */
    public static View withText(View view, String text) {
        // Depth-first search in child order, where the first match wins. Only a shown view counts,
        // so a label on a hidden page is not matched.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void click(String text) throws Exception {
        View row = withText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, row);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // Lets the main looper run, so navigation or started activities are recorded before the
        // caller checks them.
        waitFor(() -> true);
    }

    private int destination() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host);
        // The id of the navigation destination now shown, compared with ids such as
        // R.id.settingsMain.
        return host.getNavController().getCurrentDestination().getId();
    }

    @Test
    public void headerAndRowsOpenTheirTargets() throws Exception {
        openProfileTab();
        View root = activity.getWindow().getDecorView();
        // The header fills in from the profile request, so the test waits for the name and the
        // neighborhood.
        waitFor(() -> withText(root, "Anna Berger") != null && withText(root, "Berlin") != null);

        click("Mein Profil");
        assertTrue(started(nextStartedActivity(), ProfileViewActivity.class));
        click("Freunde");
        assertTrue(started(nextStartedActivity(), FriendsActivity.class));
        click("Spontacts empfehlen");
        Intent share = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Sharing wraps a send intent in a chooser, and the share text with the link is inside the
        // wrapped intent.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("http://share-link.example/get-the-app"));
        click("App bewerten");
        assertEquals("market://details?id=com.garsaria.spontacts", nextStartedActivity().getDataString());
        click("Hilfe");
        // Help and feedback open the backend's pages as a plain intent with that URL, unlike the
        // legal pages below, which go through WebViewActivity.
        assertEquals(backend.BackendServer.start() + "/pages/help_and_support", nextStartedActivity().getDataString());
        click("Feedback");
        assertEquals(backend.BackendServer.start() + "/pages/feedback_forum", nextStartedActivity().getDataString());

        click("Einstellungen");
        assertEquals(R.id.settingsMain, destination());
        // Back leaves the settings page for the profile destination, so the next row is clicked on
        // the profile page again.
        activity.onBackPressed();
        waitFor(() -> destination() == R.id.profile);
        click("Profilbesucher");
        assertEquals(R.id.profileVisits, destination());
    }

    @Test
    public void logoutDeletesTheTokenClearsTheSessionAndShowsTheLogin() throws Exception {
        openProfileTab();
        // The token is kept so the backend can be asked afterwards whether it still accepts it.
        String token = SpontactsApp.getSession().getAuthToken();
        click("Abmelden");
        assertTrue(started(nextStartedActivity(), LoginSignupActivity.class));
        assertTrue(activity.isFinishing());
        // The session is cleared after the login screen starts, so the test waits for the token to
        // become null.
        waitFor(() -> SpontactsApp.getSession().getAuthToken() == null);
        assertNull(SpontactsApp.getSession().getMyProfile());
        assertNull(Settings.sharedInstance(activity).loadAuthToken());

        HttpURLConnection connection = (HttpURLConnection) new URL(backend.BackendServer.start() + "/profile").openConnection();
        connection.setRequestProperty("Authorization", "Basic " + token);
        // A 401 for the old token shows that logout deleted it on the backend, not only on the
        // device.
        assertEquals(401, connection.getResponseCode());
    }

    @Test
    public void webPagesOpenWithTheRootsLinks() throws Exception {
        openProfileTab();
        // Each label pairs with the page slug its URL must end in.
        String[][] pages = {{"Community-Richtlinien", "community_guidelines"}, {"AGB", "terms_of_service"},
                {"Datenschutz", "privacy"}, {"Impressum", "impressum"}};
        for (String[] page : pages) {
            click(page[0]);
            Intent intent = nextStartedActivity();
            assertTrue(started(intent, WebViewActivity.class));
            assertEquals(backend.BackendServer.start() + "/pages/" + page[1], intent.getStringExtra(WebViewActivity.EXTRA_URL));
            // The title extra is the row's label, so the web screen shows the same name.
            assertEquals(page[0], intent.getStringExtra(WebViewActivity.EXTRA_TITLE));
        }
        // Built directly from an intent like the ones above, to check that the WebView really
        // loads the given URL.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra(WebViewActivity.EXTRA_URL,
                backend.BackendServer.start() + "/pages/privacy").putExtra(WebViewActivity.EXTRA_TITLE, "Datenschutz")).setup().get();
        assertEquals(backend.BackendServer.start() + "/pages/privacy",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aWebPagesLinkOffTheBackendOpensOutsideTheApp() throws Exception {
        loginAs("anna@example.org", "anna1234");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra(WebViewActivity.EXTRA_URL,
                backend.BackendServer.start() + "/pages/terms_of_service").putExtra(WebViewActivity.EXTRA_TITLE, "AGB")).setup().get();
        android.webkit.WebView view = web.findViewById(R.id.webView);
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();

        // A link to another backend page returns false, so the WebView loads it itself and nothing
        // is started.
        assertFalse(client.shouldOverrideUrlLoading(view, backend.BackendServer.start() + "/pages/privacy"));
        assertNull(shadowOf(web).getNextStartedActivity());
        // A link outside the backend returns true and is handed to a view intent instead, so it
        // opens outside the app.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://example.org/"));
        Intent outside = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.org/", outside.getDataString());
    }
}

/*
 * Exercises the app's consent flows with MainNavActivity and WebViewActivity under Robolectric.
 * Before each test the consent server is started and a user logged in. The consent UI is a window
 * added through the window manager, not part of an activity's view tree, so overlay scans the
 * shadow window manager's views and consentView polls it. Results are checked three ways: by the
 * overlay's presence, by the Adex and Firebase Performance switches, and by the consents the
 * consent server recorded.
 */
package com.garsaria.spontacts.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;


import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.WebViewActivity;
import com.garsaria.spontacts.module.mainnavigation.Page;
import com.garsaria.spontacts.tracking.Adex;
import com.garsaria.spontacts.util.PrivacyCheckboxHandler;
import com.google.android.flexbox.FlexboxLayout;
import com.google.firebase.perf.FirebasePerformance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;

import backend.consent.ConsentServer;

/**
 * Jobs of consent in the app, against the consent stand-in: the first layer over the first screen
 * (accept all switches the services on, kept after a restart); the tracking settings of the
 * profile tab (deny all, then one service switched alone, its icons tinted); a web page's
 * InAppCmp.open() and its privacy checkboxes. The Facebook login gate: LoginJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentJobsTest extends AppTest {

    @Before
    public void startConsent() throws Exception {
        startConsentServer();
        loginAs("anna@example.org", "anna1234");
    }

    /** The consent view the app shows over its screen, once it is there. */
    static View consentView() throws Exception {
        // A one-element array lets the lambda keep the found view; the condition both searches and
        // stores it.
        View[] shown = new View[1];
        waitFor(() -> (shown[0] = overlay()) != null);
        return shown[0];
    }

    static View overlay() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // Only attached views whose layout type equals 1000 count, so a removed consent window
            // reads as none.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == 1000 && view.isAttachedToWindow()) return view;
        }
        return null;
    }

    static void click(View root, String contentDescriptionOrText) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        // Content descriptions are tried first, then text; the first match is clicked, and get(0)
        // throws IndexOutOfBoundsException when nothing matches.
        root.findViewsWithText(found, contentDescriptionOrText, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (found.isEmpty()) root.findViewsWithText(found, contentDescriptionOrText, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        waitFor(() -> true);
    }

    private static ImageView tintedIcon(View view) {
        // Depth-first, pre-order: returns the first ImageView carrying a ColorMatrixColorFilter,
        // or null.
        if (view instanceof ImageView && ((ImageView) view).getColorFilter() instanceof ColorMatrixColorFilter) return (ImageView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = tintedIcon(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static boolean adexOn() {
        // Adex counts as on while its opt-out flag is false.
        return !Adex.Companion.getInstance().getOptOut();
    }

    private static boolean firebaseOn() {
        return FirebasePerformance.getInstance().isPerformanceCollectionEnabled();
    }

    /**
     * Each recorded consent is a JSON node with action, consentTemplateId and consentStatus; all
     * three must match in one entry.
     */
    private static boolean serverGot(String action, String service, boolean status) {
        return ConsentServer.consents().stream().anyMatch(c -> c.get("action").asText().equals(action)
                && c.get("consentTemplateId").asText().equals(service) && c.get("consentStatus").asBoolean() == status);
    }

    @Test
    public void firstLayerAcceptAllSwitchesTheServicesOnAndIsKeptAfterRestart() throws Exception {
        Robolectric.buildActivity(MainNavActivity.class).setup();
        // Before any choice both services are off.
        assertFalse(adexOn() || firebaseOn());
        click(consentView(), "acceptAllButton");

        assertEquals(null, overlay());
        assertTrue(adexOn() && firebaseOn());
        // The server receives the accept-all for fb-sdk after the UI has closed, hence the wait.
        waitFor(() -> serverGot("ACCEPT_ALL_SERVICES", "fb-sdk", true));

        // A new start: the app turns everything off, the stored choice turns it on again.
        PrivacyManager.Companion.getInstance().setAll(false);
        Robolectric.buildActivity(MainNavActivity.class).setup();
        waitFor(() -> adexOn() && firebaseOn());
        assertEquals(null, overlay());
    }

    @Test
    public void trackingSettingsReopenTheConsentViewAndSwitchOneService() throws Exception {
        MainNavActivity activity = Robolectric.buildActivity(MainNavActivity.class).setup().get();
        click(consentView(), "denyAllButton");
        assertEquals(null, overlay());
        waitFor(() -> serverGot("DENY_ALL_SERVICES", "adex", false));

        activity.showPage(new Page.Profile());
        waitFor(() -> true);
        // The profile tab's Tracking-Einstellungen entry reopens the consent view, and
        // Einstellungen opens its settings layer.
        click(activity.getWindow().getDecorView(), "Tracking-Einstellungen");
        View view = consentView();
        click(view, "Einstellungen");
        // Its icons are tinted in the theme's secondary font colour.
        ColorMatrix tint = new ColorMatrix();
        ((ColorMatrixColorFilter) tintedIcon(view).getColorFilter()).getColorMatrix(tint);
        // Index 4 of the 4x5 array is the offset added to red; a positive value shows the filter
        // adds colour.
        assertTrue(tint.getArray()[4] > 0);
        FlexboxLayout row = view.findViewWithTag("adex");
        ((FlexboxLayout) row.getChildAt(0)).getChildAt(0).performClick();
        click(view, "Speichern");

        assertEquals(null, overlay());
        assertTrue(adexOn());
        // Firebase stays off from the earlier deny all.
        assertFalse(firebaseOn());
        waitFor(() -> serverGot("UPDATE_SERVICES", "adex", true));
    }

    @Test
    public void webPageOpensTheConsentViewAndSetsTheCheckboxes() throws Exception {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra(WebViewActivity.EXTRA_URL, backend.BackendServer.start() + "/pages/privacy")
                .putExtra(WebViewActivity.EXTRA_TITLE, "Datenschutz")).setup().get();
        click(consentView(), "denyAllButton");
        WebView web = activity.findViewById(R.id.webView);

        // open is called from a separate thread and joined, as the page's JavaScript would call
        // the interface off the main thread.
        CmpJavascriptInterface cmp = (CmpJavascriptInterface) org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("InAppCmp");
        Thread page = new Thread(cmp::open);
        page.start();
        page.join();
        // Waits until the consent view appears again.
        consentView();

        PrivacyCheckboxHandler boxes = (PrivacyCheckboxHandler) org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("PrivacyCheckboxHandler");
        assertTrue(boxes.getGoogleAnalyticsCheckboxState());
        boxes.changeGoogleAnalyticsCheckbox(true);
        // The Google Analytics checkbox switches Adex and Firebase together: true turns both on,
        // false turns both off.
        assertTrue(adexOn() && firebaseOn());
        boxes.changeGoogleAnalyticsCheckbox(false);
        assertFalse(boxes.getGoogleAnalyticsCheckboxState());
        assertFalse(adexOn() || firebaseOn());
        // The ads checkbox reads false until it is set true.
        assertFalse(boxes.getAdsCheckboxState());
        boxes.changeAdsCheckbox(true);
        assertTrue(boxes.getAdsCheckboxState());
    }
}

/*
 * Drives MainActivity under Robolectric with a plain Application, so the app's own Application
 * class does not start. Each test takes the WebView's clients from its shadow and calls their
 * callbacks by hand: page events with the looper clock pushed forward to see when the error page
 * loads, and file chooser requests whose started intents and results are checked against the
 * callback.
 */
package com.garsaria.spontacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowResolveInfo;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Job: MainActivity, the web shell, started as the manifest declares it. Covers its page timeout
 * rules and its file chooser (files, or a photo from the camera).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainActivityTest {

    /**
     * The address the activity loads first, as the first test checks; the paths under it stand for
     * the app's pages.
     */
    private static final String SERVER = "http://127.0.0.1:18089/";
    private static final String ERROR_PAGE = "file:///android_asset/public/error.html";

    private MainActivity activity;
    private WebView webView;

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The WebView is found as the first child of the content view, not by id.
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void pageStartedAndWaited(WebViewClient client, String url) {
        client.onPageStarted(webView, url, null);
        // Advancing the looper clock eleven seconds makes any delay the activity posted at page
        // start, up to that length, run here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    }

    @Test
    public void slowAppPageGetsErrorPageUnlessExemptOrFinished() {
        assertEquals(SERVER, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // The admin and reporting pages and the error page itself are exempt: after each wait the
        // last load is still SERVER.
        pageStartedAndWaited(client, SERVER + "admin/stats");
        pageStartedAndWaited(client, SERVER + "reporting/");
        pageStartedAndWaited(client, ERROR_PAGE);
        assertEquals(SERVER, shadowOf(webView).getLastLoadedUrl());

        // A page that finishes before the wait leaves no error load behind.
        client.onPageStarted(webView, SERVER + "activities", null);
        client.onPageFinished(webView, SERVER + "activities");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(SERVER, shadowOf(webView).getLastLoadedUrl());

        // An app page that starts and does not finish within the wait is replaced by the error
        // page.
        pageStartedAndWaited(client, SERVER + "activities");
        assertEquals(ERROR_PAGE, shadowOf(webView).getLastLoadedUrl());
        client.onPageFinished(webView, ERROR_PAGE);
        // Once the error page finishes, JavaScript that mentions capacitor_library_ready is
        // evaluated in it.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("capacitor_library_ready"));
    }

    @Test
    public void fileChooserAsksForTheFirstAcceptTypeOrTheCameraAndReturnsThePickedFiles() {
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        ShadowActivity shadowActivity = shadowOf(activity);
        // Starting with an empty array rather than null lets the later assertNull prove that the
        // cancel case passed null to the callback.
        AtomicReference<Uri[]> picked = new AtomicReference<>(new Uri[0]);
        // A registered camera activity lets ACTION_IMAGE_CAPTURE resolve, so the image case below
        // can find a capture intent.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                ShadowResolveInfo.newResolveInfo("Kamera", "com.example.camera", "com.example.camera.Capture"));

        // Returning true tells the WebView that its callback will be called later.
        assertTrue(chrome.onShowFileChooser(webView, picked::set,
                params(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE, "application/PDF", "text/plain")));
        Intent chooser = shadowActivity.getNextStartedActivityForResult().intent;
        Intent getContent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The type comes from the first accept type, lowercased: application/PDF gives
        // application/pdf.
        assertEquals("application/pdf", getContent.getType());
        assertTrue(getContent.hasCategory(Intent.CATEGORY_OPENABLE));
        assertTrue(getContent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Uri first = Uri.parse("content://docs/1");
        Uri second = Uri.parse("content://docs/2");
        ClipData clip = ClipData.newRawUri("", first);
        clip.addItem(new ClipData.Item(second));
        Intent result = new Intent();
        result.setClipData(clip);
        // The result carries the files only as ClipData items, and both reach the callback in
        // their order.
        shadowActivity.receiveResult(chooser, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Uri[]{first, second}, picked.get());

        chrome.onShowFileChooser(webView, picked::set, params(WebChromeClient.FileChooserParams.MODE_OPEN));
        chooser = shadowActivity.getNextStartedActivityForResult().intent;
        getContent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // With no accept types the request falls back to any type, and single mode leaves the
        // multiple extra unset.
        assertEquals("*/*", getContent.getType());
        assertFalse(getContent.hasExtra(Intent.EXTRA_ALLOW_MULTIPLE));
        // A cancelled pick still calls the callback, with null.
        shadowActivity.receiveResult(chooser, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(picked.get());

        chrome.onShowFileChooser(webView, picked::set,
                params(WebChromeClient.FileChooserParams.MODE_OPEN, "image/*"));
        chooser = shadowActivity.getNextStartedActivityForResult().intent;
        getContent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // An image request leaves out CATEGORY_OPENABLE, unlike the PDF request above.
        assertFalse(getContent.hasCategory(Intent.CATEGORY_OPENABLE));
        // the camera is offered too, to save its photo through the app's file provider
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("com.garsaria.spontacts.fileprovider", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
    }

    /**
     * Minimal chooser parameters: the given mode and accept types, with capture off.
     */
    private static WebChromeClient.FileChooserParams params(int mode, String... acceptTypes) {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return mode; }
            @Override public String[] getAcceptTypes() { return acceptTypes; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            // createIntent returns null, so the intents checked above are the ones the activity
            // builds itself.
            @Override public Intent createIntent() { return null; }
        };
    }
}

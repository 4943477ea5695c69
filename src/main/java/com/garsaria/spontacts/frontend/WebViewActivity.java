/*
 * Shows a web page whose url and title arrive as intent extras, with a progress dialog while pages
 * load and an up button that acts as back. Links within the backend's origin load in the WebView,
 * and any other link is handed to an external ACTION_VIEW intent. The two JavaScript bridges for
 * privacy settings are added only when the starting url is on that origin. HTTP basic auth is
 * answered with credentials from string resources for one configured host.
 */
package com.garsaria.spontacts.frontend;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.privacy.CmpJavascriptInterface;
import com.garsaria.spontacts.privacy.PrivacyManager;
import com.garsaria.spontacts.privacy.UsercentricsWrapper;
import com.garsaria.spontacts.util.PrivacyCheckboxHandler;

public class WebViewActivity extends SpontactsActivity {

    /**
     * Intent extra keys read in onCreate; the title extra becomes the screen title.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    /**
     * Created and shown in onCreate, shown again for each in-app navigation, and dismissed
     * whenever a page finishes.
     */
    private ProgressDialog dialog;

    private final WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Pages off the backend's origin open outside the app, away from the interfaces.
            if (!isOwnPage(url)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            // Reshows the dialog that onPageFinished dismissed for the previous page.
            dialog.show();
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dialog.dismiss();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // Only the host named in the resources receives the stored user and password; other
            // hosts get the WebView's default handling.
            if (host.equals(getString(R.string.basic_auth_host))) {
                handler.proceed(getString(R.string.basic_auth_user), getString(R.string.basic_auth_password));
            } else {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        Toolbar toolbar = findViewById(R.id.webview_toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        String url = getIntent().getStringExtra(EXTRA_URL);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));

        // Indeterminate dialog with an empty title, on screen before the first load starts.
        dialog = ProgressDialog.show(this, "", getString(R.string.loading_page), true);

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // The null check keeps isOwnPage from parsing a null url. Whether the bridges are added is
        // decided once, here, from the starting url.
        if (url != null && isOwnPage(url)) {
            // The second argument is the name the page's JavaScript uses to reach each object.
            webView.addJavascriptInterface(new PrivacyCheckboxHandler(this), "PrivacyCheckboxHandler");
            webView.addJavascriptInterface(new CmpJavascriptInterface(new UsercentricsWrapper(this, PrivacyManager.Companion.getInstance()), this), "InAppCmp");
        }
        webView.loadUrl(url);
    }

    /**
     * Whether the url is on the backend's origin, which serves the app's own pages (the API root's
     * links).
     */
    private static boolean isOwnPage(String url) {
        // Scheme, host and port must all match. Uri.getPort returns -1 when no port is written, so
        // a url with an explicit :443 does not match a backend base without one. A url with no
        // scheme never matches.
        Uri uri = Uri.parse(url);
        Uri backend = SpontactsApp.getBackendBaseUri();
        return backend.getScheme().equals(uri.getScheme()) && backend.getHost().equals(uri.getHost())
                && backend.getPort() == uri.getPort();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves exactly like the back button.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}

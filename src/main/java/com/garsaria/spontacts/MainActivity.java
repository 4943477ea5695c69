/*
 * Hosts the web app in a Capacitor bridge activity, registers two login plugins, paints the window
 * background black and installs its own WebView client and Chrome client on the bridge. The
 * WebView client starts a ten-second timer when an app page begins loading. If the page is still
 * loading when the timer fires, it loads the bridge's error URL and marks the next finished page
 * with a JavaScript global. The Chrome client answers non-capture file inputs with a content
 * chooser that also offers the camera, and passes the result back through a listener field to the
 * WebView callback. Cookies are flushed whenever the activity pauses.
 */
package com.garsaria.spontacts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.codetrixstudio.capacitor.GoogleAuth.GoogleAuth;
import com.getcapacitor.Bridge;
import com.getcapacitor.BridgeActivity;
import com.getcapacitor.BridgeWebChromeClient;
import com.getcapacitor.BridgeWebViewClient;
import com.getcapacitor.Logger;
import com.getcapacitor.community.facebooklogin.FacebookLogin;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends BridgeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerPlugin(FacebookLogin.class);
        registerPlugin(GoogleAuth.class);

        // A 24x24 bitmap filled with opaque black by eraseColor serves as the window background
        // drawable.
        Bitmap bmp = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLACK);
        Drawable dr = new BitmapDrawable(this.getResources(), bmp);
        this.getWindow().setBackgroundDrawable(dr);

        // The Chrome client's constructor registers an activity result launcher, which AndroidX
        // only allows before the activity is started, so it has to be built here in onCreate.
        this.bridge.getWebView().setWebChromeClient(new MainActivity.MyBridgeWebChromeClient(this.bridge));
        this.bridge.setWebViewClient(new MainActivity.MyBridgeWebViewClient(this.bridge));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes cookies held in memory to persistent storage, so a login session survives if the
        // process is killed while paused.
        CookieManager.getInstance().flush();
    }

    private static class MyBridgeWebViewClient extends BridgeWebViewClient {
        private static final int TIMEOUT_MS = 10000;

        private final Bridge bridge;

        /**
         * The no-argument Handler binds to the looper of the thread that creates it, here the main
         * thread during onCreate, so the timeout runnable runs on that same thread.
         */
        private final Handler timeoutHandler = new Handler();

        /**
         * Set only when the timeout redirected to the error URL, then read and cleared in
         * onPageFinished, so the marker is injected once.
         */
        private boolean hasTimeoutError = false;
        private final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                WebView webView = bridge.getWebView();
                // Progress below 100 means the page is still loading. If the bridge has no error
                // URL, nothing happens and the slow load continues.
                if (webView.getProgress() < 100) {
                    String errorUrl = bridge.getErrorUrl();
                    if (errorUrl != null) {
                        hasTimeoutError = true;
                        webView.loadUrl(errorUrl);
                    }
                }
            }
        };

        public MyBridgeWebViewClient(Bridge bridge) {
            super(bridge);
            this.bridge = bridge;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Clearing every pending message restarts the ten-second window on each navigation
            // instead of stacking timers. The error page itself is excluded by isAppUrl, so
            // loading it arms no new timer.
            timeoutHandler.removeCallbacksAndMessages(null);
            if (isAppUrl(url) && !isSlowAppUrl(url)) {
                timeoutHandler.postDelayed(timeoutRunnable, TIMEOUT_MS);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            timeoutHandler.removeCallbacksAndMessages(null);
            if (hasTimeoutError) {
                hasTimeoutError = false;
                // Lets script on the page that loaded after a timeout detect that the timeout
                // caused the redirect.
                view.evaluateJavascript("window.CAPACITOR_TIMEOUT_ERROR = true;", null);
            }
            // Runs on every finished page and calls the page's ready hook only if script has
            // defined it.
            view.evaluateJavascript("if (typeof capacitor_library_ready === 'function') { capacitor_library_ready(); }", null);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Only statuses above 500 reach the base handler. For example, 502 or 503 pass, while
            // 500 and every 4xx status are dropped here.
            if (errorResponse.getStatusCode() > 500) {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        }

        private boolean isSlowAppUrl(String url) {
            return url.contains("/admin/") || url.contains("/reporting/") || url.contains("/affiliates/");
        }

        private boolean isAppUrl(String url) {
            Uri parsed = Uri.parse(url);
            return isAllowedUrl(parsed) && !isErrorUrl(parsed);
        }

        private boolean isAllowedUrl(Uri parsed) {
            // When a server URL is configured, every URL counts as allowed. Otherwise the host
            // must match the bridge's navigation mask.
            return bridge.getServerUrl() != null || bridge.getAppAllowNavigationMask().matches(parsed.getHost());
        }

        private boolean isErrorUrl(Uri parsed) {
            // This is an exact string comparison, so a URL differing only by a trailing slash or a
            // query does not count as the error URL.
            return parsed.toString().equals(bridge.getErrorUrl());
        }
    }

    /**
     * Shows a chooser for file inputs that also offers taking a new photo with the camera.
     */
    private static class MyBridgeWebChromeClient extends BridgeWebChromeClient {

        private final Bridge bridge;
        private final ActivityResultLauncher<Intent> activityLauncher;
        /**
         * Holds only the latest chooser's handler; opening a new chooser replaces it, so results
         * are routed to the most recent file input.
         */
        private MyBridgeWebChromeClient.ActivityResultListener listener;

        public MyBridgeWebChromeClient(Bridge bridge) {
            super(bridge);
            this.bridge = bridge;
            this.activityLauncher = this.bridge.registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    activityResult -> {
                        if (listener != null) {
                            listener.onActivityResult(activityResult);
                        }
                    }
            );
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Inputs that request capture keep the base class behaviour; only the other inputs get
            // the combined chooser.
            if (fileChooserParams.isCaptureEnabled()) {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
            return showFilePicker(filePathCallback, fileChooserParams);
        }

        private boolean showFilePicker(ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            // Only the first accepted type is used, and a missing list falls back to any type.
            // setTypeAndNormalize lowercases the MIME type.
            getContentIntent.setTypeAndNormalize(fileChooserParams.getAcceptTypes().length > 0 ? fileChooserParams.getAcceptTypes()[0] : "*/*");

            if (!getContentIntent.getType().equals("image/*")) {
                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            }

            if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                getContentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }

            Intent chooserIntent = Intent.createChooser(getContentIntent, "Wähle eine Aktion");

            // A temp file is created for every chooser, even if the user then picks an existing
            // file. A null result removes the camera option.
            Uri mediaCaptureUri = createImageFileUri(bridge);

            Intent takePictureIntent = createImageCaptureIntent(mediaCaptureUri);
            if (takePictureIntent != null) {
                Intent[] intentsArray = {takePictureIntent};
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentsArray);
            }

            try {
                // The lambda captures this chooser's callback and capture URI, so the shared
                // launcher result reaches the right input.
                listener = activityResult -> {
                    Uri[] result = parseResult(activityResult, mediaCaptureUri);
                    filePathCallback.onReceiveValue(result);
                };
                activityLauncher.launch(chooserIntent);
            } catch (ActivityNotFoundException e) {
                // If the chooser cannot be launched, passing null cancels the web request.
                // Returning true still tells the WebView the chooser was handled.
                filePathCallback.onReceiveValue(null);
            }
            return true;
        }

        private Intent createImageCaptureIntent(Uri mediaCaptureUri) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera is offered only when a target URI exists and some installed app handles
            // image capture.
            if (mediaCaptureUri != null && takePictureIntent.resolveActivity(bridge.getActivity().getPackageManager()) != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mediaCaptureUri);
                return takePictureIntent;
            }
            return null;
        }

        private static File createImageFile(Activity activity) throws IOException {
            // Locale.US keeps the digits ASCII. createTempFile appends a random part before
            // ".jpg", so two calls within the same second still get different names.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            String imageFileName = "IMG_" + timeStamp + "_";
            return File.createTempFile(imageFileName, ".jpg", activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        }

        private static @Nullable Uri createImageFileUri(Bridge bridge) {
            try {
                AppCompatActivity activity = bridge.getActivity();
                File file = createImageFile(activity);
                // The authority is the package name plus ".fileprovider" and must match a
                // FileProvider registered under that name. Any failure is logged and yields null.
                return FileProvider.getUriForFile(activity, bridge.getContext().getPackageName() + ".fileprovider", file);
            } catch (Exception e) {
                Logger.error("Unable to create temporary media capture file: " + e.getMessage());
                return null;
            }
        }

        private static Uri[] parseResult(ActivityResult result, Uri mediaCaptureUri) {
            final int resultCode = result.getResultCode();
            // Cancelling or backing out returns null, which tells the WebView that nothing was
            // selected.
            if (resultCode != Activity.RESULT_OK) {
                return null;
            }
            final Intent resultIntent = result.getData();
            ClipData clipData = resultIntent != null ? resultIntent.getClipData() : null;
            // A multiple selection arrives as ClipData; each item's URI is copied in order.
            if (clipData != null && clipData.getItemCount() > 0) {
                Uri[] uris = new Uri[clipData.getItemCount()];
                for (int i = 0; i < uris.length; i++) {
                    uris[i] = clipData.getItemAt(i).getUri();
                }
                return uris;
            }
            // The platform parser returns the single data URI or null. A camera app usually
            // returns no data, so the code falls back to the URI it wrote the photo to.
            Uri[] pickedUris = WebChromeClient.FileChooserParams.parseResult(resultCode, resultIntent);
            // Nothing picked: fall back to the photo taken with the camera
            if (pickedUris == null && mediaCaptureUri != null) {
                return new Uri[]{mediaCaptureUri};
            }
            return pickedUris;
        }

        private interface ActivityResultListener {
            void onActivityResult(ActivityResult result);
        }
    }
}

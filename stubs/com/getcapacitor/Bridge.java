// Part of the Capacitor stand-in (see BridgeActivity): holds the WebView and the config, and
// loads the server URL (the stand-in bundles no web app of its own). The error page is the asset
// public/<errorPath>.
package com.getcapacitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;

import com.getcapacitor.util.HostMask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Bridge {

    private static final String CONFIG_ASSET = "capacitor.config.json";
    private static final String ASSET_URL = "file:///android_asset/public/";

    private final AppCompatActivity activity;
    private final WebView webView;
    private final JSONObject server;
    private final List<Class<? extends Plugin>> plugins = new ArrayList<>();

    @SuppressLint("SetJavaScriptEnabled")
    Bridge(AppCompatActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        JSONObject server;
        try (InputStream in = activity.getAssets().open(CONFIG_ASSET);
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            server = new JSONObject(scanner.hasNext() ? scanner.next() : "{}").optJSONObject("server");
        } catch (Exception e) {
            Logger.error("No usable " + CONFIG_ASSET + ": " + e.getMessage());
            server = null;
        }
        this.server = server != null ? server : new JSONObject();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new BridgeWebViewClient(this));
        webView.setWebChromeClient(new BridgeWebChromeClient(this));
        // With no server url nothing is loaded and the page stays blank; Capacitor instead serves
        // the bundled public assets from its local server.
        if (getServerUrl() != null) webView.loadUrl(getServerUrl());
    }

    void registerPlugin(Class<? extends Plugin> plugin) {
        plugins.add(plugin);
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebViewClient(BridgeWebViewClient client) {
        webView.setWebViewClient(client);
    }

    public String getServerUrl() {
        String url = server.optString("url", "");
        return url.isEmpty() ? null : url;
    }

    public String getErrorUrl() {
        String errorPath = server.optString("errorPath", "");
        return errorPath.isEmpty() ? null : ASSET_URL + errorPath;
    }

    public HostMask getAppAllowNavigationMask() {
        List<String> hosts = new ArrayList<>();
        JSONArray allowed = server.optJSONArray("allowNavigation");
        for (int i = 0; allowed != null && i < allowed.length(); i++) {
            hosts.add(allowed.optString(i));
        }
        return new HostMask(hosts);
    }

    public <I, O> ActivityResultLauncher<I> registerForActivityResult(
            ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        return activity.registerForActivityResult(contract, callback);
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }
}

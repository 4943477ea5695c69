// Stand-in for Capacitor's Android runtime (npm @capacitor/android, not on Maven), as the app's
// MainActivity calls it: a plain web shell. The activity shows one WebView, run by a Bridge that
// loads the server URL of the app's asset config capacitor.config.json ("server": "url",
// "errorPath", "allowNavigation"). Plugins are registered but the page can't call them: there is
// no JavaScript bridge.
package com.getcapacitor;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class BridgeActivity extends AppCompatActivity {

    protected Bridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        bridge = new Bridge(this, webView);
    }

    public void registerPlugin(Class<? extends Plugin> plugin) {
        bridge.registerPlugin(plugin);
    }
}

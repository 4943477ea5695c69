// Part of the Capacitor stand-in (see BridgeActivity): the Bridge's WebViewClient, which leaves
// every page to the WebView.
package com.getcapacitor;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    public BridgeWebViewClient(Bridge bridge) {
    }
}

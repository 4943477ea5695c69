// Part of the Capacitor stand-in (see BridgeActivity): the Bridge's WebChromeClient, with the
// WebView's own defaults (a file chooser it is handed is declined).
package com.getcapacitor;

import android.webkit.WebChromeClient;

public class BridgeWebChromeClient extends WebChromeClient {

    public BridgeWebChromeClient(Bridge bridge) {
    }
}

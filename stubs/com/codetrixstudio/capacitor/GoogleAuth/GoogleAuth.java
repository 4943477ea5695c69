// Stand-in for the Capacitor Google auth plugin (npm, not on Maven): a plugin class MainActivity
// registers (see com.getcapacitor.BridgeActivity); the page can't call it.
package com.codetrixstudio.capacitor.GoogleAuth;

import com.getcapacitor.Plugin;

public class GoogleAuth extends Plugin {
}

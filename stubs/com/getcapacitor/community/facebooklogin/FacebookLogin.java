// Stand-in for the Capacitor community Facebook login plugin (npm, not on Maven): a plugin class
// MainActivity registers (see com.getcapacitor.BridgeActivity); the page can't call it.
package com.getcapacitor.community.facebooklogin;

import com.getcapacitor.Plugin;

public class FacebookLogin extends Plugin {
}

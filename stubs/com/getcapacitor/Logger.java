// Part of the Capacitor stand-in (see BridgeActivity): logs under the tag "Capacitor".
package com.getcapacitor;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void error(String message) {
        Log.e("Capacitor", message);
    }
}

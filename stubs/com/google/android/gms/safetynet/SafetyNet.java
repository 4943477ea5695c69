// Stand-in for Play services' SafetyNet reCAPTCHA (com.google.android.gms:play-services-safetynet,
// not served here): the sign-up check answers every request with a fresh token.
package com.google.android.gms.safetynet;

import android.content.Context;

public final class SafetyNet {

    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient();
    }
}

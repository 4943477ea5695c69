// Part of the Facebook SDK stand-in (see com.facebook.FacebookSdk): the CallbackManager, with one
// callback per request code.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        // Unlike the SDK, there is no static-callback fallback, and a found callback always counts
        // as handled.
        if (callback == null) return false;
        callback.onActivityResult(resultCode, data);
        return true;
    }
}

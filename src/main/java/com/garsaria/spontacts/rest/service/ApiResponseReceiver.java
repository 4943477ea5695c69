/*
 * Receives the ACTION_RESPONSE broadcasts that ApiService sends and passes the ones for a single
 * response type to callbacks. The constructor turns the given class into a Jackson JavaType.
 * onReceive compares that type with the type stored in the intent. On a match it calls the
 * listener with the data and the extra Bundle, or the error listener with the VolleyError,
 * depending on the success flag. Broadcasts of other types are dropped silently, and other actions
 * are logged as warnings.
 */
package com.garsaria.spontacts.rest.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

/**
 * Class handling API responses based on received broadcasts. A typed listener instance will only be notified for
 * {@link Intent}s containing data of this type, for both successful and failed responses.
 */

public class ApiResponseReceiver<T> extends BroadcastReceiver {

    private static final String TAG = ApiResponseReceiver.class.getSimpleName();
    private final Listener<T> listener;
    private final Response.ErrorListener errorListener;
    /**
     * Built once from clazz; it is the only value onReceive compares against.
     */
    private final JavaType javaType;

    private Class clazz;

    public interface Listener<T> {
        void onResponse(T data, Bundle additionalData);
    }

    public ApiResponseReceiver(Class clazz, Listener<T> listener, Response.ErrorListener errorListener) {
        this.clazz = clazz;
        this.javaType = TypeFactory.defaultInstance().constructType(clazz);
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ApiService.ACTION_RESPONSE.equals(action)) {
            JavaType intentType = (JavaType) intent
                    .getSerializableExtra(ApiService.KEY_RESPONSE_DATA_TYPE);
            // JavaType equality compares the full type, so a receiver built from User.class does
            // not match a broadcast typed BaseCollection<User>; a missing type extra is null and
            // never matches.
            boolean typeMatches = javaType.equals(intentType);

            if (typeMatches) {
                // A missing success flag reads as false, so such an intent takes the error branch.
                if (intent.getBooleanExtra(ApiService.KEY_RESPONSE_SUCCESS, false)) {
                    Bundle bundle = intent.getParcelableExtra(ApiService.KEY_ADDITIONAL_DATA);
                    // Unchecked cast; when ApiService had a null result the data extra is absent
                    // and null is passed on.
                    T responseData = (T) intent.getSerializableExtra(ApiService.KEY_RESPONSE_DATA);
                    listener.onResponse(responseData, bundle);
                } else {
                    // On failure ApiService stores the VolleyError itself under the data key, so
                    // it is cast back here.
                    errorListener.onErrorResponse((VolleyError) intent.getSerializableExtra(ApiService.KEY_RESPONSE_DATA));
                }
            }
        } else {
            Log.w(TAG, "Unknown action: " + action);
        }
    }
}

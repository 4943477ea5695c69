// Stand-in for the Facebook SDK's GraphRequest (see FacebookSdk): the "me" request answers, on
// the main thread, {"id": the token's user id}; the stand-in knows no other profile field, so the
// requested fields are not read. Without a token it answers an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (accessToken == null) {
                callback.onCompleted(null, new GraphResponse(new FacebookRequestError("No access token")));
                return;
            }
            try {
                callback.onCompleted(new JSONObject().put("id", accessToken.getUserId()), new GraphResponse(null));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}

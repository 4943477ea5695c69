// Stand-in for firebase-auth's FirebaseUser (see FirebaseAuth): the user signed in with a custom
// token. A forced refresh gives the same token, as the stand-in has no server to mint a new one,
// but tells the ID-token listeners of a refresh, as the SDK does when it gets a new token.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseUser {

    private final String uid;
    private final String idToken;
    private final Map<String, Object> claims = new HashMap<>();

    FirebaseUser(String uid, String idToken, JSONObject claims) {
        this.uid = uid;
        this.idToken = idToken;
        for (Iterator<String> keys = claims.keys(); keys.hasNext(); ) {
            String key = keys.next();
            this.claims.put(key, claims.opt(key));
        }
    }

    public String getUid() {
        return uid;
    }

    String getIdTokenString() {
        return idToken;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (forceRefresh) FirebaseAuth.getInstance().notifyIdTokenListeners();
        return Tasks.forResult(new GetTokenResult(idToken, claims));
    }
}

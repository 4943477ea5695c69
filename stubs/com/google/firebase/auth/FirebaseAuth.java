// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here): the
// members the app calls. Sign-in takes the custom token that the backend stand-in's groups "auth"
// route issues: a JWT (header.payload.signature, Base64url) whose payload names the user in "uid"
// and may carry developer claims in "claims". The user id is that uid; the ID token is the custom
// token itself, and its claims are the payload's "claims". State lives in this process only.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    public interface IdTokenListener {
        void onIdTokenChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final List<IdTokenListener> idTokenListeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        final FirebaseUser user;
        try {
            String[] parts = token.split("\\.");
            JSONObject payload = new JSONObject(new String(
                    Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                    StandardCharsets.UTF_8));
            JSONObject claims = payload.optJSONObject("claims");
            user = new FirebaseUser(payload.getString("uid"), token, claims != null ? claims : new JSONObject());
        } catch (JSONException | RuntimeException e) {
            return Tasks.forException(new IllegalArgumentException("Malformed custom token", e));
        }
        FirebaseUser previous = currentUser;
        currentUser = user;
        if (previous == null || !previous.getIdTokenString().equals(token)) notifyIdTokenListeners();
        return Tasks.forResult(new AuthResult() { });
    }

    public void signOut() {
        if (currentUser == null) return;
        currentUser = null;
        notifyIdTokenListeners();
    }

    /** Like the real SDK, a new listener is told the current state once, on the main thread. */
    public void addIdTokenListener(IdTokenListener listener) {
        idTokenListeners.add(listener);
        mainHandler.post(() -> listener.onIdTokenChanged(this));
    }

    public void removeIdTokenListener(IdTokenListener listener) {
        idTokenListeners.remove(listener);
    }

    void notifyIdTokenListeners() {
        for (IdTokenListener listener : idTokenListeners) {
            mainHandler.post(() -> listener.onIdTokenChanged(this));
        }
    }
}

// Stand-in for Google's instance-ID service (push token registration through Play services), which
// can't be reached here. It fills firebase-messaging's instance-ID interop, so that
// FirebaseMessaging.getToken() answers from here: each install gets a random push token, kept in its
// preferences until deleteToken; a token made after a delete goes to the new-token listeners
// (firebase-messaging then hands it to the app's FirebaseMessagingService.onNewToken). The manifest's
// ComponentDiscoveryService registers it.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class InstanceIdStandIn implements FirebaseInstanceIdInternal {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final SharedPreferences store;
    private final List<NewTokenListener> listeners = new CopyOnWriteArrayList<>();

    InstanceIdStandIn(Context context) {
        store = context.getSharedPreferences("instance_id_stand_in", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized String getId() {
        String id = store.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            store.edit().putString("id", id).apply();
        }
        return id;
    }

    @Override
    public String getToken() {
        String token;
        boolean replaced;
        synchronized (this) {
            token = store.getString("token", null);
            if (token != null) return token;
            replaced = store.getBoolean("deleted", false);
            byte[] secret = new byte[32];
            RANDOM.nextBytes(secret);
            token = getId() + ":" + Base64.encodeToString(secret, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            store.edit().putString("token", token).remove("deleted").apply();
        }
        if (replaced) {
            for (NewTokenListener listener : listeners) listener.onNewToken(token);
        }
        return token;
    }

    @Override
    public Task<String> getTokenTask() {
        return Tasks.forResult(getToken());
    }

    @Override
    public synchronized void deleteToken(String senderId, String scope) {
        store.edit().remove("token").putBoolean("deleted", true).apply();
    }

    @Override
    public void addNewTokenListener(NewTokenListener listener) {
        listeners.add(listener);
    }

    /** Offers the stand-in to the default FirebaseApp's components. */
    public static class Registrar implements ComponentRegistrar {
        @Override
        public List<Component<?>> getComponents() {
            return Collections.singletonList(Component.builder(FirebaseInstanceIdInternal.class)
                    .add(Dependency.required(Context.class))
                    .factory(container -> new InstanceIdStandIn(container.get(Context.class)))
                    .build());
        }
    }
}

package com.garsaria.spontacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Base of the tests that run the app from its own Application: the backend stand-in runs with its
 * seed state, and Koin, which the Application starts, is stopped after each test.
 */
public abstract class AppTest {

    @Before
    public void startBackend() throws IOException {
        BackendServer.start();
        BackendServer.reset();
    }

    /**
     * The host as a device gives it: the app runs in its default process, online over a validated
     * network, with the manifest's content providers (WorkManager's and Firebase's start)
     * installed, which Robolectric leaves until the first query.
     */
    @Before
    public void startLikeADevice() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().processName = app.getPackageName();
        android.net.ConnectivityManager connectivity = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities online = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        android.content.pm.ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers;
        java.util.Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
        for (android.content.pm.ProviderInfo provider : providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority.split(";")[0]).close();
        }
    }

    private static com.sun.net.httpserver.HttpServer consentServer;

    /**
     * Starts the consent stand-in for this test (stopped after it): each screen's consent SDK then
     * gets its settings, and the first layer shows until the user decides. Without it the SDK's
     * start fails and no consent view shows.
     */
    public static void startConsentServer() throws IOException {
        int port = java.net.URI.create(RuntimeEnvironment.getApplication().getString(R.string.usercentrics_api_uri)).getPort();
        try {
            consentServer = backend.consent.ConsentServer.start(port);
        } catch (java.net.BindException alreadyRunning) {
            // Another test class left it running in this JVM: the SDK reaches that one.
        }
    }

    @After
    public void stopKoin() throws Exception {
        if (consentServer != null) consentServer.stop(0);
        consentServer = null;
        GlobalContextExtKt.stopKoin();
        // Robolectric keeps the app's classes between the tests of a class: the singletons that
        // hold the last test's context, preferences and event subscribers start anew.
        setStatic(com.garsaria.spontacts.core.Settings.class, "sharedInstance", null);
        setStatic(com.garsaria.spontacts.db.DBHelper.class, "instance", null);
        setStatic(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        setStatic(SpontactsApp.class, "mEventBus", de.greenrobot.event.EventBus.getDefault());
        androidx.work.WorkManager.getInstance(RuntimeEnvironment.getApplication()).cancelAllWork();
        setStatic(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance", null);
        setStatic(androidx.work.impl.WorkManagerImpl.class, "sDelegatedInstance", null);
        // WorkManager's constraint trackers are one more: left, they keep reading the network of
        // the test that made them, and work that needs a network could wait there for good.
        androidx.work.impl.constraints.trackers.Trackers.setInstance(null);
        setStatic(androidx.startup.AppInitializer.class, "sInstance", null);
        com.google.firebase.FirebaseApp.clearInstancesForTest();
    }

    private static void setStatic(Class<?> type, String field, Object value) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * What buying Plus gives on the real backend, given by the test alone (the stand-in's seed holds
     * no paid user): the stand-in's user gets the role premium and the named feature flags, active
     * and usable; the profile read at the next login carries them. The stand-in may run in another
     * sandbox's class loader, so its state is reached by reflection (from the bound inspect handle).
     */
    public static void grantPlus(long userId, String... features) throws Exception {
        Object inspect = System.getProperties().get("backend.stand-in.inspect");
        Object server = field(inspect, inspect.getClass().getDeclaredFields()[0].getName());
        synchronized (server) {
            Object state = field(server, "state");
            Object data = field(((java.util.Map<?, ?>) field(state, "users")).get(userId), "data");
            com.fasterxml.jackson.databind.node.ObjectNode user = (com.fasterxml.jackson.databind.node.ObjectNode)
                    new com.fasterxml.jackson.databind.ObjectMapper().readTree(data.toString());
            user.putArray("user_roles").add("premium");
            com.fasterxml.jackson.databind.node.ArrayNode flags = (com.fasterxml.jackson.databind.node.ArrayNode) user.get("feature_flags");
            for (String feature : features) {
                for (int i = flags.size() - 1; i >= 0; i--) if (feature.equals(flags.get(i).path("name").asText())) flags.remove(i);
                flags.addObject().put("name", feature).put("active", true).put("usable", true);
            }
            Object json = field(state, "JSON");
            Object changed = json.getClass().getMethod("readTree", String.class).invoke(json, user.toString());
            data.getClass().getMethod("setAll", data.getClass()).invoke(data, changed);
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Opens the app's session and logs in through it, as the login screen does.
     */
    public static com.garsaria.spontacts.client.Session loginAs(String email, String password) throws Exception {
        com.garsaria.spontacts.client.Session session = SpontactsApp.getSession();
        bolts.Task<?> open = session.getSessionState() == com.garsaria.spontacts.client.Session.SessionState.NEW
                ? session.openSession() : null;
        // The root is stored on the main thread after the open task completes, or, for a session
        // restored from the settings, when its reload answers.
        waitFor(() -> open != null && open.isFaulted() || session.getRootHyperMedia() != null);
        if (open != null && open.isFaulted()) {
            throw open.getError();
        }
        bolts.Task<?> login = session.login(email, password);
        waitFor(login::isCompleted);
        if (login.isFaulted()) {
            throw login.getError();
        }
        return session;
    }

    /**
     * Runs the main looper until the condition holds (requests answer on other threads), at most
     * ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in time");
    }

    /** The next activity the app started, waiting for it. */
    public static Intent nextStartedActivity() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    public static boolean started(Intent intent, Class<? extends Activity> activity) {
        return intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName());
    }
}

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

    @After
    public void stopKoin() throws Exception {
        GlobalContextExtKt.stopKoin();
        // Robolectric keeps the app's classes between the tests of a class: the singletons that
        // hold the last test's context, preferences and event subscribers start anew.
        setStatic(com.garsaria.spontacts.core.Settings.class, "sharedInstance", null);
        setStatic(com.garsaria.spontacts.db.DBHelper.class, "instance", null);
        setStatic(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        setStatic(SpontactsApp.class, "mEventBus", de.greenrobot.event.EventBus.getDefault());
    }

    private static void setStatic(Class<?> type, String field, Object value) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Opens the app's session and logs in through it, as the login screen does.
     */
    public static com.garsaria.spontacts.client.Session loginAs(String email, String password) throws Exception {
        com.garsaria.spontacts.client.Session session = SpontactsApp.getSession();
        // The app's start may still be opening the session: openSession then hands out that task.
        if (session.getSessionState() != com.garsaria.spontacts.client.Session.SessionState.OPENED) {
            bolts.Task<?> open = session.openSession();
            waitFor(open::isCompleted);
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

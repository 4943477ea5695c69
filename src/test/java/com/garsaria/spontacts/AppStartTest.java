package com.garsaria.spontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garsaria.spontacts.badges.BadgeHelper;
import com.garsaria.spontacts.client.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bolts.Task;

/**
 * Job: the application starts (the manifest's SpontactsAppExtended with its Koin modules and the
 * session) and the session opens against the backend, reading the API root.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTest {

    @Test
    public void applicationStartsAndSessionReadsTheApiRoot() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SpontactsAppExtended);
        assertNotNull(KoinJavaComponent.get(BadgeHelper.class));
        Session session = SpontactsApp.getSession();
        assertFalse(session.isAuthorized());
        assertEquals(Session.SessionState.NEW, session.getSessionState());

        // what follows the open reads the root at once
        Task<String> token = session.openSession().onSuccess(opened -> opened.getResult().getRootHyperMedia().getLink("token"));
        waitFor(token::isCompleted);

        assertFalse(String.valueOf(token.getError()), token.isFaulted());
        assertEquals(Session.SessionState.OPENED, session.getSessionState());
        assertEquals(backend.BackendServer.start() + "/token", token.getResult());
        assertFalse(session.getStreamCategoryTabs().isEmpty());
    }
}

/*
 * Exercises the notification settings screen. It checks that the deep link resolves to the
 * activity, then toggles push and mail checkboxes in rows of the expandable list. The values are
 * read back from the backend's notification settings endpoint with the session token, and
 * reopening the screen confirms they persisted. Finally it follows the clickable link in the
 * description of event type 19.
 */
package com.garsaria.spontacts.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Job: the notification settings (also reached by the deep link spontacts://notification-settings).
 * All groups are expanded; switching push or mail of one event type reaches the stand-in and stays
 * after reopening; event type 19 has no push switch and links "hier" to the privacy page.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingJobsTest extends AppTest {

    private static JsonNode stored(int eventType) throws Exception {
        // Uses the session's current token, so it must run after the login. The response is parsed
        // with Jackson, and the settings sit under "items".
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.BackendServer.start() + "/profile/notification_settings").openConnection();
        connection.setRequestProperty("Authorization", "Basic " + SpontactsApp.getSession().getAuthToken());
        // Returns the first entry whose event_type matches, or null. Callers dereference the
        // result directly, so an absent type ends in a NullPointerException.
        for (JsonNode setting : new ObjectMapper().readTree(connection.getInputStream()).get("items")) {
            if (setting.get("event_type").asInt() == eventType) return setting;
        }
        return null;
    }

    private static ExpandableListView open() throws Exception {
        // Builds a fresh activity on each call, so a second call shows what the server returns,
        // not state kept in a view.
        NotificationSettingActivity activity = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.expandableListView);
        // The adapter is set only after the settings load asynchronously.
        waitFor(() -> list.getExpandableListAdapter() != null);
        return list;
    }

    /** The row of the event type, bound as the list binds it. */
    private static View row(ExpandableListView list, int eventType) {
        // The lookup relies on the adapter's child id being the event type. Each group and child
        // is scanned in order.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Passing a null convertView binds a new row from the adapter's current data,
                // without touching what the list shows.
                if (adapter.getChildId(g, c) == eventType) return adapter.getChildView(g, c, false, null, list);
            }
        }
        throw new AssertionError("no row for " + eventType);
    }

    @Test
    public void switchesReachTheStandInAndStayAfterReopening() throws Exception {
        loginAs("anna@example.org", "anna1234");
        // Only the routing is checked here. The screen itself is then built directly by open().
        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("spontacts://notification-settings"));
        assertEquals(NotificationSettingActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(deepLink, 0).activityInfo.name);

        ExpandableListView list = open();
        assertEquals(5, list.getExpandableListAdapter().getGroupCount());
        // Every one of the five groups must start expanded.
        for (int g = 0; g < 5; g++) assertTrue(list.isGroupExpanded(g));
        // Clicking the checkboxes of detached rows must still reach the server. The wait polls
        // until push of type 9 is off and mail of type 2 is on.
        row(list, 9).findViewById(R.id.checkBoxPush).performClick();
        row(list, 2).findViewById(R.id.checkBoxMail).performClick();
        waitFor(() -> !stored(9).get("push").asBoolean() && stored(2).get("mail").asBoolean());
        // Mail of type 9 is still on, so the push switch changed only its own flag.
        assertTrue(stored(9).get("mail").asBoolean());

        // The reopened screen's rows are bound from the reloaded settings, so the checked states
        // prove the values persisted.
        ExpandableListView reopened = open();
        assertFalse(((CheckBox) row(reopened, 9).findViewById(R.id.checkBoxPush)).isChecked());
        assertTrue(((CheckBox) row(reopened, 9).findViewById(R.id.checkBoxMail)).isChecked());
        assertTrue(((CheckBox) row(reopened, 2).findViewById(R.id.checkBoxMail)).isChecked());

        View newsletter = row(reopened, 19);
        // The push box of type 19 is INVISIBLE rather than GONE, so it still takes up its space in
        // the row.
        assertEquals(View.INVISIBLE, newsletter.findViewById(R.id.checkBoxPush).getVisibility());
        TextView description = newsletter.findViewById(R.id.notification_setting_description);
        Spanned text = (Spanned) description.getText();
        // The description is a Spanned text, and its first ClickableSpan must cover exactly the
        // word "hier".
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("hier", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Calling onClick directly starts a WebViewActivity whose URL extra is the backend's
        // privacy page.
        links[0].onClick(description);
        Intent privacy = nextStartedActivity();
        assertTrue(started(privacy, WebViewActivity.class));
        assertEquals(backend.BackendServer.start() + "/pages/privacy", privacy.getStringExtra(WebViewActivity.EXTRA_URL));
    }
}

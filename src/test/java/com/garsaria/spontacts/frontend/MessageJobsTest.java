/*
 * Drives the chat screen end to end under Robolectric against a local backend server. The helpers
 * open a chat by resolving its deep-link intent to an activity and read message bodies from the
 * list adapter. A direct HTTP helper, logged in as a second user, checks what the server stored
 * and posts replies. The tests cover paging older messages by firing the list's scroll listener,
 * sending including empty and blank input, deleting an own message through the context menu,
 * refreshing, pushes handled by the messaging service, and starting chats from the participants
 * list. Each test logs in first, and waitFor polls until asynchronous loads settle.
 */
package com.garsaria.spontacts.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.MessageRowView;
import com.garsaria.spontacts.model.Message;
import com.garsaria.spontacts.module.pushnotification.FCMService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Jobs of the chat (MessageActivity), opened through its deep link spontacts://privateNotion/<id>:
 * older messages on scroll to top, send, delete own, refresh newer, no empty message (2); a push
 * for the open conversation refreshes it instead of showing a notification (4). The participants
 * list's entries to a chat: a participant's chat icon, the initiator's message to all.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends AppTest {

    /** Calls the backend stand-in directly with a user's token; answers the body. */
    public static String api(String method, String path, String token, String json) throws Exception {
        // The base URL is whatever BackendServer.start() returns, with the path appended. A
        // non-null token is sent as a Basic credential.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.BackendServer.start() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Basic " + token);
        // A body is written only when JSON is given. setDoOutput must be set before
        // getOutputStream, or opening the output stream fails.
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // For a status of 400 or above, getInputStream throws, so the error stream is read
        // instead. That stream can be null, which is why the copy at 63 is guarded.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            if (in != null) in.transferTo(body);
        }
        // The answer is the status code, a space and the raw body, for example "200 {...}".
        // Callers can then match on either part with contains.
        return c.getResponseCode() + " " + body.toString("UTF-8");
    }

    public static String tokenOf(String email, String password) throws Exception {
        // The JSON is built by concatenation, so an email or password containing a quote would
        // break it.
        String answer = api("POST", "/token", null, "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}");
        // (?s) lets the dot span line breaks so the whole answer is replaced by the captured hex
        // token. If no token field matches, replaceAll returns the answer unchanged.
        return answer.replaceAll("(?s).*\"token\":\"([0-9a-f]+)\".*", "$1");
    }

    static MessageActivity openChat(long conversationId) throws Exception {
        loginAs("anna@example.org", "anna1234");
        // setPackage limits resolution to the application's own package, so only its own manifest
        // entry for the link can be chosen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("spontacts://privateNotion/" + conversationId))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity returns the activity that the manifest maps this link to. The assertion
        // at 80 then checks the routing before anything is built.
        android.content.pm.ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo;
        Intent intent = new Intent(link).setClassName(target.packageName, target.name);
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume. The conversation messages
        // load asynchronously after that, hence the wait for a non-empty list.
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        waitFor(() -> list(screen).getCount() > 0);
        return screen;
    }

    static ListView list(MessageActivity screen) {
        return screen.findViewById(R.id.list);
    }

    static String body(MessageActivity screen, int position) {
        // The cast assumes every adapter item is a Message. A header or other row type at that
        // position would throw ClassCastException.
        return ((Message) list(screen).getAdapter().getItem(position)).getBody();
    }

    static String last(MessageActivity screen) {
        // Reads the last position, count minus one. On an empty list this asks for position -1.
        return body(screen, list(screen).getCount() - 1);
    }

    @Test
    public void chatPagesSendsDeletesAndRefreshes() throws Exception {
        MessageActivity screen = openChat(501);
        ListView list = list(screen);
        // The first page holds ten messages, the newest of which is shown last.
        assertEquals(10, list.getCount());
        assertEquals("Bis dann!", last(screen));

        // Scrolled to the top: the two older messages come before the page.
        list.setSelection(0);
        // The listener the activity registered is read from ListView's private field and called
        // directly. Its arguments say first visible item 0, five visible, total as counted, which
        // is what a scroll to the top reports.
        android.widget.AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScroll(list, 0, 5, list.getCount());
        // The two older messages are inserted before the page, so the count goes from 10 to 12 and
        // position 0 now holds the oldest message.
        waitFor(() -> list.getCount() == 12);
        assertEquals("Hallo Anna, kommst du mit ins Theater?", body(screen, 0));

        // An empty message is not sent (sending disables the button); blanks are refused by the
        // backend: an error shows and the button works again. A message is sent, shown, and
        // reaches the stand-in.
        TextView input = screen.findViewById(R.id.editTextNewMessage);
        View send = screen.findViewById(R.id.message_send);
        // Empty input: the click leaves the button enabled, which shows no send was started.
        input.setText("");
        send.performClick();
        assertTrue(send.isEnabled());
        // Blank input does start a send, which disables the button at once. The backend refuses
        // it, and the wait ends only when the button is enabled again and an error dialog exists.
        input.setText("   ");
        send.performClick();
        assertTrue(!send.isEnabled());
        waitFor(() -> send.isEnabled() && org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        // The refused message added nothing, so the count is still 12.
        assertEquals(12, list.getCount());
        input.setText("Ich bringe Snacks mit.");
        screen.findViewById(R.id.message_send).performClick();
        waitFor(() -> list.getCount() == 13);
        assertEquals("Ich bringe Snacks mit.", last(screen));
        // Reading as the other participant proves the message reached the server, not only the
        // local list.
        String ben = tokenOf("ben@example.org", "ben12345");
        String seen = api("GET", "/conversations/501/messages", ben, null);
        assertTrue(seen, seen.contains("Ich bringe Snacks mit."));

        // Own message deleted from its context menu.
        int position = list.getCount() - 1;
        View row = list.getAdapter().getView(position, null, list);
        AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(row, position, 0);
        ContextMenu menu = new com.android.internal.view.menu.ContextMenuBuilder(screen);
        screen.onCreateContextMenu(menu, list, info);
        assertEquals(1, menu.size());
        ContextMenu othersMenu = new com.android.internal.view.menu.ContextMenuBuilder(screen);
        screen.onCreateContextMenu(othersMenu, list, new AdapterView.AdapterContextMenuInfo(
                list.getAdapter().getView(0, null, list), 0, 0));
        assertEquals(0, othersMenu.size());
        // The activity reads the chosen row from the item's menu info. The anonymous RoboMenuItem
        // therefore returns the info built for the own row.
        screen.onContextItemSelected(new RoboMenuItem(R.id.delete_message) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
        // Waits on the Message object held by that row view until it is marked deleted. The
        // server's copy must then carry a deleted_at field.
        waitFor(() -> ((MessageRowView) row).getMessage().isDeleted());
        assertTrue(api("GET", "/conversations/501/messages", ben, null).contains("deleted_at"));

        // Ben answers; the refresh fetches what is newer.
        api("POST", "/conversations/501/messages", ben, "{\"body\":\"Prima!\"}");
        // Selecting the refresh item loads what is newer than the shown messages, so the reply
        // ends up last.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        waitFor(() -> "Prima!".equals(last(screen)));
    }

    @Test
    public void afterARefreshScrollingToTheTopBringsTheOlderMessages() throws Exception {
        // Checks that paging older messages still works after the list first grew on the newer
        // side.
        MessageActivity screen = openChat(501);
        ListView list = list(screen);
        api("POST", "/conversations/501/messages", tokenOf("ben@example.org", "ben12345"), "{\"body\":\"Prima!\"}");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        // Ten messages plus the one reply makes 11.
        waitFor(() -> list.getCount() == 11);

        list.setSelection(0);
        android.widget.AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // The same scroll-to-top call as in the first test, fired on the private listener.
        scroll.onScroll(list, 0, 5, list.getCount());
        waitFor(() -> list.getCount() > 11);
        // The two older messages arrive on top of the 11, giving 13 with the oldest at position 0.
        assertEquals(13, list.getCount());
        assertEquals("Hallo Anna, kommst du mit ins Theater?", body(screen, 0));
    }

    @Test
    public void pushForTheOpenConversationRefreshesItWithoutNotification() throws Exception {
        MessageActivity screen = openChat(501);
        // The count is taken before the server gets the new message, so the push handling must be
        // what adds it.
        int shown = list(screen).getCount();
        api("POST", "/conversations/501/messages", tokenOf("ben@example.org", "ben12345"), "{\"body\":\"Bist du noch da?\"}");

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // A push for another conversation is shown as a notification; this chat stays as it is.
        push(502, "Clara: Hallo?");
        waitFor(() -> shadowOf(notifications).size() > 0);
        int shownNotifications = shadowOf(notifications).size();
        // A push for the open conversation 501 must add exactly one message to the list. It must
        // also leave the notification count at the baseline.
        push(501, "Ben: Bist du noch da?");
        waitFor(() -> list(screen).getCount() == shown + 1);
        assertEquals("Bist du noch da?", last(screen));
        assertEquals(shownNotifications, shadowOf(notifications).size());
    }

    @Test
    public void participantsListOpensAParticipantsChatAndTheInitiatorsMessageToAll() throws Exception {
        loginAs("anna@example.org", "anna1234");
        // The activity is loaded through the session's resource as a bolts Task, and its result is
        // passed to the participants screen as an extra.
        bolts.Task<com.garsaria.spontacts.model.Activity> load = com.garsaria.spontacts.SpontactsApp.getSession()
                .getActivityResource().getActivity(backend.BackendServer.start() + "/activities/301").executeAsync();
        waitFor(load::isCompleted);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParticipantsActivity.class)
                .putExtra(ParticipantsActivity.EXTRA_ACTIVITY, load.getResult());
        ParticipantsActivity participants = Robolectric.buildActivity(ParticipantsActivity.class, intent).setup().get();
        android.widget.AbsListView users = ((com.garsaria.spontacts.frontend.views.UserListView)
                participants.findViewById(R.id.user_list)).getListView();
        waitFor(() -> users.getAdapter() != null && users.getAdapter().getCount() > 0);
        // Skips adapter items that are not User objects, such as header rows, to reach the first
        // participant row.
        int clara = 0;
        while (!(users.getAdapter().getItem(clara) instanceof com.garsaria.spontacts.model.User)) clara++;
        // Clicking the row's action container starts a chat. nextStartedActivity hands back that
        // intent so it can be built as a MessageActivity.
        users.getAdapter().getView(clara, null, users).findViewById(R.id.container_actions).performClick();
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, nextStartedActivity()).setup().get();
        // The chat with this participant already holds three messages.
        waitFor(() -> list(chat).getCount() == 3);
        assertEquals("Bis Samstag im Biergarten!", last(chat));

        // The message-to-all button opens a new conversation with no messages. After one send, its
        // list holds exactly that message.
        participants.findViewById(R.id.message_all_button).performClick();
        MessageActivity all = Robolectric.buildActivity(MessageActivity.class, nextStartedActivity()).setup().get();
        ((TextView) all.findViewById(R.id.editTextNewMessage)).setText("Treffpunkt ist am Brunnen.");
        all.findViewById(R.id.message_send).performClick();
        waitFor(() -> list(all).getCount() == 1);
        // A third participant's conversation list must contain the text, so the message reached
        // them through the server.
        String seen = api("GET", "/conversations", tokenOf("clara@example.org", "clara123"), null);
        assertTrue(seen, seen.contains("Treffpunkt ist am Brunnen."));
    }

    private static void push(long conversationId, String alert) {
        // The push carries a single "json" data entry. Its navigate URL is the chat deep link with
        // the conversation id, and that id is what the service compares with the open chat.
        RemoteMessage push = new RemoteMessage.Builder("spontacts").addData("json",
                "{\"aps\":{\"alert\":\"" + alert + "\"},\"spontacts\":{\"navigate\":{\"url\":\"spontacts://privateNotion/"
                        + conversationId + "\"},\"gap\":{\"ec\":{},\"ea\":\"MessageReceived\",\"cd\":{}}}}").build();
        // The service is created by Robolectric, and onMessageReceived is called directly, without
        // any messaging transport.
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(push);
    }
}

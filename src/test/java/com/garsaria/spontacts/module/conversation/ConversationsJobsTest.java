/*
 * Walks the conversations tab of MainNavActivity against the test backend and checks results both
 * on screen and through the backend's API. openTab logs in, switches the bottom navigation to the
 * conversations page, waits until its RecyclerView holds two conversations and lays it out, so the
 * tests can read rows with getChildAt. Robolectric only records started intents, so next picks the
 * wanted one and the test builds that activity itself. Backend calls go through MessageJobsTest's
 * token and api helpers.
 */
package com.garsaria.spontacts.module.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.FriendsSearchActivity;
import com.garsaria.spontacts.frontend.MessageActivity;
import com.garsaria.spontacts.frontend.MessageJobsTest;
import com.garsaria.spontacts.frontend.views.UserListView;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs of the conversations tab: the list with last message and unread counts, a tap opens the
 * chat, a long press deletes a conversation (1); the FAB opens the user search, a picked user's
 * chat opens and its first message starts the conversation (3).
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationsJobsTest extends AppTest {

    private static MainNavActivity openTab() throws Exception {
        loginAs("anna@example.org", "anna1234");
        MainNavActivity main = Robolectric.buildActivity(MainNavActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.page_conversations);
        // The page's view appears only after its fragment is created, so the lookup waits before
        // using the list.
        waitFor(() -> main.findViewById(R.id.conversations_list_recycler_view) != null);
        RecyclerView list = list(main);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Without a measure and layout pass the RecyclerView has no child views, and getChildAt
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return main;
    }

    private static RecyclerView list(MainNavActivity main) {
        return main.findViewById(R.id.conversations_list_recycler_view);
    }

    private static BadgeDrawable badge(MainNavActivity main) {
        // getBadge returns null when the item has no badge, which the last check of the first test
        // relies on.
        return ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getBadge(R.id.page_conversations);
    }

    /** The next started activity of that class, past the home page's permission request. */
    private static Intent next(Class<? extends android.app.Activity> type) throws Exception {
        Intent intent;
        do {
            intent = nextStartedActivity();
        } while (!started(intent, type));
        return intent;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsLastMessagesAndUnreadTapOpensChatLongPressDeletes() throws Exception {
        MainNavActivity main = openTab();
        RecyclerView list = list(main);
        // One conversation with two unread messages and one with none give a badge of 1, so the
        // badge counts conversations with unread messages, not messages.
        assertEquals(1, badge(main).getNumber());
        View clara = list.getChildAt(0);
        assertEquals("Bis Samstag im Biergarten!", text(clara, R.id.text));
        assertEquals("2", text(clara, R.id.textViewBubble));
        View ben = list.getChildAt(1);
        assertEquals("Bis dann!", text(ben, R.id.text));
        // A conversation without unread messages hides its bubble entirely rather than showing
        // zero.
        assertEquals(View.GONE, ben.findViewById(R.id.layoutBubble).getVisibility());

        // Reading Clara's chat clears the unread count, which the tab's badge shows after a reload.
        clara.performClick();
        Intent chat = next(MessageActivity.class);
        // The chat intent is only recorded, so the test builds MessageActivity from it and waits
        // until its three messages are loaded.
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, chat).setup().get();
        waitFor(() -> ((android.widget.ListView) screen.findViewById(R.id.list)).getCount() == 3);

        // A long press asks for confirmation; pressing the positive button deletes the
        // conversation and leaves one row.
        ben.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        String token = MessageJobsTest.tokenOf("anna@example.org", "anna1234");
        // The backend's own conversation list, fetched with a fresh token, no longer holds the
        // deleted conversation's last message.
        assertTrue(!MessageJobsTest.api("GET", "/conversations", token, null).contains("Bis dann!"));
        // With one chat read and the other deleted, no unread conversation remains and the badge
        // is removed, so getBadge gives null.
        waitFor(() -> badge(main) == null);
    }

    @Test
    public void fabSearchesAUserAndTheFirstMessageStartsTheConversation() throws Exception {
        RecyclerView list = list(openTab());
        ((View) list.getParent()).findViewById(R.id.buttonCreateMessage).performClick();
        Intent search = next(FriendsSearchActivity.class);
        FriendsSearchActivity searchScreen = Robolectric.buildActivity(FriendsSearchActivity.class, search).setup().get();
        ((TextView) searchScreen.findViewById(R.id.editTextSearch)).setText("Felix");
        searchScreen.findViewById(R.id.searchButton).performClick();
        UserListView users = searchScreen.findViewById(R.id.listFriendsSearch);
        // The adapter is set only once the search answers, hence the null check before counting
        // the single hit.
        waitFor(() -> users.getListView().getAdapter() != null && users.getListView().getAdapter().getCount() == 1);
        android.widget.AbsListView rows = users.getListView();
        // The row is built through getView rather than taken from the screen; clicking its action
        // area starts the chat.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.container_actions).performClick();

        Intent chat = next(MessageActivity.class);
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, chat).setup().get();
        // Before the first message, the chat shows a no-messages text naming the picked user.
        waitFor(() -> ((TextView) screen.findViewById(R.id.textViewNoMessage)).getText().toString().contains("Felix"));
        ((TextView) screen.findViewById(R.id.editTextNewMessage)).setText("Hallo Felix!");
        screen.findViewById(R.id.message_send).performClick();
        android.widget.ListView messages = screen.findViewById(R.id.list);
        waitFor(() -> messages.getCount() == 1);
        String felix = MessageJobsTest.tokenOf("felix@example.org", "felix123");
        // The recipient's conversations now contain the message, so sending it created the
        // conversation on the backend.
        assertTrue(MessageJobsTest.api("GET", "/conversations", felix, null).contains("Hallo Felix!"));
    }
}

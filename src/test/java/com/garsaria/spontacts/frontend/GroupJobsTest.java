/*
 * Runs the interest group jobs through Robolectric. Each test logs in, resolves the spontacts deep
 * link to the activity that handles it, and then acts on views and activity callbacks as a user
 * would. Results are checked in the UI and also on the server, by reading the same resources back
 * with a second account's token through MessageJobsTest.api. Group 701 is opened as its owner with
 * three messages. Group 702 is opened as a plain member with one message, so the menus differ
 * between the tests.
 */
package com.garsaria.spontacts.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.GroupMessageRowView;
import com.garsaria.spontacts.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs of the interest groups of the older API, each started through the deep link
 * spontacts://groups/<id>: the group chat shows, sends and deletes own messages (1); the owner
 * edits and deletes the group (2); the group info lists the members, sends a friend request and
 * opens a profile (3). Then the rules for a member who is not the owner.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest extends AppTest {

    /**
     * Logs in before the activity is built, so the screen's requests run under that session. If no
     * activity is registered for the link, resolveActivity returns null and the test fails here
     * instead of silently building the class by hand.
     */
    private static GroupActivity openGroup(long id, int messages) throws Exception {
        loginAs("anna@example.org", "anna1234");
        // setPackage limits resolution to this app, so another installed handler of the scheme
        // cannot be chosen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("spontacts://groups/" + id))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        android.content.pm.ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo;
        // The copy keeps the link's action and Uri and only fixes the class to the resolved one,
        // so the activity gets the intent a real deep link would deliver.
        GroupActivity screen = Robolectric.buildActivity(GroupActivity.class,
                new Intent(link).setClassName(target.packageName, target.name)).setup().get();
        // Returns only once the list holds the expected count, so callers can index rows 0 to
        // messages-1 straight away.
        waitFor(() -> list(screen).getCount() == messages);
        return screen;
    }

    private static ListView list(GroupActivity screen) {
        return screen.findViewById(R.id.groupMessages);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The context menu of a message row, as a long press opens it. */
    private static AdapterView.AdapterContextMenuInfo longPress(GroupActivity screen, int position, Menu menu) {
        ListView list = list(screen);
        // Builds a fresh row for the position from the adapter. It becomes info.targetView, which
        // the delete test later reads to see the message's deleted flag.
        View row = list.getAdapter().getView(position, null, list);
        AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(row, position, 0);
        // The callback fills the passed menu in place, so callers check its size afterwards.
        // Callers pass a ContextMenuBuilder, which makes the cast hold.
        screen.onCreateContextMenu((ContextMenu) menu, list, info);
        return info;
    }

    /**
     * Clicks the positive button of whichever dialog was shown last, so it must directly follow
     * the action that opened the confirmation.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Reads the server with another account's token, so the check does not depend on the app's own
     * session or cache.
     */
    private static String api(String method, String path) throws Exception {
        return MessageJobsTest.api(method, path, MessageJobsTest.tokenOf("ben@example.org", "ben12345"), null);
    }

    @Test
    public void groupChatShowsSendsAndDeletesOwnMessage() throws Exception {
        GroupActivity screen = openGroup(701, 3);
        assertEquals("Wir laufen jeden Samstag eine Runde durch den Stadtpark.", text(screen, R.id.groupDescription));
        assertEquals("Bin heute dabei.", ((Message) list(screen).getAdapter().getItem(0)).getBody());

        ((TextView) screen.findViewById(R.id.editTextNewGroupMessage)).setText("Nächsten Samstag wieder?");
        screen.findViewById(R.id.sendGroupMessage).performClick();
        // Sending adds a fourth row at index 3, which is the own message that the long press below
        // targets.
        waitFor(() -> list(screen).getCount() == 4);
        assertTrue(api("GET", "/interest_groups_conversations/701/messages").contains("Nächsten Samstag wieder?"));

        AdapterView.AdapterContextMenuInfo info = longPress(screen, 3, new ContextMenuBuilder(screen));
        // A bare RoboMenuItem has no menu info, so getMenuInfo returns the long press's info, just
        // as the platform attaches it to a context item.
        screen.onContextItemSelected(new RoboMenuItem(R.id.action_delete_message) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
        // Deleting asks for confirmation first; without this click the delete never runs.
        confirm();
        // The row keeps its message object, and the test waits until that object is flagged
        // deleted instead of waiting for the row to disappear.
        waitFor(() -> ((GroupMessageRowView) info.targetView).getMessage().isDeleted());
        // On the server the message stays in the listing with a deleted_at field.
        assertTrue(api("GET", "/interest_groups_conversations/701/messages").contains("deleted_at"));
    }

    @Test
    public void ownerEditsAndDeletesTheGroup() throws Exception {
        GroupActivity screen = openGroup(701, 3);
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        // The owner gets exactly two options, edit and delete; the non-owner test below expects
        // none.
        assertEquals(2, menu.size());

        screen.onOptionsItemSelected(menu.findItem(R.id.action_edit_group));
        // Edit starts the form for a result. The same intent builds the form and is handed back
        // with the result below, so the screen can match its request.
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        GroupCreateUpdateActivity form = Robolectric.buildActivity(GroupCreateUpdateActivity.class, edit).setup().get();
        assertEquals("Laufgruppe Stadtpark", text(form, R.id.groupName));
        ((TextView) form.findViewById(R.id.groupName)).setText("Lauftreff Stadtpark");
        ((TextView) form.findViewById(R.id.groupDescription)).setText("Samstags neun Uhr am Teich.");
        form.findViewById(R.id.groupCreateOrUpdate).performClick();
        // The form finishes itself only after the update went through.
        waitFor(form::isFinishing);
        assertEquals(GroupCreateUpdateActivity.RESULT_CODE_GROUP_UPDATED, shadowOf(form).getResultCode());
        // Robolectric does not route the form's result to the screen, so it is delivered by hand
        // with the form's code and data.
        shadowOf(screen).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // The description on the screen changes from the returned result, without reopening the
        // group.
        assertEquals("Samstags neun Uhr am Teich.", text(screen, R.id.groupDescription));
        assertTrue(api("GET", "/interest_groups_conversations/701").contains("Lauftreff Stadtpark"));

        screen.onOptionsItemSelected(menu.findItem(R.id.action_delete_group));
        confirm();
        waitFor(screen::isFinishing);
        assertEquals(GroupActivity.RESULT_CODE_DELETED, shadowOf(screen).getResultCode());
        // After the delete, reading the group from the server answers with text that begins with
        // 404.
        assertTrue(api("GET", "/interest_groups_conversations/701").startsWith("404"));
    }

    @Test
    public void groupInfoListsMembersSendsAFriendRequestAndOpensAProfile() throws Exception {
        GroupActivity screen = openGroup(701, 3);
        // A tap on the toolbar opens the group info.
        screen.findViewById(R.id.toolbar).performClick();
        Intent info = nextStartedActivity();
        assertTrue(info.toString(), started(info, GroupInfoActivity.class));
        GroupInfoActivity members = Robolectric.buildActivity(GroupInfoActivity.class, info).setup().get();
        ListView list = members.findViewById(R.id.groupParticipants);
        // The owner, the section header, then the three other members.
        waitFor(() -> list.getCount() == 5);
        // Index 4 is the last of the three members after the header.
        View felix = list.getAdapter().getView(4, null, list);
        assertEquals("Felix Wagner", ((TextView) felix.findViewById(R.id.user_name)).getText().toString());

        // The actions area of a member row sends a friend request. The receiver's incoming
        // requests are read with the receiver's own token until the sender shows up.
        felix.findViewById(R.id.container_actions).performClick();
        String felixToken = MessageJobsTest.tokenOf("felix@example.org", "felix123");
        waitFor(() -> MessageJobsTest.api("GET", "/profile/friends_received", felixToken, null).contains("Anna"));

        View ben = list.getAdapter().getView(2, null, list);
        // Position 2 is the first member after the header, and the tap opens that member's
        // profile.
        list.performItemClick(ben, 2, 2);
        Intent profile = nextStartedActivity();
        assertTrue(profile.toString(), started(profile, UserProfileActivity.class));
        // The profile is opened by a url that ends with the user's id.
        assertTrue(profile.getStringExtra("url"), profile.getStringExtra("url").endsWith("/users/102"));
    }

    @Test
    public void memberWhoIsNotTheOwnerGetsNoGroupMenuAndNoDeleteOfOthersMessages() throws Exception {
        GroupActivity screen = openGroup(702, 1);
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        // A non-owner gets no group options at all.
        assertEquals(0, menu.size());
        ContextMenuBuilder rowMenu = new ContextMenuBuilder(screen);
        longPress(screen, 0, rowMenu);
        // Row 0 is another member's message, and its context menu stays empty, so no delete is
        // offered.
        assertEquals(0, rowMenu.size());
    }
}

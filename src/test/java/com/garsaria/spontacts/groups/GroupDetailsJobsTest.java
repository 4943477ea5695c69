/*
 * Robolectric tests that drive a group's details screen as different logged-in users. They check
 * what the details show, which toolbar menu items each role gets, and how joining, leaving and
 * deleting change both the screen and the backend. Each test opens the Groups tab through
 * GroupsScreens.openGroupsAs, taps a group with openDetails, then polls the views with waitFor
 * because content and menu items arrive asynchronously. Backend state is changed or checked
 * through graphqlAs, which posts as a chosen account without the UI. The @After step signs out so
 * the next test starts without a Firebase user.
 */
package com.garsaria.spontacts.groups;

import static com.garsaria.spontacts.groups.GroupsScreens.graphqlAs;
import static com.garsaria.spontacts.groups.GroupsScreens.groupsNav;
import static com.garsaria.spontacts.groups.GroupsScreens.menuItemVisible;
import static com.garsaria.spontacts.groups.GroupsScreens.openDetails;
import static com.garsaria.spontacts.groups.GroupsScreens.openGroupsAs;
import static com.garsaria.spontacts.groups.GroupsScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs: group details (title, category, place, description, member count and avatars; the comment
 * count in GroupMembersCommentsReportJobsTest); join a group (it shows under Mine) and leave it; the
 * creator deletes the group after confirming. Rules: the
 * menu offers leave and report to a member who did not create the group, edit and delete only to
 * the creator and a super user, who sees members without joining; the creator cannot leave; a
 * description longer than three lines shows three until "read more".
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailsJobsTest extends AppTest {

    /**
     * Runs after every test, failing ones included, because the Firebase user outlives the test
     * application and would otherwise carry into the next test's login.
     */
    @After
    public void forgetLogin() throws Exception {
        GroupsScreens.forgetLogin();
    }

    @Test
    public void detailsShowTheGroupAndAMemberJoinsAndLeaves() throws Exception {
        // A member who did not create the group sees category, place, description and the join
        // button, but no member count until joining.
        MainNavActivity activity = openGroupsAs("ben@example.org", "ben12345");
        View details = openDetails(activity, "Lauftreff Spree");
        String shown = texts(details);
        assertTrue(shown, shown.contains("Sport") && shown.contains("Berlin") && shown.contains("Beitreten"));
        assertTrue(shown, shown.contains("Wir laufen jeden Samstag an der Spree"));
        assertFalse(shown, shown.contains("2 Mitglieder"));
        // The menu is filled only once the details have loaded, so the test waits for the report
        // item before asserting that delete, edit and leave are absent; asserting first could pass
        // merely because nothing had loaded yet.
        waitFor(() -> menuItemVisible(activity, R.id.report_group));
        assertFalse(menuItemVisible(activity, R.id.delete_group) || menuItemVisible(activity, R.id.edit_group)
                || menuItemVisible(activity, R.id.leave_group));

        // Joining raises the count from two to three, brings the leave item and hides the join
        // prompt; the member teaser then holds all three members.
        details.findViewById(R.id.joinGroup).performClick();
        waitFor(() -> "Du bist der Gruppe beigetreten.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> texts(details).contains("3 Mitglieder") && menuItemVisible(activity, R.id.leave_group));
        assertFalse(texts(details).contains("Tritt der Gruppe bei"));
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.memberTeaserList)).getAdapter().getItemCount());
        // Back on the overview, the Mine view's second list holds the joined groups; the test
        // waits for two entries and then checks that the group just joined is among them.
        groupsNav(activity).popBackStack();
        waitFor(() -> GroupsScreens.mineView(activity) != null);
        RecyclerView joined = GroupsScreens.lists(GroupsScreens.mineView(activity)).get(1);
        waitFor(() -> joined.getAdapter() != null && joined.getAdapter().getItemCount() == 2);
        assertTrue(GroupsScreens.rows(joined).toString().contains("Lauftreff Spree"));

        // Opening the details a second time and leaving through the menu: after the toast, the
        // leave item must disappear and the member count must hide again.
        View again = openDetails(activity, "Lauftreff Spree");
        waitFor(() -> menuItemVisible(activity, R.id.leave_group));
        shadowOf(activity).clickMenuItem(R.id.leave_group);
        waitFor(() -> "Du hast die Gruppe verlassen.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !menuItemVisible(activity, R.id.leave_group) && !texts(again).contains("2 Mitglieder"));
        // Confirms on the backend, not only on screen, that the membership is gone.
        assertFalse(graphqlAs("ben@example.org", "ben12345", "GetParticipatingGroups", "{}").contains("Lauftreff Spree"));
    }

    @Test
    public void theCreatorDeletesTheGroupAfterConfirming() throws Exception {
        // The creator sees the member count without joining, and gets delete but neither leave nor
        // report.
        MainNavActivity activity = openGroupsAs("anna@example.org", "anna1234");
        View details = openDetails(activity, "Lauftreff Spree");
        waitFor(() -> menuItemVisible(activity, R.id.delete_group));
        assertTrue(texts(details).contains("2 Mitglieder"));
        assertFalse(menuItemVisible(activity, R.id.leave_group) || menuItemVisible(activity, R.id.report_group));

        shadowOf(activity).clickMenuItem(R.id.delete_group);
        // Delete first asks in an AlertDialog; only the positive button sends the deletion, after
        // which the Groups navigation returns to the groups list.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> groupsNav(activity).getCurrentDestination().getId() == R.id.groupsFragment);
        // Id 1 is the group just deleted (the edit test below uses it for the same title); its
        // details query now answers with a null get field.
        assertTrue(graphqlAs("anna@example.org", "anna1234", "GetGroupDetails", "{\"id\":\"1\"}").contains("\"get\":null"));
    }

    @Test
    public void aSuperUserSeesTheMembersWithoutJoiningAndDeletesAnotherUsersGroup() throws Exception {
        // A super user who is not a member still sees the single member's count and the delete
        // item, and gets no leave item.
        MainNavActivity activity = openGroupsAs("clara@example.org", "clara123");
        View details = openDetails(activity, "Brettspielabende");
        waitFor(() -> menuItemVisible(activity, R.id.delete_group) && texts(details).contains("1 Mitglied"));
        assertFalse(menuItemVisible(activity, R.id.leave_group));

        shadowOf(activity).clickMenuItem(R.id.delete_group);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> groupsNav(activity).getCurrentDestination().getId() == R.id.groupsFragment);
        // The deletion is checked through another account's GetMyGroups, so the group must be gone
        // on the backend, not just hidden on this screen.
        assertFalse(graphqlAs("ben@example.org", "ben12345", "GetMyGroups", "{}").contains("Brettspielabende"));
    }

    /** Lines are counted by measuring text, which Robolectric's native graphics do. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aLongDescriptionShowsThreeLinesUntilReadMore() throws Exception {
        // Thirty repeats of a sentence make a description far longer than three lines; trim drops
        // the trailing space of the last repeat.
        String description = "Wir laufen jeden Samstag an der Spree und danach gibt es Kaffee. ".repeat(30).trim();
        // The creator's account rewrites the description on the backend before the viewer opens
        // the group; the other group fields are sent alongside it.
        graphqlAs("anna@example.org", "anna1234", "EditGroup", "{\"groupId\":\"1\",\"group\":{\"title\":\"Lauftreff Spree\","
                + "\"description\":\"" + description + "\",\"categoryId\":1,\"locationTitle\":\"Berlin\","
                + "\"coordinate\":{\"latitude\":52.52,\"longitude\":13.405}}}");
        MainNavActivity activity = openGroupsAs("ben@example.org", "ben12345");
        View details = openDetails(activity, "Lauftreff Spree");
        TextView text = details.findViewById(R.id.description);
        TextView more = details.findViewById(R.id.showMoreButton);
        // The read-more button can appear only after layout has measured the text, hence the wait;
        // while collapsed, the description is capped at three lines.
        waitFor(() -> more.getVisibility() == View.VISIBLE && more.getText().toString().equals("Mehr lesen"));
        assertEquals(3, text.getMaxLines());

        // Tapping expands the description beyond three lines and switches the button label to show
        // less.
        more.performClick();
        waitFor(() -> text.getMaxLines() > 3 && more.getText().toString().equals("Weniger anzeigen"));
    }
}

/*
 * Robolectric tests for the screens reached from a group's details: the member list, a member's
 * profile with its report action, the comment lists, and the group report dialog. Tests log in
 * through GroupsScreens.openGroupsAs, open a group's details, then follow taps into fragments
 * shown by the Groups page's own navigation, found with shownFragment and polled with waitFor.
 * joinAndOpenMembers and shownComments bundle the recurring steps, and reportDialogs counts dialog
 * fragments under the shown fragment to prove that re-creating the activity does not duplicate a
 * report dialog. Some tests seed data straight into Firestore or read the backend's state to check
 * what was stored.
 */
package com.garsaria.spontacts.groups;

import static com.garsaria.spontacts.groups.GroupsScreens.openDetails;
import static com.garsaria.spontacts.groups.GroupsScreens.openGroupsAs;
import static com.garsaria.spontacts.groups.GroupsScreens.rows;
import static com.garsaria.spontacts.groups.GroupsScreens.shownFragment;
import static com.garsaria.spontacts.groups.GroupsScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.groups.comments.CommentsFragment;
import com.garsaria.spontacts.groups.participants.MembersFragment;
import com.garsaria.spontacts.module.user.UserProfileFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Jobs: the members of a group, admins first with their gender and age, a tap opening the user's
 * profile, which shows the member and opens a report dialog once, also after a rotation; the
 * comments of a group, live, writing one (the count on the details rises, another member sees it
 * with its date and author) and deleting one's own, a super user anyone's; the profile of a member
 * who blocked you stops loading and shows nothing of them; reporting a group with a reason and a
 * text, also after the report dialog was re-created.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersCommentsReportJobsTest extends AppTest {

    /**
     * Signs out after each test, since the Firebase user would otherwise survive into the next
     * one.
     */
    @After
    public void forgetLogin() throws Exception {
        GroupsScreens.forgetLogin();
    }

    @Test
    public void membersAdminsFirstAndATapOpensTheProfile() throws Exception {
        // A super user who has not joined still gets a tappable member count, so the member list
        // opens without joining.
        MainNavActivity activity = openGroupsAs("clara@example.org", "clara123");
        View details = openDetails(activity, "Lauftreff Spree");
        waitFor(() -> texts(details).contains("2 Mitglieder"));
        details.findViewById(R.id.memberCount).performClick();
        waitFor(() -> shownFragment(activity) instanceof MembersFragment && shownFragment(activity).getView() != null);
        RecyclerView members = shownFragment(activity).getView().findViewById(R.id.members_list);
        // Admins come first: the first row carries the admin label and the gender followed by a
        // comma, with the age after it, while the second row has no admin label.
        waitFor(() -> members.getAdapter().getItemCount() == 2);
        List<String> shown = rows(members);
        assertTrue(shown.toString(), shown.get(0).startsWith("Anna") && shown.get(0).contains("Admin")
                && shown.get(0).contains("Frau, "));
        assertTrue(shown.toString(), shown.get(1).startsWith("Clara") && !shown.get(1).contains("Admin"));

        // Tapping a row opens the profile with that member's id in the userId argument; name and
        // bio load asynchronously, hence the waits.
        GroupsScreens.row(members, 0).itemView.performClick();
        waitFor(() -> shownFragment(activity) instanceof UserProfileFragment);
        assertEquals("101", shownFragment(activity).getArguments().getString("userId"));
        waitFor(() -> texts(shownFragment(activity).getView()).contains("Anna Berger"));
        assertTrue(texts(shownFragment(activity).getView()).contains("Laufe gern an der Spree."));
    }

    @Test
    public void reportingAMemberOpensTheReportDialogOnceAlsoAfterARotation() throws Exception {
        // A fresh account joins, so the list has three rows; the wanted member's row is found by
        // its text, since admins-first ordering decides the positions.
        MainNavActivity activity = openGroupsAs("eva@example.org", "eva12345");
        RecyclerView members = joinAndOpenMembers(activity);
        // indexOf of the first row text that matches gives the adapter position; row then scrolls
        // to it and returns its holder.
        GroupsScreens.row(members, rows(members).indexOf(rows(members).stream()
                .filter(row -> row.startsWith("Clara")).findFirst().get())).itemView.performClick();
        // findViewsWithText appends to this list, so one list is kept across polls and becomes
        // non-empty as soon as any poll finds the report button.
        java.util.ArrayList<View> report = new java.util.ArrayList<>();
        waitFor(() -> shownFragment(activity) instanceof UserProfileFragment && shownFragment(activity).getView() != null
                && texts(shownFragment(activity).getView()).contains("Clara Weiß"));
        // The report button may appear only after the profile data arrives, so the search repeats
        // inside waitFor.
        waitFor(() -> {
            shownFragment(activity).getView().findViewsWithText(report, "Melden", View.FIND_VIEWS_WITH_TEXT);
            return !report.isEmpty();
        });
        report.get(0).performClick();
        // Exactly one dialog fragment must sit under the profile; a double show would make the
        // count two.
        waitFor(() -> reportDialogs(activity) == 1);

        // Re-creating the activity is what a rotation does: the fragment manager restores the
        // dialog fragment, and the profile must not add another one on restore.
        GroupsScreens.controller.recreate();
        // After recreate, controller.get returns the new activity instance, so every later lookup
        // must use it rather than the old one.
        MainNavActivity recreated = GroupsScreens.controller.get();
        waitFor(() -> shownFragment(recreated) instanceof UserProfileFragment && reportDialogs(recreated) > 0);
        assertEquals(1, reportDialogs(recreated));
    }

    /** Joins "Lauftreff Spree" (two members before) and opens its members. */
    private static RecyclerView joinAndOpenMembers(MainNavActivity activity) throws Exception {
        // Joining first makes the count tappable for this account and brings the list to three
        // rows.
        View details = openDetails(activity, "Lauftreff Spree");
        details.findViewById(R.id.joinGroup).performClick();
        waitFor(() -> texts(details).contains("3 Mitglieder"));
        details.findViewById(R.id.memberCount).performClick();
        waitFor(() -> shownFragment(activity) instanceof MembersFragment && shownFragment(activity).getView() != null);
        RecyclerView members = shownFragment(activity).getView().findViewById(R.id.members_list);
        waitFor(() -> members.getAdapter().getItemCount() == 3);
        return members;
    }

    /**
     * Counts the DialogFragments in the shown fragment's child manager; the result is 0 while no
     * dialog is open.
     */
    private static long reportDialogs(MainNavActivity activity) {
        return shownFragment(activity).getChildFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof DialogFragment).count();
    }

    @Test
    public void aMemberWhoBlockedYouShowsNoProfileAndStopsLoading() throws Exception {
        MainNavActivity activity = openGroupsAs("david@example.org", "david123");
        RecyclerView members = joinAndOpenMembers(activity);

        // Anna has blocked David, so her profile answers 404
        GroupsScreens.row(members, 0).itemView.performClick();
        // A profile that fails to load must stop loading: the test relies on the root's last child
        // being the loading view and waits for it to turn GONE, and no profile text may show.
        waitFor(() -> shownFragment(activity) instanceof UserProfileFragment && shownFragment(activity).getView() != null);
        ViewGroup profile = (ViewGroup) shownFragment(activity).getView();
        waitFor(() -> profile.getChildAt(profile.getChildCount() - 1).getVisibility() == View.GONE);
        assertFalse(texts(profile).contains("Anna Berger"));
    }

    @Test
    public void writeACommentAndDeleteIt() throws Exception {
        // The creator writes the first comment: the count reads zero beforehand, the text is typed
        // into the input and sent with the field's end icon.
        MainNavActivity activity = openGroupsAs("anna@example.org", "anna1234");
        View details = openDetails(activity, "Lauftreff Spree");
        waitFor(() -> texts(details).contains("Kommentare (0)"));
        details.findViewById(R.id.write_new_comment).performClick();
        RecyclerView list = shownComments(activity);
        View comments = shownFragment(activity).getView();
        ((TextView) comments.findViewById(R.id.send_comment_input)).setText("Wer kommt Samstag mit?");
        // The send action sits on the Material text field's end icon, which is why the library's
        // id is used rather than an app id.
        comments.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        // The new row must carry both the author's name and the text just written.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && rows(list).get(0).contains("Anna"));
        assertTrue(rows(list).get(0).contains("Wer kommt Samstag mit?"));

        // Back on the details, the comment count must have risen to one.
        GroupsScreens.groupsNav(activity).popBackStack();
        waitFor(() -> shownFragment(activity).getView() != null
                && texts(shownFragment(activity).getView()).contains("Kommentare (1)"));
        shownFragment(activity).getView().findViewById(R.id.show_all_comments_button).performClick();
        RecyclerView all = shownComments(activity);
        waitFor(() -> all.getAdapter().getItemCount() == 1);
        // Deleting one's own comment asks for confirmation, then keeps the row in place with a
        // deleted notice instead of removing it, so the list still has one row.
        GroupsScreens.row(all, 0).itemView.findViewById(R.id.deleteComment).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(all).get(0).contains("Dieser Kommentar wurde gelöscht."));
    }

    @Test
    public void aCommentWrittenInTheAppShowsDatedWithItsAuthorToAnotherMember() throws Exception {
        // One account writes a comment, then its activity is torn down and the login dropped, so a
        // second account opens the same group in a fresh activity.
        MainNavActivity ben = openGroupsAs("ben@example.org", "ben12345");
        openDetails(ben, "Kochen mit Freunden").findViewById(R.id.write_new_comment).performClick();
        RecyclerView written = shownComments(ben);
        View comments = shownFragment(ben).getView();
        ((TextView) comments.findViewById(R.id.send_comment_input)).setText("Wer bringt den Wein mit?");
        comments.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        waitFor(() -> written.getAdapter().getItemCount() == 1);
        // The first activity is paused, stopped and destroyed before the logout, so only the
        // second account's activity is running afterwards.
        GroupsScreens.controller.pause().stop().destroy();
        GroupsScreens.forgetLogin();

        MainNavActivity clara = openGroupsAs("clara@example.org", "clara123");
        RecyclerView teaser = openDetails(clara, "Kochen mit Freunden").findViewById(R.id.comment_list_teaser);
        // The details' comment teaser shows the comment with its author's name; the wait covers
        // comments arriving live.
        waitFor(() -> teaser.getAdapter().getItemCount() == 1 && rows(teaser).get(0).contains("Ben"));
        String row = rows(teaser).get(0);
        // With (?s) the dot also crosses line breaks, and the pattern requires a timestamp
        // somewhere in the row: two-digit day and month, a four-digit year, then hours and
        // minutes.
        assertTrue(row, row.contains("Wer bringt den Wein mit?") && row.matches("(?s).*\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d.*"));
    }

    /**
     * Waits until the comments fragment is shown with a view, then returns its list; both the
     * write button and the show-all button lead here.
     */
    private static RecyclerView shownComments(MainNavActivity activity) throws Exception {
        waitFor(() -> shownFragment(activity) instanceof CommentsFragment && shownFragment(activity).getView() != null);
        return shownFragment(activity).getView().findViewById(R.id.comments_list);
    }

    @Test
    public void reportAGroupWithReasonAndText() throws Exception {
        // A member who did not create the group reports it; the report item appears only once the
        // details have loaded.
        MainNavActivity activity = openGroupsAs("ben@example.org", "ben12345");
        openDetails(activity, "Lauftreff Spree");
        waitFor(() -> GroupsScreens.menuItemVisible(activity, R.id.report_group));
        shadowOf(activity).clickMenuItem(R.id.report_group);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The dialog survives the activity's re-creation (a rotation, say).
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        // Recreate drops the dialog on screen and shows a restored one, so the wait compares
        // against the first dialog's instance to be sure the new one is used.
        GroupsScreens.controller.recreate();
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AutoCompleteTextView reason = dialog.findViewById(R.id.report_reason);
        // Three report reasons are offered.
        assertEquals(3, reason.getAdapter().getCount());
        // Passing false to setText keeps the dropdown from filtering and popping up; the test then
        // calls the item-click listener itself with position 0, the path a real pick would take.
        reason.setText("Spam", false);
        reason.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((TextView) dialog.findViewById(R.id.report_description)).setText("Nur Werbung");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Danke, wir prüfen die Meldung.".equals(ShadowToast.getTextOfLatestToast()));
        // The backend state holds the reason as a lower-case value that differs from the shown
        // label, together with the description text.
        String reports = backend.BackendServer.inspect("GroupsState");
        assertTrue(reports, reports.contains("\"reason\":\"spam\"") && reports.contains("Nur Werbung"));
    }

    @Test
    public void aSuperUserDeletesAnotherUsersComment() throws Exception {
        // A comment by another account is added straight to the comments collection of group 2,
        // the group opened below, so it reaches the app live without the UI writing it; the add is
        // not awaited, and the wait on the details' text covers its arrival.
        java.util.Map<String, Object> comment = new java.util.HashMap<>();
        comment.put("author_id", "102");
        comment.put("message", "Neue Spiele sind da.");
        com.google.firebase.firestore.FirebaseFirestore.getInstance().collection("groups").document("2")
                .collection("comments").add(comment);
        MainNavActivity activity = openGroupsAs("clara@example.org", "clara123");
        View details = openDetails(activity, "Brettspielabende");
        waitFor(() -> texts(details).contains("Neue Spiele sind da."));
        details.findViewById(R.id.show_all_comments_button).performClick();
        RecyclerView list = shownComments(activity);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A super user deletes someone else's comment through the same delete button and
        // confirmation as an author, and the row turns into the deleted notice.
        GroupsScreens.row(list, 0).itemView.findViewById(R.id.deleteComment).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(list).get(0).contains("Dieser Kommentar wurde gelöscht."));
    }
}

/*
 * Tests the profile screen of other users. Helpers open a profile by URL extra and wait until its
 * loading text is gone, and one clicks the friend button, optionally confirms the dialog, and
 * waits for the new label. Another logs in over HTTP as a different user and returns only a call's
 * status code. Further tests drive the profile visits screen through the main activity's
 * navigation controller. QueuedWork is shadowed from ActivityDetailsJobsTest so that queued report
 * work runs only when a test calls runWork, and the settings are cleared after each test so no
 * stored login carries over.
 */
package com.garsaria.spontacts.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.frontend.views.FriendsListView;
import com.garsaria.spontacts.model.FeatureFlag;
import com.garsaria.spontacts.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Jobs of other users' profiles (UserProfileActivity): open one from a list row (details, badges,
 * friends strip, mutual interests count, the visit recorded); send and cancel a friend request, the
 * other accepts, unfriend; block, unblock and report (the reasons of the user's link); message the user; the user's future and past
 * activities, friends and mutual interests; an unknown user shows "user not found"; profile visits
 * (ProfileVisitsFragment) as a preview with the upgrade for a basic user, the full list for a user
 * with PROFILEVISITS, whose row opens the visitor's profile.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ActivityDetailsJobsTest.QueuedWork.class)
public class UserProfileJobsTest extends AppTest {

    @org.junit.After
    public void forgetLogin() {
        // Clearing the settings removes the stored login, so the next test starts logged out and
        // logs in itself.
        SpontactsApp.getSettings().clearAll();
    }

    /** Anna logs in once the session that the application restored or opens has its API root. */
    private static void login() throws Exception {
        loginAs("anna@example.org", "anna1234");
    }

    private static UserProfileActivity open(String userPath) throws Exception {
        // The profile to show is named by its full URL on the backend, passed as the URL extra.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UserProfileActivity.class)
                .putExtra(UserProfileActivity.EXTRA_URL, backend.BackendServer.start() + userPath);
        return open(intent);
    }

    private static UserProfileActivity open(Intent intent) throws Exception {
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        // The profile counts as loaded once the loading text is GONE. A profile that never loads
        // keeps open() waiting.
        waitFor(() -> activity.findViewById(R.id.textViewLoadProfile).getVisibility() == View.GONE);
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the profile's friend button and waits for the reloaded profile to show the text. */
    private static void friendButton(UserProfileActivity activity, boolean confirm, String then) throws Exception {
        // When confirm is true, a confirmation dialog is expected right after the click, and its
        // positive button is pressed. The wait then ends when the button shows the expected label.
        activity.findViewById(R.id.buttonFriend).performClick();
        if (confirm) confirm();
        waitFor(() -> then.equals(text(activity, R.id.buttonFriend)));
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A call to the stand-in as another user, as that user's own app would make it. */
    static int callAs(String email, String password, String method, String path) throws Exception {
        // Logs in as the given user with a POST of the credentials to /token, just as the
        // application does.
        HttpURLConnection login = (HttpURLConnection) new URL(backend.BackendServer.start() + "/token").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = login.getOutputStream()) {
            out.write(("{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // The token is cut out of the answer with a regex capture, without parsing the JSON.
        String token = new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8).replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
        HttpURLConnection call = (HttpURLConnection) new URL(backend.BackendServer.start() + path).openConnection();
        call.setRequestMethod(method);
        call.setRequestProperty("Authorization", "Basic " + token);
        // getResponseCode sends the request. Only the status is returned, and the body is not
        // read.
        return call.getResponseCode();
    }

    @Test
    public void profileOpensFromAListRowWithDetailsFriendsAndMutualInterests() throws Exception {
        login();
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        androidx.appcompat.widget.SearchView search = friends.findViewById(R.id.user_search);
        // Submitting the query starts the search, and exactly one suggestion is expected.
        search.setQuery("clara", true);
        FriendsListView list = friends.findViewById(R.id.suggestion_list);
        waitFor(() -> list.getListView().getAdapter() != null && list.getListView().getAdapter().getCount() == 1);
        // A click on row 0 starts the profile with an intent. That intent is then built by open()
        // to check the real routing.
        list.getListView().performItemClick(null, 0, 0);
        Intent intent = nextStartedActivity();
        assertTrue(started(intent, UserProfileActivity.class));

        UserProfileActivity profile = open(intent);
        assertTrue(text(profile, R.id.textViewUserName).startsWith("Clara"));
        // The mutual interests text is the formatted string for a count of 1.
        assertEquals(profile.getString(R.string.userprofile_interests, 1), text(profile, R.id.textViewInterests));
        // The two users are already friends, so the button offers to unfriend.
        assertEquals(profile.getString(R.string.userprofile_unfriend), text(profile, R.id.buttonFriend));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.container_friends_fansites).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.container_gender).getVisibility());
        // The backend's recorded visits must contain the named entry, which shows that opening the
        // profile reported a visit.
        assertTrue(backend.BackendServer.inspect("Visits").contains("\"103:101\":1"));
    }

    @Test
    public void friendRequestIsSentCancelledAcceptedAndEnded() throws Exception {
        login();
        UserProfileActivity profile = open("/users/106");
        String add = profile.getString(R.string.userprofile_friend);
        String cancel = profile.getString(R.string.userprofile_friendrequest_cancel);
        assertEquals(add, text(profile, R.id.buttonFriend));
        // Sending a request needs no confirmation and turns the label into cancel. Cancelling does
        // need confirmation and turns it back, and a second request leaves it pending again.
        friendButton(profile, false, cancel);
        friendButton(profile, true, add);
        friendButton(profile, false, cancel);

        // The other user accepts the pending request through the API, and the server answers 200.
        assertEquals(200, callAs("felix@example.org", "felix123", "POST", "/users/101/friendship"));
        // A new profile screen is opened so the label comes from the server's updated friendship,
        // which then shows unfriend. Unfriending needs confirmation and turns the label back to
        // add.
        UserProfileActivity again = open("/users/106");
        assertEquals(again.getString(R.string.userprofile_unfriend), text(again, R.id.buttonFriend));
        friendButton(again, true, add);
    }

    @Test
    public void userIsBlockedUnblockedAndReported() throws Exception {
        // The shadowed queue is static and shared, so it is emptied first. That way runWork at 492
        // runs only this test's report.
        ActivityDetailsJobsTest.QueuedWork.queue.clear();
        login();
        UserProfileActivity profile = open("/users/106");
        // Blocking needs confirmation. Afterwards the block text reads unblock and the message
        // button shows the blocked text. Unblocking happens without a dialog.
        profile.findViewById(R.id.textViewBlock).performClick();
        confirm();
        waitFor(() -> profile.getString(R.string.userprofile_unblock).equals(text(profile, R.id.textViewBlock)));
        assertEquals(profile.getString(R.string.userprofile_blocked), text(profile, R.id.buttonMessage));
        profile.findViewById(R.id.textViewBlock).performClick();
        waitFor(() -> profile.getString(R.string.userprofile_block).equals(text(profile, R.id.textViewBlock)));

        profile.findViewById(R.id.textViewReport).performClick();
        // The report dialog is a DialogFragment, found by its tag once it is added.
        waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("ReportDialog") != null);
        androidx.fragment.app.DialogFragment report = (androidx.fragment.app.DialogFragment)
                profile.getSupportFragmentManager().findFragmentByTag("ReportDialog");
        report.getDialog().findViewById(R.id.button_reason).performClick();
        // The reasons come from the user's report_reasons link; the report goes through ApiService,
        // as the activity details' reports do.
        ListView reasons = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The reasons list holds three entries. Picking the first must copy its text onto the
        // reason button.
        assertEquals(3, reasons.getAdapter().getCount());
        reasons.performItemClick(null, 0, 0);
        assertEquals(reasons.getAdapter().getItem(0), ((TextView) report.getDialog().findViewById(R.id.button_reason)).getText().toString());
        ((AlertDialog) report.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The report is sent by the queued work, so runWork must run before the backend can have
        // received the report path.
        ActivityDetailsJobsTest.runWork();
        waitFor(() -> ActivityDetailsJobsTest.received("reports").contains("/users/106/report"));
    }

    @Test
    public void messageOpensTheChat() throws Exception {
        login();
        UserProfileActivity profile = open("/users/103");
        // The message button starts the chat directly, carrying the conversation as a serializable
        // extra.
        profile.findViewById(R.id.buttonMessage).performClick();
        Intent chat = nextStartedActivity();
        assertTrue(started(chat, MessageActivity.class));
        assertTrue(chat.getSerializableExtra("conversation") != null);
    }

    @Test
    public void activitiesFriendsAndMutualInterestsOfTheUser() throws Exception {
        login();
        UserProfileActivity profile = open("/users/103");

        // Future activities open in a UserActivitiesActivity, whose first organized activity is
        // the beer garden evening.
        profile.findViewById(R.id.layoutFutureActivities).performClick();
        Intent future = nextStartedActivity();
        assertTrue(started(future, UserActivitiesActivity.class));
        UserActivitiesActivity activities = Robolectric.buildActivity(UserActivitiesActivity.class, future).setup().get();
        android.widget.AbsListView organized = ((com.garsaria.spontacts.frontend.views.UserActivitiesListView)
                activities.findViewById(R.id.user_activity_list)).getListView();
        // Clara organizes the beer garden evening and, later, a series of runs (seed-stream.json).
        waitFor(() -> organized.getAdapter() != null && organized.getAdapter().getCount() > 0);
        assertEquals("Biergarten am Chinesischen Turm",
                ((com.garsaria.spontacts.model.Activity) organized.getAdapter().getItem(0)).getTitle());
        // Past activities use the same screen. Only its start URL differs, and it must carry
        // time=past.
        profile.findViewById(R.id.layoutPastActivities).performClick();
        Intent past = nextStartedActivity();
        UserActivitiesActivity pastActivities = Robolectric.buildActivity(UserActivitiesActivity.class, past).setup().get();
        assertTrue(((com.garsaria.spontacts.frontend.views.UserActivitiesListView) pastActivities.findViewById(R.id.user_activity_list))
                .getLeftStartUrl().contains("time=past"));

        // The friends strip opens this user's friends list, which holds one friend.
        profile.findViewById(R.id.container_friends_fansites).performClick();
        Intent friendsIntent = nextStartedActivity();
        assertTrue(started(friendsIntent, UserFriendsActivity.class));
        UserFriendsActivity friends = Robolectric.buildActivity(UserFriendsActivity.class, friendsIntent).setup().get();
        FriendsListView list = friends.findViewById(R.id.listFriends);
        waitFor(() -> list.getListView().getAdapter() != null && list.getListView().getAdapter().getCount() == 1);
        assertEquals("Anna", ((User) list.getListView().getAdapter().getItem(0)).getFirstName());

        // The interests text opens the mutual interests screen, and it shows exactly one category
        // group.
        profile.findViewById(R.id.textViewInterests).performClick();
        Intent interests = nextStartedActivity();
        assertTrue(started(interests, MutualInterestsActivity.class));
        MutualInterestsActivity mutual = Robolectric.buildActivity(MutualInterestsActivity.class, interests).setup().get();
        android.widget.ExpandableListView categories = mutual.findViewById(android.R.id.list);
        waitFor(() -> categories.getExpandableListAdapter() != null && categories.getExpandableListAdapter().getGroupCount() == 1);
    }

    @Test
    public void unknownUserShowsUserNotFound() throws Exception {
        login();
        // Built directly instead of through open(), which waits for a loaded profile. Here the
        // wait is for a dialog that shows the user-not-found error.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UserProfileActivity.class)
                .putExtra(UserProfileActivity.EXTRA_URL, backend.BackendServer.start() + "/users/999");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        String notFound = profile.getString(R.string.error_user_not_found);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(notFound, message.getText().toString());
    }

    /**
     * The one-element array hands the host activity back to the caller next to the list. The
     * caller needs it for the upgrade button and the navigation state.
     */
    private static RecyclerView openVisits(MainNavActivity[] host) throws Exception {
        MainNavActivity activity = Robolectric.buildActivity(MainNavActivity.class).setup().get();
        host[0] = activity;
        NavHostFragment nav = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host);
        // Navigation to the visits destination goes through the NavHostFragment's controller. The
        // wait ends once the list exists and has items.
        nav.getNavController().navigate(R.id.profileVisits);
        waitFor(() -> activity.findViewById(R.id.visits_list) != null
                && ((RecyclerView) activity.findViewById(R.id.visits_list)).getAdapter().getItemCount() > 0);
        return activity.findViewById(R.id.visits_list);
    }

    @Test
    public void basicUserSeesThePreviewAndTheUpgrade() throws Exception {
        login();
        MainNavActivity[] host = new MainNavActivity[1];
        RecyclerView list = openVisits(host);
        // Without the feature, the preview still holds five items.
        assertEquals(5, list.getAdapter().getItemCount());
        host[0].findViewById(R.id.visits_upgrade).performClick();
        waitFor(() -> true);
        NavHostFragment nav = (NavHostFragment) host[0].getSupportFragmentManager().findFragmentById(R.id.nav_host);
        // The upgrade button must navigate to the subscriptions destination.
        assertEquals(R.id.subscriptionsHostFragment, nav.getNavController().getCurrentDestination().getId());
        // upgrade type 1: the Plus tab
        waitFor(() -> host[0].findViewById(R.id.subscription_view_pager) != null);
        // The pager must open on page 1, the tab the upgrade points to.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) host[0].findViewById(R.id.subscription_view_pager)).getCurrentItem());
    }

    @Test
    public void userWithTheFeatureSeesAllVisitorsAndOpensOne() throws Exception {
        login();
        // Given by the test alone: the seed grants no paid feature.
        FeatureFlag flag = new FeatureFlag();
        flag.setName(FeatureFlag.Feature.PROFILEVISITS);
        flag.setActive(true);
        flag.setUsable(true);
        SpontactsApp.getSession().getMyProfile().getFeatureFlags().add(flag);
        assertTrue(SpontactsApp.getSession().getMyProfile().hasUsableFeature(FeatureFlag.Feature.PROFILEVISITS));
        MainNavActivity[] host = new MainNavActivity[1];
        RecyclerView list = openVisits(host);
        assertEquals(5, list.getAdapter().getItemCount());
        // A RecyclerView creates view holders only during layout. Without measure and layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Clicking the first visitor row starts that visitor's profile.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = nextStartedActivity();
        assertTrue(started(intent, UserProfileActivity.class));
        UserProfileActivity profile = open(intent);
        assertTrue(text(profile, R.id.textViewUserName).startsWith("Felix"));
    }
}

/*
 * Robolectric tests of the friend screens and the local friends cache. FriendsActivity's tabs are
 * chosen through its ViewPager: 0 is the friend finder, 1 the requests, 2 the Facebook tab and 3
 * the friend list. The helpers read first names from list adapters, click action views in freshly
 * built rows, confirm the latest dialog and read the cached friends through UserDataSource. The
 * Facebook tests pass through the consent panel first, and the cleanup after each test clears the
 * stored login, the SDK's access token and the database singleton.
 */
package com.garsaria.spontacts.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.frontend.views.FriendsListView;
import com.garsaria.spontacts.frontend.views.UserRowView;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.model.dao.UserDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs of the friend zone: the friend finder (suggestions, search, send a request); the requests
 * tab (accept, cancel with confirmation, unblock, show more); the friend list from the local cache
 * (filled by FriendsSynchronizer, filter, profile, unfriend); the Facebook tab's consent panel and,
 * once consent is given (remembered on the next visit), its connect (490), permissions (492) and
 * reconnect (491) panels and list;
 * FindFBFriendsActivity after a Facebook sign-up; logout empties the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest extends AppTest {

    /**
     * Settings and DBHelper are singletons that outlive the test's application: no stored login
     * and no database of this test's files reach the next test.
     */
    @org.junit.After
    public void forgetLoginAndDatabase() throws Exception {
        // Some tests set the Facebook SDK's current access token, which would otherwise still be
        // set in the next test.
        com.facebook.AccessToken.setCurrentAccessToken(null);
        SpontactsApp.getSettings().clearAll();
        // DBHelper keeps its instance in a private static field, so reflection closes the open
        // database and sets the field to null; the next use then opens a fresh one.
        java.lang.reflect.Field instance = com.garsaria.spontacts.db.DBHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The database is closed only if one was opened during the test.
        if (instance.get(null) != null) ((com.garsaria.spontacts.db.DBHelper) instance.get(null)).close();
        instance.set(null, null);
    }

    /**
     * Every adapter item is cast to User, so the helper suits only lists of users.
     */
    private static List<User> users(ListAdapter adapter) {
        List<User> users = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) users.add((User) adapter.getItem(i));
        return users;
    }

    /**
     * Joins the first names with single spaces; an empty list gives "", which the tests use to
     * detect an emptied list.
     */
    private static String names(FriendsListView list) {
        StringBuilder names = new StringBuilder();
        for (User user : users(list.getListView().getAdapter())) names.append(user.getFirstName()).append(' ');
        return names.toString().trim();
    }

    /**
     * The row is built fresh by getView and is not attached to the list; clicking its view with
     * the given id still runs that row's handler.
     */
    private static void tapAction(FriendsListView list, int position, int id) {
        android.widget.AbsListView listView = list.getListView();
        View row = listView.getAdapter().getView(position, null, listView);
        row.findViewById(id).performClick();
    }

    /**
     * Presses the positive button of the latest dialog, which must be an androidx AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Reads the friends cache straight from the local database; try-with-resources closes the
     * cursor even if an assert fails.
     */
    private static List<String> cachedFriends() {
        List<String> names = new ArrayList<>();
        try (Cursor c = new UserDataSource(SpontactsApp.getStaticApplicationContext()).getUserCursor()) {
            while (c.moveToNext()) names.add(UserDataSource.cursorToUser(c).getFirstName());
        }
        return names;
    }

    @Test
    public void friendFinderSuggestsSearchesAndSendsARequest() throws Exception {
        loginAs("anna@example.org", "anna1234");
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        FriendsListView list = activity.findViewById(R.id.suggestion_list);
        // The finder shows a single suggestion once loaded.
        waitFor(() -> "Felix".equals(names(list)));

        // Tapping the suggestion's actions sends a friend request, and the suggestion's status
        // changes to SENT.
        tapAction(list, 0, R.id.container_actions);
        waitFor(() -> User.FriendshipStatus.SENT.equals(users(list.getListView().getAdapter()).get(0).getFriendshipStatus()));

        androidx.appcompat.widget.SearchView search = activity.findViewById(R.id.user_search);
        // Submitting the query runs a search, and the user found already shows the SENT status of
        // an existing request.
        search.setQuery("eva", true);
        waitFor(() -> "Eva".equals(names(list)));
        assertEquals(User.FriendshipStatus.SENT, users(list.getListView().getAdapter()).get(0).getFriendshipStatus());
    }

    @Test
    public void requestsAcceptCancelUnblockAndShowMore() throws Exception {
        loginAs("anna@example.org", "anna1234");
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        FriendsListView incoming = activity.findViewById(R.id.listFriendsIncoming);
        FriendsListView outgoing = activity.findViewById(R.id.listFriendsOutgoing);
        FriendsListView blocked = activity.findViewById(R.id.listBlocked);
        // The wait ends only when all three lists have loaded.
        waitFor(() -> "Ben".equals(names(incoming)) && "Eva".equals(names(outgoing)) && "David".equals(names(blocked)));

        // The accept icon is the second of the pair of icons, the last child of the actions.
        android.widget.AbsListView in = incoming.getListView();
        android.view.ViewGroup actions = in.getAdapter().getView(0, null, in).findViewById(R.id.container_actions);
        ((android.view.ViewGroup) actions.getChildAt(actions.getChildCount() - 1)).getChildAt(1).performClick();
        // Accepting a request puts the new friend into the local cache.
        waitFor(() -> cachedFriends().contains("Ben"));

        // Cancelling the outgoing request and unblocking the blocked user each ask for
        // confirmation first.
        tapAction(outgoing, 0, R.id.container_actions);
        confirm();
        tapAction(blocked, 0, R.id.container_actions);
        confirm();
        waitFor(() -> names(outgoing).isEmpty() && names(blocked).isEmpty());

        activity.findViewById(R.id.buttonShowMoreIncoming).performClick();
        Intent more = nextStartedActivity();
        assertTrue(started(more, SimpleUserListActivity.class));
        // Show more opens the full list of received requests by the server URL it passes.
        assertEquals(backend.BackendServer.start() + "/profile/friends_received", more.getStringExtra("url"));
    }

    @Test
    public void friendListComesFromTheCacheFiltersOpensProfilesAndUnfriends() throws Exception {
        loginAs("anna@example.org", "anna1234");
        // The cache is filled after the login, before the screen is built, since the friend list
        // reads from the cache.
        waitFor(() -> cachedFriends().contains("Clara"));
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(3);
        // The friend tab's views exist only once the tab has been created, so the test waits for
        // its search view.
        waitFor(() -> activity.findViewById(R.id.friend_search) != null);
        ListView list = activity.findViewById(R.id.friends_list);
        waitFor(() -> list.getAdapter().getCount() == 1);

        ((androidx.appcompat.widget.SearchView) activity.findViewById(R.id.friend_search)).setQuery("xyz", false);
        waitFor(() -> list.getAdapter().getCount() == 0);
        ((androidx.appcompat.widget.SearchView) activity.findViewById(R.id.friend_search)).setQuery("cla", false);
        waitFor(() -> list.getAdapter().getCount() == 1);

        View row = list.getAdapter().getView(0, null, list);
        // Clicking the row opens the friend's profile by its URL.
        list.performItemClick(row, 0, 0);
        Intent profile = nextStartedActivity();
        assertEquals(backend.BackendServer.start() + "/users/103", profile.getStringExtra("url"));

        // A long click shows a menu dialog, whose second entry unfriends after a confirmation.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu.getListView()).performItemClick(1);
        confirm();
        // Unfriending empties both the cache and the list.
        waitFor(() -> cachedFriends().isEmpty() && list.getAdapter().getCount() == 0);
    }

    @Test
    public void facebookTabAsksForConsentFirst() throws Exception {
        loginAs("ben@example.org", "ben12345");
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The consent panel is checked only after it has been inflated.
        waitFor(() -> activity.findViewById(R.id.layoutFbConsent) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutFbConsent).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fb_friends_list).getVisibility());
    }

    /** The Facebook tab after the consent its panel asks for. */
    private static FriendsActivity facebookTabWithConsent(String email, String password) throws Exception {
        // startConsentServer runs before the login.
        startConsentServer();
        loginAs(email, password);
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        waitFor(() -> activity.findViewById(R.id.buttonFbConsent) != null);
        // The latest dialog is remembered before the click, so the wait can tell when the consent
        // dialog appears.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.buttonFbConsent).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        confirm();
        return activity;
    }

    private static boolean shows(FriendsActivity activity, int panel) {
        return activity.findViewById(panel).getVisibility() == View.VISIBLE;
    }

    @Test
    public void facebookTabConnectsAndAsksForTheFriendsPermission() throws Exception {
        FriendsActivity activity = facebookTabWithConsent("anna@example.org", "anna1234");
        waitFor(() -> shows(activity, R.id.layoutFBConnect));

        // The token set before the connect button differs from the one set before the permissions
        // button; after the first the tab shows the permissions panel, after the second the
        // friends list.
        com.facebook.AccessToken.setCurrentAccessToken(new com.facebook.AccessToken("fb-token-anna-basic", "app", "100000000000101"));
        activity.findViewById(R.id.buttonFacebook).performClick();
        waitFor(() -> shows(activity, R.id.layoutPermissions) && !shows(activity, R.id.layoutFBConnect));

        com.facebook.AccessToken.setCurrentAccessToken(new com.facebook.AccessToken("fb-token-anna", "app", "100000000000101"));
        activity.findViewById(R.id.buttonPermissions).performClick();
        FriendsListView list = activity.findViewById(R.id.fb_friends_list);
        waitFor(() -> shows(activity, R.id.fb_friends_list) && !names(list).isEmpty());
        assertTrue(names(list), names(list).contains("Ben"));
    }

    @Test
    public void facebookTabAsksToReconnectAnExpiredLink() throws Exception {
        // For this account the tab shows the reconnect panel instead of the list.
        FriendsActivity activity = facebookTabWithConsent("clara@example.org", "clara123");
        waitFor(() -> shows(activity, R.id.layoutReconnect));
        assertEquals(View.GONE, activity.findViewById(R.id.fb_friends_list).getVisibility());

        // The next visit remembers the consent: no consent panel, the tab loads at once.
        FriendsActivity again = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        ((ViewPager) again.findViewById(R.id.viewpager)).setCurrentItem(2);
        // A second screen in the same test, under the same login, skips the consent panel and
        // shows the reconnect panel again.
        waitFor(() -> again.findViewById(R.id.layoutReconnect) != null && shows(again, R.id.layoutReconnect));
        assertEquals(View.GONE, again.findViewById(R.id.layoutFbConsent).getVisibility());
    }

    @Test
    public void findFacebookFriendsListsThemAndDoneOpensTheMainScreen() throws Exception {
        loginAs("ben@example.org", "ben12345");
        // The screen lists the user's Facebook friends once they have loaded.
        FindFBFriendsActivity activity = Robolectric.buildActivity(FindFBFriendsActivity.class).setup().get();
        FriendsListView list = activity.findViewById(R.id.listFBFriends);
        waitFor(() -> "David".equals(names(list)));

        // Done must start the main screen.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        assertTrue(started(nextStartedActivity(), MainNavActivity.class));
    }

    @Test
    public void logoutEmptiesTheFriendsCache() throws Exception {
        // loginAs returns the session, which is needed for the logout below.
        com.garsaria.spontacts.client.Session session = loginAs("anna@example.org", "anna1234");
        waitFor(() -> cachedFriends().contains("Clara"));
        bolts.Task<?> logout = session.logout();
        waitFor(logout::isCompleted);
        // After the logout completes, the cache must be emptied.
        waitFor(() -> cachedFriends().isEmpty());
    }
}

/*
 * Robolectric tests for the Groups tab's overview: the paged list of all groups with pull to
 * refresh, the Mine view's created and joined lists with their empty texts, the filter dialog with
 * its reset, and the disabled state set by remote config. Each test opens the tab through
 * GroupsScreens, then polls the list adapter until the expected counts arrive. Two tests reach
 * private fields by reflection: the swipe layout's refresh listener, to trigger a refresh without
 * a gesture, and the remote config's value map, to switch groups off and back on.
 */
package com.garsaria.spontacts.groups;

import static com.garsaria.spontacts.groups.GroupsScreens.graphqlAs;
import static com.garsaria.spontacts.groups.GroupsScreens.openGroupsAs;
import static com.garsaria.spontacts.groups.GroupsScreens.rows;
import static com.garsaria.spontacts.groups.GroupsScreens.shownFragment;
import static com.garsaria.spontacts.groups.GroupsScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.groups.filter.GroupFilterFragment;
import com.garsaria.spontacts.module.group.GroupsDisabledFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Jobs of the Groups tab: all groups paged with pull to refresh, Mine with created and joined
 * groups and their empty states; the filter by place and categories and its reset; the sunset info
 * while remote config disables groups.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsOverviewJobsTest extends AppTest {

    /**
     * Signs out after each test so the next one starts without a Firebase user.
     */
    @org.junit.After
    public void forgetLogin() throws Exception {
        GroupsScreens.forgetLogin();
    }

    @Test
    public void allGroupsArePagedAndRefreshedAndMineShowsCreatedAndJoined() throws Exception {
        MainNavActivity activity = openGroupsAs("anna@example.org", "anna1234");
        RecyclerView list = activity.findViewById(R.id.list);
        // The first page holds at least ten groups; scrolling to row 9 makes the list fetch the
        // next page, which brings the total to twelve.
        waitFor(() -> list.getAdapter().getItemCount() >= 10);
        GroupsScreens.row(list, 9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // The list is newest first, so the group deleted next is the one at the top now.
        assertTrue(rows(list).get(0).contains("Klettern in der Halle"));

        // Meanwhile Ben deletes his newest group; a pull to refresh shows the list without it.
        graphqlAs("ben@example.org", "ben12345", "DeleteGroup", "{\"groupId\":\"12\"}");
        // SwipeRefreshLayout calls its listener only from a user gesture, so the listener is read
        // from the private mListener field and invoked directly; setRefreshing(true) first sets
        // the spinner the screen is expected to clear.
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Refresh reloads from the first page: the spinner stops, eleven groups remain, and the
        // next-newest group moves to the top.
        waitFor(() -> !swipe.isRefreshing() && list.getAdapter().getItemCount() == 11);
        assertTrue(rows(list).get(0).contains("Museumsbesuche"));

        // The first list of the Mine view holds the created groups; this account created one group
        // and joined none, so only the empty text for joined groups shows.
        View mine = GroupsScreens.mineView(activity);
        RecyclerView created = GroupsScreens.lists(mine).get(0);
        waitFor(() -> created.getAdapter() != null && created.getAdapter().getItemCount() == 1);
        assertTrue(rows(created).get(0).contains("Lauftreff Spree"));
        assertFalse(texts(mine).contains("Du hast noch keine Gruppe erstellt."));
        assertTrue(texts(mine).contains("Du bist noch keiner Gruppe beigetreten."));
    }

    @Test
    public void filterByPlaceAndCategoryThenReset() throws Exception {
        MainNavActivity activity = openGroupsAs("anna@example.org", "anna1234");
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() >= 10);

        // Opens the filter dialog from the toolbar; shownFilter finds it only once its dialog is
        // showing.
        shadowOf(activity).clickMenuItem(R.id.filter_menu_item);
        waitFor(() -> shownFilter(activity) != null);
        // The dialog's views live in the dialog window, so they are reached through the root view
        // of a known child.
        View dialog = shownFilter(activity).getDialog().findViewById(R.id.checkboxContainer).getRootView();
        LinearLayout boxes = dialog.findViewById(R.id.checkboxContainer);
        // Five category checkboxes load asynchronously; only the Sport box is ticked.
        waitFor(() -> boxes.getChildCount() == 5);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            CheckBox box = (CheckBox) boxes.getChildAt(i);
            if (box.getText().toString().equals("Sport")) box.performClick();
        }
        TextView place = dialog.findViewById(R.id.groupPlaceFilter);
        place.setText("Hamburg");
        // Typing a place fills the field's autocomplete adapter, so the test waits for a
        // suggestion before applying.
        waitFor(() -> ((android.widget.AutoCompleteTextView) place).getAdapter().getCount() > 0);
        dialog.findViewById(R.id.applyButton).performClick();
        // Place and category together leave a single group.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(rows(list).get(0).contains("Fußball im Park"));

        shadowOf(activity).clickMenuItem(R.id.filter_menu_item);
        waitFor(() -> shownFilter(activity) != null);
        // Reset clears both filters, and the full first page comes back.
        shownFilter(activity).getDialog().findViewById(R.id.resetButton).performClick();
        waitFor(() -> list.getAdapter().getItemCount() >= 10);
    }

    /**
     * Searches the Groups host's child fragments for a filter dialog that is showing; callers poll
     * until the result is no longer null.
     */
    private static DialogFragment shownFilter(MainNavActivity activity) {
        for (androidx.fragment.app.Fragment f : GroupsScreens.groupsHost(activity).getChildFragmentManager().getFragments()) {
            if (f instanceof GroupFilterFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) return (DialogFragment) f;
        }
        return null;
    }

    @Test
    public void groupsTabShowsSunsetInfoWhileGroupsAreDisabled() throws Exception {
        // The config's values are kept in a private map; writing to it changes what the app reads
        // without a fetch.
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        Field values = FirebaseRemoteConfig.class.getDeclaredField("values");
        values.setAccessible(true);
        @SuppressWarnings("unchecked") Map<String, String> map = (Map<String, String>) values.get(config);
        // Login and activity setup run while groups are still enabled; the flag flips only before
        // switching to the Groups tab.
        loginAs("anna@example.org", "anna1234");
        MainNavActivity activity = Robolectric.buildActivity(MainNavActivity.class).setup().get();
        map.put("group_sunset_enabled", "true");
        try {
            ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.page_groups);
            // While groups are disabled, the tab shows the sunset info instead of the groups
            // navigation host.
            waitFor(() -> activity.findViewById(R.id.groups_disabled_title) != null);
            assertFalse(activity.findViewById(R.id.groups_nav_host) != null);
        } finally {
            // Restoring the flag in finally keeps later tests, which get the same config instance
            // from getInstance, from seeing groups disabled.
            map.put("group_sunset_enabled", "false");
        }
    }
}

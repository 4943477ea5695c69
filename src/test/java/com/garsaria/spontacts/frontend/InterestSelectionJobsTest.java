/*
 * Checks the interest editor end to end: it logs in, builds the activity, taps a sub-category,
 * runs the activity through stop and restart, presses back and reads the profile stored on the
 * server. storedInterests returns the saved ids in stored order, so the exact list comparisons
 * also catch an interest saved twice. tap finds group and child rows by the "text" entry of the
 * adapter's maps.
 */
package com.garsaria.spontacts.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.fasterxml.jackson.databind.JsonNode;
import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.frontend.profile.ProfileAccessDataJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Job: edit the own interests. The categories come with their sub-categories; a tapped
 * sub-category is saved with the profile on back, each chosen one once, also after the screen
 * was stopped and started again; back without a change saves nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class InterestSelectionJobsTest extends AppTest {

    /**
     * Collects the id of each entry of the stored profile's interests array, in order. A duplicate
     * save would show up as a repeated id.
     */
    private static List<Long> storedInterests() throws Exception {
        List<Long> ids = new ArrayList<>();
        for (JsonNode category : ProfileAccessDataJobsTest.storedProfile().get("interests")) ids.add(category.get("id").asLong());
        return ids;
    }

    /** Taps the child of the group with these titles. */
    private static void tap(ExpandableListView list, String group, String child) {
        // Expects the adapter's groups and children to be maps with a "text" entry. A title that
        // matches nothing clicks nothing, and a repeated title is clicked once for each match.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (!group.equals(((java.util.Map<?, ?>) adapter.getGroup(g)).get("text"))) continue;
            // The group is expanded first, since a child has a flat list position only while its
            // group is open.
            list.expandGroup(g);
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (!child.equals(((java.util.Map<?, ?>) adapter.getChild(g, c)).get("text"))) continue;
                View row = adapter.getChildView(g, c, false, null, list);
                // The list's item click uses the flat index to find group and child again.
                list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
            }
        }
    }

    @Test
    public void chosenInterestsAreSavedOnceOnBack() throws Exception {
        loginAs("anna@example.org", "anna1234");
        ActivityController<InterestSelectionActivity> controller = Robolectric.buildActivity(InterestSelectionActivity.class).setup();
        InterestSelectionActivity activity = controller.get();
        ExpandableListView list = activity.findViewById(android.R.id.list);
        waitFor(() -> list.getExpandableListAdapter() != null);
        // A stop and restart before any tap checks that the loaded list survives a lifecycle
        // cycle.
        controller.pause().stop().restart().start().resume();
        // The condition holds at once, so this only lets waitFor process pending work once before
        // going on.
        waitFor(() -> true);

        tap(list, "Sport", "Fußball");
        // a restart keeps the unsaved pick
        controller.pause().stop().restart().start().resume();
        waitFor(() -> true);
        activity.onBackPressed();
        waitFor(activity::isFinishing);
        // A single tap leaves two ids, each saved once, even after two restarts.
        assertEquals(List.of(11L, 12L), storedInterests());
        // The session's cached profile holds the same number of interests as the server.
        assertEquals(2, SpontactsApp.getSession().getMyProfile().getInterests().size());

        InterestSelectionActivity again = Robolectric.buildActivity(InterestSelectionActivity.class).setup().get();
        ExpandableListView shown = again.findViewById(android.R.id.list);
        waitFor(() -> shown.getExpandableListAdapter() != null);
        again.onBackPressed();
        // With nothing changed, back finishes at once without waiting for a save, and the stored
        // list stays the same.
        assertTrue(again.isFinishing());
        assertEquals(List.of(11L, 12L), storedInterests());
    }
}

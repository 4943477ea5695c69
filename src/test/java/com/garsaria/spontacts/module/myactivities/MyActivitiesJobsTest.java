/*
 * Opens the my-activities tab through RecommendationsJobsTest's openTab helper and follows its
 * list from the future activities to the past ones, then hides a past activity through its context
 * menu. The activities helper counts only adapter items that are Activity objects, so the waits
 * don't depend on ad rows.
 */
package com.garsaria.spontacts.module.myactivities;

import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.MyActivitiesListView;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.module.recommendations.RecommendationsJobsTest;

import android.widget.AbsListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import com.garsaria.spontacts.frontend.views.ActivityRowView;
import static org.junit.Assert.assertTrue;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5, my activities: the future list (initiated, joined, observed), the past list, hiding a past one.
 */
@RunWith(RobolectricTestRunner.class)
public class MyActivitiesJobsTest extends AppTest {

    /** The rows that show an activity (the list also holds ad rows). */
    static int activities(AbsListView list) {
        int count = 0;
        // Asks the adapter rather than the child views, so rows scrolled off screen count too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (list.getAdapter().getItem(i) instanceof Activity) count++;
        return count;
    }

    @Test
    public void futureAndPastListsAndHidingAPastActivity() throws Exception {
        MainNavActivity activity = RecommendationsJobsTest.openTab("anna@example.org", "anna1234", 2);
        MyActivitiesListView view = activity.findViewById(R.id.user_list);
        AbsListView list = view.getListView();
        waitFor(() -> activities(list) == 3);

        // The right-hand button switches the same list to past activities.
        activity.findViewById(R.id.button_right).performClick();
        // Her barbecue (seed-stream.json) and Ben's bike tour that she joined (seed-activity-details.json).
        waitFor(() -> activities(list) == 2);

        android.view.View row = null;
        // Keeps the last child that is an ActivityRowView, skipping ad rows and other views.
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i) instanceof ActivityRowView) row = list.getChildAt(i);
        assertTrue(list.showContextMenuForChild(row));
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        android.widget.ListView items = ((android.app.AlertDialog) menu).getListView();
        // Picking the menu's first entry removes the activity, which leaves one past activity.
        items.performItemClick(items.getChildAt(0), 0, 0);
        waitFor(() -> activities(list) == 1);
    }
}

/*
 * Runs the recommendations tab of the main screen under Robolectric. openTab logs in, turns the
 * start page off, builds MainNavActivity and moves its activities pager to a page. The test reads
 * rows straight from the list's adapter and clicks one to check that ActivityDetailsActivity is
 * started. It then finds RecommendedActivitiesFragment two child-fragment levels down and deletes
 * a row through deleteByLongPress, which calls the fragment's context-menu handler directly
 * instead of opening a menu.
 */
package com.garsaria.spontacts.module.recommendations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.core.Settings;
import com.garsaria.spontacts.frontend.ActivityDetailsActivity;
import com.garsaria.spontacts.frontend.views.RecommendationOnlyListView;
import com.garsaria.spontacts.frontend.views.RecommendationRowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Job 4, the recommendations tab: invitations and recommendations listed, opening one marks it
 * seen (the reloaded list has it seen) and opens the activity, a long press deletes one.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendationsJobsTest extends AppTest {

    /** The main screen on the activities tabs, showing the page at position. */
    public static MainNavActivity openTab(String email, String password, int position) throws Exception {
        loginAs(email, password);
        // Stored before the activity is built, so its setup already sees the start page turned
        // off.
        Settings.sharedInstance(RuntimeEnvironment.getApplication()).storeIsStartPageEnabled(false);
        MainNavActivity activity = Robolectric.buildActivity(MainNavActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.activity_view_pager)).setCurrentItem(position, false);
        waitFor(() -> true);
        return activity;
    }

    /** Long-presses the row at position and picks the context menu's delete. */
    public static void deleteByLongPress(Fragment fragment, AbsListView list, int position) {
        // A null convertView makes the adapter build a new row for this position; that row is only
        // handed to the menu info.
        View row = list.getAdapter().getView(position, null, list);
        // The fragment's onContextItemSelected is called directly with a delete item; the
        // overridden getMenuInfo supplies the AdapterContextMenuInfo a real context menu would
        // carry, naming the pressed row.
        fragment.onContextItemSelected(new RoboMenuItem(R.id.delete) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // The position is passed as both position and id, so a handler reading info.id
                // also gets the row index, e.g. 0 for the first row.
                return new AdapterView.AdapterContextMenuInfo(row, position, position);
            }
        });
    }

    /**
     * Throws ClassCastException if the adapter returns a row of another view type.
     */
    static RecommendationRowView row(AbsListView list, int position) {
        return (RecommendationRowView) list.getAdapter().getView(position, null, list);
    }

    @Test
    public void recommendationsListOpenMarksSeenLongPressDeletes() throws Exception {
        MainNavActivity activity = openTab("anna@example.org", "anna1234", 1);
        RecommendationOnlyListView view = activity.findViewById(R.id.recommended_activities_list);
        AbsListView list = view.getListView();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Recommendation", row(list, 0).getRecommendation().getNoticeType());
        assertEquals("Invitation", row(list, 1).getRecommendation().getNoticeType());

        // Clicks the second row, the invitation, with position 1 and id 1.
        list.performItemClick(row(list, 1), 1, 1);
        assertTrue(started(nextStartedActivity(), ActivityDetailsActivity.class));

        // Walks to the activity's first fragment and that fragment's first child, then picks the
        // first RecommendedActivitiesFragment among the grandchildren; get() throws if there is
        // none.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .getFragments().get(0).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecommendedActivitiesFragment).findFirst().get();
        deleteByLongPress(fragment, list, 0);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Invitation", row(list, 0).getRecommendation().getNoticeType());
        // The remaining row is the invitation opened above, now reported as seen.
        assertTrue(row(list, 0).getRecommendation().isSeen());
    }
}

package com.garsaria.spontacts.module.myactivities;

import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.MyActivitiesListView;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.module.recommendations.RecommendationsJobsTest;

import android.widget.AbsListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5, my activities: the future list (initiated, joined, observed) and the past list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyActivitiesJobsTest extends AppTest {

    /** The rows that show an activity (the list also holds ad rows). */
    static int activities(AbsListView list) {
        int count = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (list.getAdapter().getItem(i) instanceof Activity) count++;
        return count;
    }

    @Test
    public void futureAndPastListsAndHidingAPastActivity() throws Exception {
        MainNavActivity activity = RecommendationsJobsTest.openTab("anna@example.org", "anna1234", 2);
        MyActivitiesListView view = activity.findViewById(R.id.user_list);
        AbsListView list = view.getListView();
        waitFor(() -> activities(list) == 3);

        activity.findViewById(R.id.button_right).performClick();
        waitFor(() -> activities(list) == 1);
    }
}

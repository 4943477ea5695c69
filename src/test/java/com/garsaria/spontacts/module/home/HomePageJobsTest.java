/*
 * Opens MainNavActivity on the home page for a logged-in user and checks its content once the
 * nearby count has loaded. It then checks two ways out: the create button's wizard entry, and a
 * quick date that switches to the activities tab. shownPage reads the fragment the navigation host
 * currently shows, and the quick-date check reads the filter from that fragment's arguments.
 */
package com.garsaria.spontacts.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.activityaddedit.ActivityAddWizardActivity;
import com.garsaria.spontacts.model.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1 of the home page: greeting, category tiles, the nearby count with the quick dates, a quick
 * date opening the activities tab filtered, and the create button's wizard entry.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageJobsTest extends AppTest {

    public static Fragment shownPage(MainNavActivity activity) {
        // The nav host's child fragment manager holds the destination fragments, and its primary
        // navigation fragment is the one on screen.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void homeShowsCountAndQuickDateOpensTheFilteredStream() throws Exception {
        loginAs("anna@example.org", "anna1234");
        // Location is granted before the activity is built, so the home page can load the nearby
        // count without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainNavActivity activity = Robolectric.buildActivity(MainNavActivity.class).setup().get();
        TextView count = activity.findViewById(R.id.textViewActivities);
        // The count arrives from the backend after setup, so the test waits for it before checking
        // the rest.
        waitFor(() -> count.getText().toString().contains("21"));

        assertTrue(((TextView) activity.findViewById(R.id.textViewSalutation)).getText().toString().contains("Anna"));
        assertEquals(3, ((android.view.ViewGroup) activity.findViewById(R.id.categoryContainer)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.quick_date_container).getVisibility());

        activity.findViewById(R.id.floating_button_create_activity).performClick();
        waitFor(() -> true); // ButterKnife takes the next click once the main looper ran
        // The create button opens a choice whose wizard button starts ActivityAddWizardActivity.
        activity.findViewById(R.id.button_wizard).performClick();
        assertTrue(started(nextStartedActivity(), ActivityAddWizardActivity.class));

        activity.findViewById(R.id.layoutTomorrow).performClick();
        // Switching tabs goes through navigation, which finishes on a later looper pass.
        waitFor(() -> shownPage(activity) instanceof ActivitiesTabFragment);
        Filter filter = ((ActivitiesTabFragment) shownPage(activity)).getArgs().getFilter();
        assertEquals(Filter.QuickDate.TOMORROW, filter.getQuickDate());
    }
}

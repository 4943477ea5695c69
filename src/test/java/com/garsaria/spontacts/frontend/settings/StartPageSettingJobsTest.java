/*
 * Checks that turning off the start page switch makes a newly created main activity open on the
 * activities tabs. The switch is flipped through its own screen, and the effect is only observed
 * by building a fresh MainNavActivity afterwards.
 */
package com.garsaria.spontacts.frontend.settings;

import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.module.home.ActivitiesTabFragment;
import com.garsaria.spontacts.module.home.HomePageJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 6, the start page setting: switched off, the app opens on the activities tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPageSettingJobsTest extends AppTest {

    @Test
    public void startPageOffOpensTheActivitiesTabs() throws Exception {
        loginAs("clara@example.org", "clara123");
        SettingsStartPageActivity settings = Robolectric.buildActivity(SettingsStartPageActivity.class).setup().get();
        Switch toggle = settings.findViewById(R.id.switch_welcome_page);
        // The switch must start out on for this user. Otherwise the click below would turn it on,
        // and the test would not cover the off case.
        assertTrue(toggle.isChecked());
        toggle.performClick();

        MainNavActivity main = Robolectric.buildActivity(MainNavActivity.class).setup().get();
        // Uses the helper from HomePageJobsTest to read the fragment currently shown, and waits
        // because the page choice may settle after setup.
        waitFor(() -> HomePageJobsTest.shownPage(main) instanceof ActivitiesTabFragment);
    }
}

/*
 * Drives the logged-in start in Robolectric. A seeded session is created first. The splash
 * activity is then built, with or without a VIEW intent, and the activity it starts must be the
 * main screen carrying the same URI. The main screen is built from that intent. The current page
 * is read as the navigation host's primary fragment, and the tests poll it with waitFor rather
 * than asserting on it at once.
 */
package com.garsaria.spontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.garsaria.spontacts.frontend.SplashActivity;
import com.garsaria.spontacts.module.conversation.ConversationsFragment;
import com.garsaria.spontacts.module.group.GroupsConversationsFragment;
import com.garsaria.spontacts.module.group.GroupsDisabledFragment;
import com.garsaria.spontacts.module.home.HomeFragment;
import com.garsaria.spontacts.module.profile.ProfileFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: start logged in: the splash goes straight to the main screen, whose bottom navigation
 * switches between the four pages; a deep link the splash receives reaches the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainNavigationTest extends AppTest {

    /**
     * The nav host's child fragment manager marks the shown destination as its primary navigation
     * fragment. This is null until the first destination is attached, which is why
     * mainScreenFromSplash waits for a non-null result before returning.
     */
    private static Fragment page(MainNavActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static MainNavActivity mainScreenFromSplash(Uri data) throws Exception {
        Intent launch = new Intent(Intent.ACTION_VIEW, data);
        // With a null URI the splash is built with Robolectric's default intent. With a URI it
        // receives the ACTION_VIEW intent.
        Robolectric.buildActivity(SplashActivity.class, data == null ? null : launch).setup();
        Intent next = nextStartedActivity();
        assertTrue(next.toString(), started(next, MainNavActivity.class));
        // assertEquals passes on two nulls, so a plain start requires the forwarded intent to
        // carry no data. A deep link must pass on its exact URI.
        assertEquals(data, next.getData());
        // The main screen is built from the very intent the splash started, so whatever the splash
        // forwarded reaches it.
        MainNavActivity main = Robolectric.buildActivity(MainNavActivity.class, next).setup().get();
        waitFor(() -> page(main) != null);
        return main;
    }

    @Test
    public void loggedInStartShowsTheMainScreenAndItsFourPages() throws Exception {
        loginAs("anna@example.org", "anna1234");
        MainNavActivity main = mainScreenFromSplash(null);
        assertTrue(String.valueOf(page(main)), page(main) instanceof HomeFragment);

        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(R.id.page_groups);
        // The groups item may lead to either of two fragments, so either is accepted here.
        waitFor(() -> page(main) instanceof GroupsConversationsFragment || page(main) instanceof GroupsDisabledFragment);
        navigation.setSelectedItemId(R.id.page_conversations);
        waitFor(() -> page(main) instanceof ConversationsFragment);
        navigation.setSelectedItemId(R.id.page_profile);
        waitFor(() -> page(main) instanceof ProfileFragment);
        navigation.setSelectedItemId(R.id.page_home);
        waitFor(() -> page(main) instanceof HomeFragment);
        // Coming back to home re-creates the page, and its salutation must still show the
        // logged-in seed user's greeting.
        assertEquals("Hallo Anna!", main.<android.widget.TextView>findViewById(R.id.textViewSalutation).getText().toString());
    }

    @Test
    public void deepLinkOfALoggedInUserOpensItsPage() throws Exception {
        loginAs("anna@example.org", "anna1234");
        MainNavActivity main = mainScreenFromSplash(Uri.parse("spontacts://conversations"));
        assertTrue(String.valueOf(page(main)), page(main) instanceof ConversationsFragment);
        // The deep link must also move the bottom navigation's selection, not only swap the shown
        // fragment.
        assertEquals(R.id.page_conversations, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getSelectedItemId());
    }
}

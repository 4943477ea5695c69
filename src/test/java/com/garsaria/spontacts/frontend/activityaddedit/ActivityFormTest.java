package com.garsaria.spontacts.frontend.activityaddedit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.core.Settings;
import com.garsaria.spontacts.frontend.CategorySelectionActivity;
import com.garsaria.spontacts.model.Activity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Function;

import backend.BackendServer;

/** Helpers of the tests of the activity forms: opening them, picking a category and a place, the stand-in's state. */
abstract class ActivityFormTest extends AppTest {

    /** The stored login outlives the test in the settings' singleton; the next test starts logged out. */
    @After
    public void forgetLogin() {
        Settings.sharedInstance(RuntimeEnvironment.getApplication()).clearAll();
    }

    static ActivityAddEditActivity open(ActivityAddEditActivity.Mode mode, Activity activity) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddEditActivity.class)
                .putExtra(ActivityAddEditActivity.Companion.getKEY_MODE(), mode);
        if (activity != null) intent.putExtra(ActivityAddEditActivity.Companion.getKEY_ACTIVITY(), activity);
        return Robolectric.buildActivity(ActivityAddEditActivity.class, intent).setup().get();
    }

    /** Answers the category screen that the click opened with the user's first interest (Sport). */
    static void pickCategory(android.app.Activity screen, android.view.View categoryContainer) throws Exception {
        categoryContainer.performClick();
        Intent request = nextStartedActivity();
        assertTrue(started(request, CategorySelectionActivity.class));
        shadowOf(screen).receiveResult(request, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("category", SpontactsApp.getSession().getMyProfile().getInterests().get(0)));
    }

    /** Types into a place field and takes the Places stand-in's suggestion that holds the query. */
    static void pickPlace(AutoCompleteTextView location, Activity model, String query) throws Exception {
        location.setText(query);
        int[] found = {-1};
        waitFor(() -> {
            for (int i = 0; i < location.getAdapter().getCount(); i++) {
                if (String.valueOf(location.getAdapter().getItem(i)).contains(query)) found[0] = i;
            }
            return found[0] >= 0;
        });
        location.getOnItemClickListener().onItemClick(null, null, found[0], 0);
        waitFor(() -> model.getVenue() != null);
    }

    /** The activities as the stand-in stores them. */
    static JsonNode storedActivities() throws Exception {
        return new ObjectMapper().readTree(BackendServer.inspect("Edits"));
    }

    /** The invitations and recommendations the stand-in received (ActivityDetailRoutes records them). */
    @SuppressWarnings("unchecked")
    static JsonNode passedOn() throws Exception {
        return new ObjectMapper().readTree(((Function<String, String>) System.getProperties().get("backend.activityDetails")).apply("recommendations"));
    }

    /** The stand-in's stored activity behind a self link. */
    static JsonNode stored(String url) throws Exception {
        for (JsonNode a : storedActivities()) {
            if (url.endsWith("/activities/" + a.get("id").asText())) return a;
        }
        throw new AssertionError("no activity at " + url);
    }
}

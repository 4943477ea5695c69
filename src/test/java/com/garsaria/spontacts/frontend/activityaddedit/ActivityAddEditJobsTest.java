/*
 * Drives the add/edit form and the screens around it as a user would, then checks the activity
 * that the test backend stored. A form is filled with a title, a category and a place, then saved.
 * The save starts the details screen, and the activity is looked up by that screen's URL. Started
 * screens are taken from a queue with nextStartedActivity, and screens that answer for a result
 * are built by hand from the started intent and fed back with receiveResult, so the order of
 * clicks and reads matters. Every test logs in first, because picking a category reads the
 * session's profile.
 */
package com.garsaria.spontacts.frontend.activityaddedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.frontend.ActivityDetailsActivity;
import com.garsaria.spontacts.frontend.RecommendActivity;
import com.garsaria.spontacts.frontend.views.FriendsListView;
import com.garsaria.spontacts.frontend.views.MyActivitiesListView;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.module.recommendations.RecommendationsJobsTest;
import com.garsaria.spontacts.module.subscription.SubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Instant;
import java.util.Calendar;

/**
 * Jobs of the express form: create (title, category, place from the Places stand-in or one of the
 * user's own neighborhoods, then the details open), invite friends while creating (through the friends screen), edit an own activity
 * from its details, copy an activity from its row in my activities (and the upsell without the
 * feature), the gated options' upsell; then its rules: missing title and past date, the server's
 * field errors, the category kept when the form is recreated, all-day, and the gated options for a
 * user who has the features.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddEditJobsTest extends ActivityFormTest {

    /** A new form filled with what the server needs: title, category, place. */
    private static ActivityAddEditActivity filledForm(String title) throws Exception {
        // ADD mode with a null activity puts only the mode into the intent, so the form starts
        // empty.
        ActivityAddEditActivity screen = open(ActivityAddEditActivity.Mode.ADD, null);
        screen.titleView.setText(title);
        // The category screen is answered with the logged-in user's first interest, so a login
        // must come before this.
        pickCategory(screen, screen.categoryContainerView);
        // pickPlace returns only once the form's model has a venue, and "Alexanderplatz" must
        // appear in one of the place suggestions or it waits for ever.
        pickPlace(screen.locationTextView, screen.getMActivity(), "Alexanderplatz");
        return screen;
    }

    /** Saves the form and returns the new activity as the stand-in stored it, from the details opened. */
    private static JsonNode saveAndOpenDetails(ActivityAddEditActivity screen) throws Exception {
        // The click is expected to start the details screen right away; the next line takes it
        // from the started-activity queue.
        screen.commitButton.performClick();
        Intent details = nextStartedActivity();
        assertTrue(started(details, ActivityDetailsActivity.class));
        // The details screen's "activity_url" extra ends in "/activities/<id>", and stored matches
        // on that suffix; it throws AssertionError when no stored activity has that id.
        return stored(details.getStringExtra("activity_url"));
    }

    /** Clicks the upsell dialog's button and returns the screen it opens. */
    private static Intent upsell(androidx.fragment.app.FragmentActivity screen) throws Exception {
        // The dialog is found by its fragment tag; if none is shown, findFragmentByTag gives null
        // and the cast and the call on it fail the test.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SpontactsPlusDialog");
        dialog.getDialog().findViewById(R.id.customButtonUpdate).performClick();
        // Whatever the button started is the next started intent, so nothing else may be waiting
        // in the queue when this runs.
        return nextStartedActivity();
    }

    @Test
    public void expressCreateSavesTheActivityAndOpensItsDetails() throws Exception {
        loginAs("anna@example.org", "anna1234");
        ActivityAddEditActivity screen = filledForm("Boule im Park");
        screen.descriptionView.setText("Kugeln bringe ich mit.");

        // The description typed above is not set by filledForm, so this checks an optional field
        // as well as the three required ones.
        JsonNode created = saveAndOpenDetails(screen);

        assertEquals("Boule im Park", created.get("title").asText());
        assertEquals("Kugeln bringe ich mit.", created.get("description").asText());
        // The ids and the latitude are compared with the values the backend stored; the latitude
        // allows 1e-4 because it comes from a place suggestion and not from the form.
        assertEquals(101, created.get("initiator_id").asInt());
        assertEquals(11, created.get("category_ids").get(0).asInt());
        assertEquals(52.5219, created.get("venue").get("latitude").asDouble(), 1e-4);
    }

    @Test
    public void ownNeighborhoodOfferedAsPlaceBecomesTheVenue() throws Exception {
        loginAs("anna@example.org", "anna1234");
        ActivityAddEditActivity screen = open(ActivityAddEditActivity.Mode.ADD, null);
        // Before anything is typed, the place field's adapter already offers the user's own
        // neighborhoods, with this one at position 0.
        assertEquals("Berlin, Deutschland", screen.locationTextView.getAdapter().getItem(0));

        // The listener is called directly with a null parent and view, so it has to work from the
        // position alone.
        screen.locationTextView.getOnItemClickListener().onItemClick(null, null, 0, 0);

        // The venue is set later than the click, so the test polls the model until it is present.
        waitFor(() -> screen.getMActivity().getVenue() != null);
        assertEquals(52.52, screen.getMActivity().getVenue().getLat(), 1e-6);
    }

    @Test
    public void chosenFriendsAreInvitedAfterTheSave() throws Exception {
        loginAs("anna@example.org", "anna1234");
        ActivityAddEditActivity screen = filledForm("Boule im Park");
        // Tapping the invites row starts the friends screen; the form expects its answer through
        // onActivityResult.
        screen.containerInvites.performClick();
        Intent request = nextStartedActivity();
        assertTrue(started(request, RecommendActivity.class));
        ActivityController<RecommendActivity> friends = Robolectric.buildActivity(RecommendActivity.class, request);
        // Setting the calling activity makes the friends screen behave as if the form started it
        // for a result.
        shadowOf(friends.get()).setCallingActivity(new ComponentName(screen, ActivityAddEditActivity.class));
        AbsListView list = ((FriendsListView) friends.setup().get().findViewById(R.id.user_list)).getListView();
        // A one-element array holds the found row, because the lambda below cannot assign a local
        // variable.
        int[] clara = {-1};
        // The friends list loads later; the loop scans every row and stops waiting once a User
        // with id 103 is present.
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof User && ((User) item).getId() == 103) clara[0] = i;
            }
            return clara[0] >= 0;
        });
        // A fresh row view from the adapter is clicked at the found position with the friend's id,
        // as a tap on that row would do.
        list.performItemClick(list.getAdapter().getView(clara[0], null, list), clara[0], 103);
        friends.get().finish();
        // The friends screen's result intent is handed back to the form under the original
        // request, as the system would do once that screen finishes.
        shadowOf(screen).receiveResult(request, android.app.Activity.RESULT_OK, shadowOf(friends.get()).getResultIntent());
        // The invite counter shows one chosen friend before anything is saved.
        assertEquals("1", screen.inviteCountView.getText().toString());

        JsonNode created = saveAndOpenDetails(screen);

        // Invitations are sent only after the activity exists, and later than the details screen
        // opens, so the test waits until the backend has recorded exactly one.
        waitFor(() -> passedOn().size() == 1);
        JsonNode invitation = passedOn().get(0);
        assertEquals("invitation", invitation.get("type").asText());
        assertEquals(created.get("id").asLong(), invitation.get("activity_id").asLong());
        // The chosen ids arrive as a JSON array, so the check compares its text form.
        assertEquals("[103]", invitation.get("user_ids").toString());
    }

    @Test
    public void editOwnActivityFromItsDetailsShowsItAndSavesTheChanges() throws Exception {
        Session session = loginAs("anna@example.org", "anna1234");
        // The URL is built from the root "activities" link and activity 301, which the logged-in
        // user owns.
        String url = session.getRootHyperMedia().getLink("activities") + "/301";
        ActivityDetailsActivity details = Robolectric.buildActivity(ActivityDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityDetailsActivity.class).putExtra("activity_url", url)).setup().get();
        Button edit = details.findViewById(R.id.button_middle);
        // The details screen loads the activity later; the middle button shows the edit label only
        // once it knows the activity is the user's own.
        waitFor(() -> details.getString(R.string.edit).contentEquals(edit.getText()));
        edit.performClick();
        Intent request = nextStartedActivity();
        assertTrue(started(request, ActivityAddEditActivity.class));

        // The form is built from the intent that the details screen started, so it opens with that
        // activity's data.
        ActivityAddEditActivity screen = Robolectric.buildActivity(ActivityAddEditActivity.class, request).setup().get();
        assertEquals("Feierabendlauf am Spreeufer", screen.titleView.getText().toString());
        assertEquals("Sport", screen.categoryTextView.getText().toString());
        screen.titleView.setText("Feierabendlauf am Kanal");
        screen.commitButton.performClick();

        // In edit mode the form finishes after the save instead of opening the details screen.
        waitFor(screen::isFinishing);
        JsonNode stored = stored(url);
        assertEquals("Feierabendlauf am Kanal", stored.get("title").asText());
        // Parsing to an Instant and printing again turns whatever the backend stored into one UTC
        // form, so an unchanged start time compares equal.
        assertEquals("2030-05-14T18:00:00Z", java.time.Instant.parse(stored.get("start_time").asText()).toString());
        // The participant limit was not touched in the form, so it shows that an edit keeps fields
        // it did not change.
        assertEquals(6, stored.get("max_participants").asInt());
    }

    /** Opens the user's future activities (my activities tab) and clicks "copy" in the row of the activity. */
    private static MainNavActivity copyFromMyActivities(String email, String password, long activityId) throws Exception {
        // openTab logs in with the given credentials and shows tab 2 of the home screen.
        MainNavActivity home = RecommendationsJobsTest.openTab(email, password, 2);
        AbsListView list = ((MyActivitiesListView) home.findViewById(R.id.user_list)).getListView();
        int[] row = {-1};
        waitFor(() -> {
            // The adapter can still be null before the list has loaded, so the loop checks for it
            // on each poll.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof Activity && ((Activity) item).getId() == activityId) row[0] = i;
            }
            return row[0] >= 0;
        });
        // The copy button is clicked in a row view built fresh from the adapter, not in a row on
        // screen.
        list.getAdapter().getView(row[0], null, list).findViewById(R.id.dropdownCopy).performClick();
        // Idling the main looper runs posted work, so the form has started or the upsell dialog is
        // shown before the caller looks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void copyFromTheRowOpensTheFormPrefilledAsANewActivity() throws Exception {
        // The copy feature is granted before copyFromMyActivities logs in, so the copy opens the
        // form instead of the upsell.
        grantPlus(102, "copyact");
        copyFromMyActivities("ben@example.org", "ben12345", 302);
        Intent copy = nextStartedActivity();
        assertTrue(started(copy, ActivityAddEditActivity.class));

        ActivityAddEditActivity screen = Robolectric.buildActivity(ActivityAddEditActivity.class, copy).setup().get();
        // The copied form is prefilled with the source activity's title.
        assertEquals("Theaterabend im Schauspielhaus", screen.titleView.getText().toString());
        JsonNode created = saveAndOpenDetails(screen);

        // The backend records the copy's source in "original_id".
        assertEquals(302, created.get("original_id").asInt());
        assertEquals("Theaterabend im Schauspielhaus", created.get("title").asText());
        // The latitude nodes are compared as JSON, so the copy must store the same value that
        // activity 302 holds.
        assertEquals(stored("/activities/302").get("venue").get("latitude"), created.get("venue").get("latitude"));
    }

    @Test
    public void copyKeepsTheParticipantLimitTheFormShows() throws Exception {
        // Granting "max_participants" as well lets the copied form show and keep the source's
        // participant limit.
        grantPlus(102, "copyact", "max_participants");
        copyFromMyActivities("ben@example.org", "ben12345", 302);
        Intent copy = nextStartedActivity();

        ActivityAddEditActivity screen = Robolectric.buildActivity(ActivityAddEditActivity.class, copy).setup().get();
        // The label joins the limit and the participants title with a space, e.g. "4 " plus that
        // title.
        assertEquals("4 " + screen.getString(R.string.participants_title), screen.maxParticipantsLabel.getText().toString());
        JsonNode created = saveAndOpenDetails(screen);

        assertEquals(4, created.get("max_participants").asInt());
    }

    @Test
    public void newIntentOpensTheFormForTheActivityItAsksFor() throws Exception {
        loginAs("anna@example.org", "anna1234");
        // The form is first set up without a mode extra, and the next intent then asks for EDIT.
        ActivityController<ActivityAddEditActivity> form = Robolectric.buildActivity(ActivityAddEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityAddEditActivity.class)).setup();
        Activity activity = new Activity();
        activity.setTitle("Boule im Park");

        // The new intent carries an unsaved activity that has only a title; the assertions below
        // show the form reads the mode and the activity again from it.
        form.newIntent(new Intent(RuntimeEnvironment.getApplication(), ActivityAddEditActivity.class)
                .putExtra(ActivityAddEditActivity.Companion.getKEY_MODE(), ActivityAddEditActivity.Mode.EDIT)
                .putExtra(ActivityAddEditActivity.Companion.getKEY_ACTIVITY(), activity));

        assertEquals(ActivityAddEditActivity.Mode.EDIT, form.get().getMMode());
        assertEquals("Boule im Park", form.get().titleView.getText().toString());
    }

    @Test
    public void copyWithoutTheFeatureOpensTheSubscriptionOnThePlusTab() throws Exception {
        // Without a grant the copy does not start the form; it shows the upsell dialog on the home
        // screen instead.
        MainNavActivity home = copyFromMyActivities("anna@example.org", "anna1234", 301);

        Intent subscription = upsell(home);

        assertTrue(started(subscription, SubscriptionActivity.class));
        // The subscription screen is told to open on its plus section.
        assertEquals(SubscriptionActivity.FragmentToLoad.getPLUS(), subscription.getStringExtra(SubscriptionActivity.FragmentToLoad.getKEY()));
    }

    @Test
    public void serverFieldErrorIsShownAtItsField() throws Exception {
        loginAs("anna@example.org", "anna1234");
        ActivityAddEditActivity screen = open(ActivityAddEditActivity.Mode.ADD, null);
        screen.titleView.setText("Boule im Park");
        // No place is picked, so the form's own checks pass and the save reaches the server, which
        // refuses it.
        pickCategory(screen, screen.categoryContainerView);

        screen.commitButton.performClick();

        waitFor(() -> screen.locationTextView.getError() != null);
        // The message text is the one the server sent for the location field, shown on that field.
        assertEquals("Bitte gib einen Ort an", screen.locationTextView.getError().toString());
        // A refused save starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void missingTitleAndPastDateAreRefusedOnTheForm() throws Exception {
        loginAs("anna@example.org", "anna1234");
        ActivityAddEditActivity screen = open(ActivityAddEditActivity.Mode.ADD, null);
        // Opening the date row shows the date picker; January 15, 2020 (months count from zero)
        // lies in the past.
        screen.dateContainerView.performClick();
        screen.datePicker.updateDate(2020, 0, 15);

        // The title and the category are both empty here.
        screen.commitButton.performClick();

        // All three errors are set by a single click, so the form checks every field instead of
        // stopping at the first one.
        assertEquals(screen.getString(R.string.error_title_mandatory), String.valueOf(screen.titleView.getError()));
        assertEquals(screen.getString(R.string.error_select_category), String.valueOf(screen.categoryTextView.getError()));
        assertEquals(screen.getString(R.string.msg_date_not_in_the_future), String.valueOf(screen.dateView.getError()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void recreatedFormKeepsTheChosenCategory() throws Exception {
        loginAs("anna@example.org", "anna1234");
        ActivityController<ActivityAddEditActivity> form = Robolectric.buildActivity(ActivityAddEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityAddEditActivity.class)).setup();
        // The chosen category is the first interest; its title is asserted after the form is
        // recreated.
        pickCategory(form.get(), form.get().categoryContainerView);

        // recreate() runs the form through a configuration change, so the category must come back
        // from saved state.
        ActivityAddEditActivity recreated = form.recreate().get();

        assertEquals("Laufen", recreated.categoryTextView.getText().toString());
        assertEquals("Laufen", recreated.getMActivity().getFirstCategory().getTitle());
    }

    @Test
    public void allDayActivityStartsAtTheEndOfTheChosenDay() throws Exception {
        loginAs("anna@example.org", "anna1234");
        ActivityAddEditActivity screen = filledForm("Wandertag");
        screen.dateContainerView.performClick();
        // Month 0 is January, so this picks January 15, 2031.
        screen.datePicker.updateDate(2031, 0, 15);
        screen.allDayToggleView.setChecked(true);

        JsonNode created = saveAndOpenDetails(screen);

        // The Calendar uses the device's default time zone, so an all-day start on the 15th reads
        // back as 23:59 on that day in local time.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(Instant.parse(created.get("start_time").asText()).toEpochMilli());
        assertEquals(15, start.get(Calendar.DAY_OF_MONTH));
        assertEquals(23, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, start.get(Calendar.MINUTE));
    }

    @Test
    public void allDayActivityTodayIsTakenWhenSavedAWhileAfterPickingTheDate() throws Exception {
        loginAs("anna@example.org", "anna1234");
        ActivityAddEditActivity screen = filledForm("Grillen am See");
        // The date row is opened but no date is picked, so the date stays at today.
        screen.dateContainerView.performClick();
        screen.allDayToggleView.setChecked(true);
        // The short sleep makes the save happen later than the moment the date was set; the start
        // must still fall on today.
        Thread.sleep(20);

        JsonNode created = saveAndOpenDetails(screen);

        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(Instant.parse(created.get("start_time").asText()).toEpochMilli());
        // The start's day of the year is compared with today's, and its hour must again be 23.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
        assertEquals(23, start.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void basicUserGetsTheUpsellForMaxParticipantsAndGenderVisibility() throws Exception {
        loginAs("anna@example.org", "anna1234");
        ActivityAddEditActivity screen = open(ActivityAddEditActivity.Mode.ADD, null);
        // For a user without the feature, tapping the limit row shows the upsell instead of
        // opening the picker.
        screen.maxParticipants.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The picker stays hidden while the upsell is shown.
        assertEquals(View.GONE, screen.maxParticipantsPicker.getVisibility());
        Intent subscription = upsell(screen);
        assertTrue(started(subscription, SubscriptionActivity.class));
        assertEquals(SubscriptionActivity.FragmentToLoad.getPLUS(), subscription.getStringExtra(SubscriptionActivity.FragmentToLoad.getKEY()));

        // Turning on gender visibility is gated in the same way and brings the upsell dialog back.
        screen.accessibleForGender.setChecked(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("SpontactsPlusDialog") != null);
        // The refused option leaves visibility at public, both on the toggle and in the model.
        assertTrue(screen.visibleForAll.isChecked());
        assertEquals(Activity.Visibility.PUBLIC, screen.getMActivity().getVisibility());
    }

    @Test
    public void premiumUserSetsMaxParticipantsAndGenderVisibility() throws Exception {
        // Both gated features are granted before the login, so the form opens the picker and
        // accepts the gender toggle.
        grantPlus(102, "max_participants", "genderact");
        loginAs("ben@example.org", "ben12345");
        ActivityAddEditActivity screen = filledForm("Schach im Café");
        // The picker value is set before the tap that shows the picker; the saved limit must still
        // be 5.
        screen.maxParticipantsPicker.setValue(5);
        screen.maxParticipants.performClick();
        assertEquals(View.VISIBLE, screen.maxParticipantsPicker.getVisibility());
        screen.accessibleForGender.setChecked(true);

        JsonNode created = saveAndOpenDetails(screen);

        assertEquals(5, created.get("max_participants").asInt());
        assertEquals("male", created.get("gender_visibility").asText());
        // Turning on gender visibility does not change the stored visibility, which stays public.
        assertEquals("public", created.get("visibility").asText());
    }
}

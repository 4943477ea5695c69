/*
 * Tests the own profile screens and reads each result back from the backend through storedProfile.
 * The helpers confirm the newest AlertDialog, flatten the stored neighborhoods into titles with
 * the current one marked, find popup windows through reflection, and answer the chooser, the
 * picker and the crop screen the way the system would. The edit screen saves when the user goes
 * back, so most tests call onBackPressed and wait until the screen is finishing before they read
 * the stored data. The tests cover editing, the age and first-name rules, the avatar upload and
 * delete, and neighborhood changes up to the limit.
 */
package com.garsaria.spontacts.frontend.profile;

import static com.garsaria.spontacts.frontend.profile.ProfileAccessDataJobsTest.storedProfile;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fasterxml.jackson.databind.JsonNode;
import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.R;

import org.junit.Test;
import com.garsaria.spontacts.module.profile.ProfileHubJobsTest;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs of the own profile: view it and edit names, about, gender and relationship (back saves; a
 * birthday under 18 is refused); change the avatar from the picker and delete it; add neighborhoods
 * (at most six), make one current and remove one.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditJobsTest extends AppTest {

    /**
     * The latest dialog must be an AlertDialog; which is one of the DialogInterface button
     * constants.
     */
    private static void clickDialogButton(int which) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        waitFor(() -> true);
    }

    private static List<String> storedNeighborhoods() throws Exception {
        List<String> places = new ArrayList<>();
        // Each neighborhood becomes its Places title, with " *" added to the current one, e.g.
        // "Berlin, Deutschland *", so a single list comparison checks both order and the current
        // flag.
        for (JsonNode n : storedProfile().get("neighborhoods").get("items")) {
            places.add(n.get("google_places_title").asText() + (n.get("current").asBoolean() ? " *" : ""));
        }
        return places;
    }

    @Test
    public void viewShowsTheProfileAndBackFromEditSavesIt() throws Exception {
        loginAs("anna@example.org", "anna1234");
        org.robolectric.android.controller.ActivityController<ProfileViewActivity> shown =
                Robolectric.buildActivity(ProfileViewActivity.class).setup();
        ProfileViewActivity view = shown.get();
        // The profile loads later; the loading text turns GONE once the fields are filled.
        waitFor(() -> view.findViewById(R.id.textViewLoadProfile).getVisibility() == View.GONE);
        assertEquals("Anna", ((TextView) view.findViewById(R.id.textViewFirstName)).getText().toString());
        assertEquals("Laufe gern an der Spree.", ((TextView) view.findViewById(R.id.textViewDescription)).getText().toString());
        assertEquals("1 Interessen", ((TextView) view.findViewById(R.id.textViewInterests)).getText().toString());
        assertNotNull(ProfileHubJobsTest.withText(view.findViewById(R.id.layoutLinearNeighborhoodsView), "Aktueller Ort: Berlin, Deutschland"));
        view.findViewById(R.id.layoutEditProfile).performClick();
        // The edit screen is started for a result, so it is taken from the for-result queue.
        ShadowActivity.IntentForResult editIntent = shadowOf(view).getNextStartedActivityForResult();
        assertTrue(started(editIntent.intent, ProfileEditActivity.class));

        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class, editIntent.intent).setup().get();
        ((EditText) edit.findViewById(R.id.editTextFirstName)).setText("Annika");
        ((EditText) edit.findViewById(R.id.editTextDescription)).setText("Schwimme lieber.");
        edit.findViewById(R.id.toggleMale).performClick();
        // Tapping the relationship row opens its options, and the next tap picks "in a
        // relationship".
        edit.findViewById(R.id.layoutRelationshipState).performClick();
        edit.findViewById(R.id.textViewInARelationship).performClick();
        // No save button is used: back saves the changes and sets RESULT_OK.
        edit.onBackPressed();
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        JsonNode stored = storedProfile();
        assertEquals("Annika", stored.get("first_name").asText());
        assertEquals("Schwimme lieber.", stored.get("about").asText());
        assertEquals("male", stored.get("gender").asText());
        assertEquals("in_a_relationship", stored.get("relationship").asText());
        // The birth date was not edited and keeps its stored value.
        assertEquals("1990-04-12", stored.get("date_of_birth").asText());

        // Pausing and resuming makes the view screen load the profile again and show the new first
        // name.
        shown.pause().resume();
        waitFor(() -> "Annika".equals(((TextView) view.findViewById(R.id.textViewFirstName)).getText().toString()));
    }

    @Test
    public void birthdayUnder18IsRefusedAndAnEmptyFirstNameIsNotSaved() throws Exception {
        loginAs("anna@example.org", "anna1234");
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        TextView birthday = edit.findViewById(R.id.textViewBirthday);
        String shown = birthday.getText().toString();
        birthday.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // January 1 of the year seventeen years back makes the user 17 on any day of the current
        // year, e.g. in 2030 it picks 2013-01-01.
        picker.updateDate(java.time.LocalDate.now().getYear() - 17, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal comes as an AlertDialog with the profile_wrong_age message.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(edit.getString(R.string.profile_wrong_age),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The refused date leaves the shown birthday unchanged.
        assertEquals(shown, birthday.getText().toString());

        EditText firstName = edit.findViewById(R.id.editTextFirstName);
        firstName.setText("");
        // With an empty first name, back sets an error on the field, the screen stays open and
        // nothing is saved.
        edit.onBackPressed();
        assertEquals(edit.getString(R.string.error_firstname_required), firstName.getError().toString());
        assertFalse(edit.isFinishing());
        assertEquals("Anna", storedProfile().get("first_name").asText());
    }

    /** Native graphics: the upload reads the image's MIME type, which only a real decoder gives. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromThePickerIsSavedAndDeleted() throws Exception {
        loginAs("anna@example.org", "anna1234");
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        // The delete icon is invisible while the profile has no avatar.
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.imageViewCancel).getVisibility());
        byte[] jpeg = pickAvatar(edit);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.imageViewCancel).getVisibility());
        edit.onBackPressed();
        waitFor(edit::isFinishing);
        String avatarUrl = storedProfile().get("avatar_large_url").asText();
        // The image served at the stored avatar URL must be byte for byte the JPEG written as the
        // crop result.
        assertArrayEquals(jpeg, new URL(avatarUrl).openStream().readAllBytes());

        ProfileEditActivity again = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        again.findViewById(R.id.imageViewCancel).performClick();
        // Confirming the dialog deletes the stored avatar; the field then disappears from the
        // profile, so get returns null.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> again.findViewById(R.id.imageViewCancel).getVisibility() == View.INVISIBLE);
        assertNull(storedProfile().get("avatar_large_url"));

        // a picture picked and then deleted is not uploaded on leaving
        pickAvatar(again);
        again.findViewById(R.id.imageViewCancel).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> again.findViewById(R.id.imageViewCancel).getVisibility() == View.INVISIBLE);
        again.onBackPressed();
        waitFor(again::isFinishing);
        assertNull(storedProfile().get("avatar_large_url"));
    }

    /** Picks a picture and crops it, as the chooser and the crop screen answer; gives its bytes. */
    private byte[] pickAvatar(ProfileEditActivity edit) throws Exception {
        // The add icon opens a chooser in its own window, outside the activity's views, which is
        // why all windows are searched below.
        edit.findViewById(R.id.imageViewAdd).performClick();
        waitFor(() -> true);
        View pickRow = null;
        // The first window holding a view with the pick-photo text gives the row; the loop keeps
        // the first match.
        for (View window : windows()) if (pickRow == null) pickRow = ProfileHubJobsTest.withText(window, edit.getString(R.string.pick_photo));
        while (!(pickRow.getParent() instanceof AdapterView)) pickRow = (View) pickRow.getParent();
        AdapterView<?> choices = (AdapterView<?>) pickRow.getParent();
        choices.performItemClick(pickRow, choices.getPositionForView(pickRow), 0);

        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        // The picker answers with a content URI, and the screen then starts the crop screen.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/picked/1")));
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        // The crop screen would write its result to the EXTRA_OUTPUT file, so the test writes the
        // JPEG there itself before answering.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] jpeg = jpeg();
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(jpeg);
        }
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        return jpeg;
    }

    @Test
    public void neighborhoodsAreAddedMadeCurrentAndRemoved() throws Exception {
        loginAs("anna@example.org", "anna1234");
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        LinearLayout rows = edit.findViewById(R.id.layoutLinearNeighborhoods);
        // Tapping the add row puts a place search field into the neighborhood rows.
        ProfileHubJobsTest.withText(rows, "Ort hinzufügen").performClick();
        AutoCompleteTextView field = null;
        // The last AutoCompleteTextView among the rows is taken as the new search field.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof AutoCompleteTextView) field = (AutoCompleteTextView) rows.getChildAt(i);
        }
        field.setText("Köln");
        AutoCompleteTextView search = field;
        waitFor(() -> search.getAdapter().getCount() > 0);
        // The click's parent is a ListView over the field's adapter, so position 0 in it is the
        // first suggestion.
        ListView suggestions = new ListView(edit);
        suggestions.setAdapter(field.getAdapter());
        field.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        waitFor(() -> ProfileHubJobsTest.withText(rows, "Ort: Köln, Deutschland") != null);
        // The added place is stored after Berlin, and Berlin stays current.
        assertEquals(List.of("Berlin, Deutschland *", "Köln, Deutschland"), storedNeighborhoods());

        // The current place's row lists the places by title, else by Places title, and makes the
        // chosen one current: {shown current, chosen label, new current}.
        String[][] steps = {{"Berlin, Deutschland", "Köln, Deutschland", "Köln, Deutschland"},
                {"Köln, Deutschland", "Berlin", "Berlin, Deutschland"}};
        for (String[] step : steps) {
            ProfileHubJobsTest.withText(rows, "Aktueller Ort: " + step[0]).performClick();
            ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // The dialog row whose label matches is clicked with a null view at its position.
                if (step[1].equals(list.getAdapter().getItem(i).toString())) list.performItemClick(null, i, i);
            }
            waitFor(() -> ProfileHubJobsTest.withText(rows, "Aktueller Ort: " + step[2]) != null);
            // After each step the backend marks the chosen place as current.
            assertTrue(storedNeighborhoods().contains(step[2] + " *"));
        }

        // Tapping a non-current place's row asks to remove it, and the positive button confirms.
        ProfileHubJobsTest.withText(rows, "Ort: Köln, Deutschland").performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> storedNeighborhoods().equals(List.of("Berlin, Deutschland *")));
        assertNull(ProfileHubJobsTest.withText(rows, "Ort: Köln, Deutschland"));
    }

    @Test
    public void sixNeighborhoodsLeaveNoAddRowAndTheStandInRefusesASeventh() throws Exception {
        loginAs("anna@example.org", "anna1234");
        // Six places are posted straight to the backend; status keeps the last response code.
        int status = 0;
        for (int i = 0; i < 6; i++) {
            java.net.HttpURLConnection post = (java.net.HttpURLConnection) new URL(backend.BackendServer.start() + "/profile/neighborhoods").openConnection();
            post.setRequestMethod("POST");
            post.setDoOutput(true);
            post.setRequestProperty("Authorization", "Basic " + com.garsaria.spontacts.SpontactsApp.getSession().getAuthToken());
            post.setRequestProperty("Content-Type", "application/json");
            post.getOutputStream().write(("{\"google_places_title\":\"Ort " + i + "\"}").getBytes());
            status = post.getResponseCode();
        }
        // With the existing place, the first five posts bring the count to six, so the sixth post,
        // a seventh place, is refused with 422.
        assertEquals(422, status);
        // The session's profile is reloaded, so the edit screen sees all six places.
        com.garsaria.spontacts.SpontactsApp.getSession().reloadProfile();
        waitFor(() -> com.garsaria.spontacts.SpontactsApp.getSession().getMyProfile().getNeighborhoods().getItems().size() == 6);
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        // With six places the edit screen leaves out the add row.
        assertNull(ProfileHubJobsTest.withText(edit.findViewById(R.id.layoutLinearNeighborhoods), "Ort hinzufügen"));
    }

    /** The root views of all windows (the activity's and popups). */
    @SuppressWarnings("unchecked")
    private static List<View> windows() throws Exception {
        // WindowManagerGlobal's private mViews list holds the root view of every window, popups
        // included, and is read through reflection.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        // The list is copied, so windows opened or closed later do not change what the caller
        // iterates over.
        return new ArrayList<>((List<View>) views.get(global));
    }

    /** A real 300x300 JPEG, as the crop screen writes it. */
    private static byte[] jpeg() throws Exception {
        // A new TYPE_INT_RGB image is all black; ImageIO encodes it as a real JPEG that a decoder
        // can read.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}

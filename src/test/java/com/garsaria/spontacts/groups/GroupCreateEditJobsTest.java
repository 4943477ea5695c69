/*
 * Tests creating and editing a group through MainNavActivity's navigation graph, checking both the
 * form's behaviour and what the backend then returns over GraphQL. Screen helpers come from
 * GroupsScreens. The local helpers wait for the form to be ready, type a city and wait for its
 * suggestions, and find the form's submit button. The create test runs its steps on one form in a
 * fixed order: missing name, blank name, then a valid name. Each later step relies on the form
 * still being shown after the one before.
 */
package com.garsaria.spontacts.groups;

import static com.garsaria.spontacts.groups.GroupsScreens.graphqlAs;
import static com.garsaria.spontacts.groups.GroupsScreens.groupsNav;
import static com.garsaria.spontacts.groups.GroupsScreens.openDetails;
import static com.garsaria.spontacts.groups.GroupsScreens.openGroupsAs;
import static com.garsaria.spontacts.groups.GroupsScreens.shownFragment;
import static com.garsaria.spontacts.groups.GroupsScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.groups.create.CreateEditGroupsFragment;
import com.garsaria.spontacts.groups.create.CreateEditGroupsViewModel;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs: create a group (name, description, category, city), which the stand-in then holds and
 * whose details open; edit one's own group, prefilled, the change shown on its details with the
 * snackbar. Rules: a missing name is refused before anything is sent; a name the server refuses
 * keeps the form.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateEditJobsTest extends AppTest {

    @After
    public void forgetLogin() throws Exception {
        // Clears the stored login so the next test starts logged out.
        GroupsScreens.forgetLogin();
    }

    private static View shownForm(MainNavActivity activity) throws Exception {
        // Both the fragment and its view are needed, since the fields are looked up in that view.
        waitFor(() -> shownFragment(activity) instanceof CreateEditGroupsFragment && shownFragment(activity).getView() != null);
        View form = shownFragment(activity).getView();
        AutoCompleteTextView category = form.findViewById(R.id.groupCategory);
        // The form counts as ready only once the category list holds exactly five entries. Setting
        // a category before that could find nothing to match.
        waitFor(() -> category.getAdapter() != null && category.getAdapter().getCount() == 5);
        return form;
    }

    private static void setText(View form, int layout, String text) {
        ((TextInputLayout) form.findViewById(layout)).getEditText().setText(text);
    }

    /** Types the city and waits for the suggestions that the typed text is matched against. */
    private static void setCity(View form, String city) throws Exception {
        AutoCompleteTextView place = (AutoCompleteTextView) ((TextInputLayout) form.findViewById(R.id.placesHolder)).getEditText();
        place.setText(city);
        // The city is accepted from its suggestions, so the test waits until at least one
        // suggestion exists for the typed text.
        waitFor(() -> place.getAdapter().getCount() > 0);
    }

    private static Button submit(View view) {
        // Searches the view tree depth first and returns the first Button met, or null if there is
        // none. The form's submit button must therefore come before any other button in that
        // order.
        if (view instanceof Button) return (Button) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = submit(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void createAGroupAfterAMissingNameIsRefused() throws Exception {
        MainNavActivity activity = openGroupsAs("anna@example.org", "anna1234");
        activity.findViewById(R.id.create_groups_button).performClick();
        View form = shownForm(activity);
        setText(form, R.id.groupDescription, "Jeden Dienstag Tischtennis im Verein.");
        ((AutoCompleteTextView) form.findViewById(R.id.groupCategory)).setText("Sport", false);
        setCity(form, "Hamburg");
        submit(form).performClick();
        // The name error must appear on the client side, before any request is made.
        waitFor(() -> "Bitte gib einen Namen ein.".equals(String.valueOf(((TextInputLayout) form.findViewById(R.id.groupName)).getError())));
        // The description contains the group name, so its absence from the user's groups shows
        // that nothing was created.
        assertFalse(graphqlAs("anna@example.org", "anna1234", "GetMyGroups", "{}").contains("Tischtennis"));

        // A name of blanks passes the form; the server refuses it and the form stays.
        setText(form, R.id.groupName, "   ");
        submit(form).performClick();
        // The view model is read from the shown fragment's scope. Status.Error.INSTANCE is a
        // single shared object, so the reference comparison is enough.
        CreateEditGroupsViewModel model = new ViewModelProvider(shownFragment(activity)).get(CreateEditGroupsViewModel.class);
        waitFor(() -> model.getStatus().getValue() == Status.Error.INSTANCE);
        // The server's refusal must leave the navigation on the create and edit destination, so
        // the same form can be corrected.
        assertEquals(R.id.createEditGroup, groupsNav(activity).getCurrentDestination().getId());

        setText(form, R.id.groupName, "Tischtennis");
        submit(form).performClick();
        // A valid save navigates back to the groups list, which is the signal that the request
        // went through.
        waitFor(() -> groupsNav(activity).getCurrentDestination().getId() == R.id.groupsFragment);
        String mine = graphqlAs("anna@example.org", "anna1234", "GetMyGroups", "{}");
        // Both the group title and the city title must appear in the user's groups as the backend
        // returns them.
        assertTrue(mine, mine.contains("\"title\":\"Tischtennis\"") && mine.contains("\"title\":\"Hamburg\""));

        View details = openDetails(activity, "Tischtennis");
        assertTrue(texts(details).contains("Jeden Dienstag Tischtennis im Verein."));
    }

    @Test
    public void theCreatorEditsTheGroup() throws Exception {
        MainNavActivity activity = openGroupsAs("anna@example.org", "anna1234");
        openDetails(activity, "Lauftreff Spree");
        // The edit item appears only once the details have loaded, which is what offers editing to
        // the group's creator.
        waitFor(() -> GroupsScreens.menuItemVisible(activity, R.id.edit_group));
        shadowOf(activity).clickMenuItem(R.id.edit_group);
        View form = shownForm(activity);
        assertEquals("Lauftreff Spree", ((TextInputLayout) form.findViewById(R.id.groupName)).getEditText().getText().toString());
        // The category is filled in after the form opens, so it is polled, while the name is
        // already set.
        waitFor(() -> ((AutoCompleteTextView) form.findViewById(R.id.groupCategory)).getText().toString().equals("Sport"));

        setText(form, R.id.groupDescription, "Jetzt auch sonntags.");
        setCity(form, "Berlin");
        submit(form).performClick();
        // After saving, the shown fragment changes back to the details, so both its presence and
        // its new text are polled.
        waitFor(() -> shownFragment(activity) != null && shownFragment(activity).getView() != null
                && texts(shownFragment(activity).getView()).contains("Jetzt auch sonntags."));
        waitFor(() -> {
            TextView snackbar = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
            return snackbar != null && snackbar.getText().toString().equals("Die Gruppe wurde gespeichert.");
        });
        // Group id 1 must be the edited group. The backend must then return the new description,
        // not just the screen.
        assertTrue(graphqlAs("anna@example.org", "anna1234", "GetGroupDetails", "{\"id\":\"1\"}").contains("Jetzt auch sonntags."));
    }
}

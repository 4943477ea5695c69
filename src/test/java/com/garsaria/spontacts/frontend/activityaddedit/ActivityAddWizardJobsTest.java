/*
 * Walks the add wizard through its steps, where each step is a fragment in fragment_container and
 * the next, previous and create buttons move between them. The step helper waits until the
 * container holds a fragment and returns it. The steps share one activity model held by the
 * wizard, so a place or category picked on one step is there at the summary and after the save.
 * The tests cover a full create that opens the details and finishes the wizard, a recreation that
 * keeps the current step, the back stack and the entered data, and an incomplete first step that
 * keeps the wizard where it is.
 */
package com.garsaria.spontacts.frontend.activityaddedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.ActivityDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job: wizard create (mandatory step, further step, summary, create, then the details open and the
 * wizard finishes); and its rule that an incomplete step keeps the user on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddWizardJobsTest extends ActivityFormTest {

    /**
     * The cast assumes that every fragment in the container is a wizard step; any other fragment
     * fails with ClassCastException.
     */
    private static ActivityAddWizardStepFragment step(ActivityAddWizardActivity wizard) throws Exception {
        waitFor(() -> wizard.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        return (ActivityAddWizardStepFragment) wizard.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void wizardCreatesTheActivityStepByStepAndOpensItsDetails() throws Exception {
        loginAs("anna@example.org", "anna1234");
        ActivityAddWizardActivity wizard = Robolectric.buildActivity(ActivityAddWizardActivity.class).setup().get();
        ActivityAddWizardStepFragment mandatory = step(wizard);
        assertTrue(mandatory instanceof ActivityAddWizardStepMandatoryFragment);
        ((TextView) mandatory.requireView().findViewById(R.id.title)).setText("Picknick im Grünen");
        // The category result is delivered to the wizard activity, not to the fragment, so the
        // activity is passed as the screen that receives it.
        pickCategory(wizard, mandatory.requireView().findViewById(R.id.category_container));
        wizard.findViewById(R.id.next_button).performClick();

        ActivityAddWizardStepFragment further = step(wizard);
        assertTrue(further instanceof ActivityAddWizardStepFurtherFragment);
        // The venue is checked on the wizard's shared model, which the further step writes into.
        pickPlace((AutoCompleteTextView) further.requireView().findViewById(R.id.location), wizard.getActivityModel(), "Marienplatz");
        ((TextView) further.requireView().findViewById(R.id.description)).setText("Decken mitbringen.");
        wizard.findViewById(R.id.next_button).performClick();

        ActivityAddWizardStepFragment summary = step(wizard);
        assertTrue(summary instanceof ActivityAddWizardStepSummaryFragment);
        // The summary step has its own create button instead of next.
        wizard.findViewById(R.id.create_button).performClick();

        Intent details = nextStartedActivity();
        assertTrue(started(details, ActivityDetailsActivity.class));
        // After starting the details screen the wizard finishes, so back does not return to it.
        assertTrue(wizard.isFinishing());
        JsonNode created = stored(details.getStringExtra("activity_url"));
        assertEquals("Picknick im Grünen", created.get("title").asText());
        assertEquals("Decken mitbringen.", created.get("description").asText());
        assertEquals(48.1374, created.get("venue").get("latitude").asDouble(), 1e-4);
    }

    @Test
    public void recreatedWizardStaysOnItsStepAndKeepsTheEnteredData() throws Exception {
        loginAs("anna@example.org", "anna1234");
        ActivityController<ActivityAddWizardActivity> controller = Robolectric.buildActivity(ActivityAddWizardActivity.class).setup();
        ActivityAddWizardStepFragment mandatory = step(controller.get());
        ((TextView) mandatory.requireView().findViewById(R.id.title)).setText("Picknick im Grünen");
        pickCategory(controller.get(), mandatory.requireView().findViewById(R.id.category_container));
        controller.get().findViewById(R.id.next_button).performClick();
        assertTrue(step(controller.get()) instanceof ActivityAddWizardStepFurtherFragment);

        // Recreation has to restore the step fragment and the back stack from saved state.
        ActivityAddWizardActivity wizard = controller.recreate().get();

        assertTrue(step(wizard) instanceof ActivityAddWizardStepFurtherFragment);
        // With the second step on screen there are two back stack entries after recreation, and
        // prev pops one of them.
        assertEquals(2, wizard.getSupportFragmentManager().getBackStackEntryCount());
        wizard.findViewById(R.id.prev_button).performClick();
        // step itself waits for a fragment, and the outer wait repeats until the first step is on
        // screen again.
        waitFor(() -> step(wizard) instanceof ActivityAddWizardStepMandatoryFragment);
        assertEquals("Picknick im Grünen", ((TextView) step(wizard).requireView().findViewById(R.id.title)).getText().toString());
        // Both the title and the category chosen before the recreation are shown again on the
        // first step.
        assertEquals("Laufen", ((TextView) step(wizard).requireView().findViewById(R.id.category_text)).getText().toString());
    }

    @Test
    public void incompleteMandatoryStepKeepsTheWizardThere() throws Exception {
        loginAs("anna@example.org", "anna1234");
        ActivityAddWizardActivity wizard = Robolectric.buildActivity(ActivityAddWizardActivity.class).setup().get();
        ActivityAddWizardStepFragment mandatory = step(wizard);
        ((TextView) mandatory.requireView().findViewById(R.id.title)).setText("ab");

        wizard.findViewById(R.id.next_button).performClick();
        waitFor(() -> true);

        // The very same fragment instance is still shown, so next did not move on or replace the
        // step.
        assertTrue(step(wizard) == mandatory);
        TextView title = mandatory.requireView().findViewById(R.id.title);
        assertEquals(wizard.getString(R.string.error_title_too_short), String.valueOf(title.getError()));
    }
}

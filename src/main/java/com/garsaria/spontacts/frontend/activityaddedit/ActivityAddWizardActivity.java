/*
 * Runs a three-step wizard that creates an activity: a mandatory step, a further-details step and
 * a summary, each a step fragment stacked in one container. All steps read and write the single
 * Activity model that getActivityModel exposes, and that model is saved across recreation. The
 * next and create buttons both call onNextButtonClicked. It asks the top step whether it is
 * complete, then either pushes the next step or, on the summary, sends the model to the create
 * interactor. A back stack listener keeps activeFragment, the header texts and the buttons in line
 * with the top step, and create results come back through the interactor output callbacks.
 */
package com.garsaria.spontacts.frontend.activityaddedit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.client.ApiError;
import com.garsaria.spontacts.frontend.ActivityDetailsActivity;
import com.garsaria.spontacts.frontend.SpontactsActivity;
import com.garsaria.spontacts.frontend.views.CustomButton;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.response.ErrorResponse;
import com.garsaria.spontacts.model.response.FieldError;
import com.garsaria.spontacts.util.TrackingHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

public class ActivityAddWizardActivity extends SpontactsActivity implements ActivityAddInteractorOutput {

    @BindView(R.id.cancel_image_container)
    FrameLayout cancelImageContainer;

    @BindView(R.id.progress_text)
    CustomTextView progressText;

    @BindView(R.id.section_heading)
    CustomTextView sectionHeading;

    @BindView(R.id.create_button)
    CustomButton createButton;

    @BindView(R.id.next_button)
    CustomButton nextButton;

    @BindView(R.id.prev_button)
    CustomButton prevButton;

    private ActivityAddWizardStepMandatoryFragment stepMandatoryFragment;

    private ActivityAddWizardStepFurtherFragment stepFurtherFragment;

    private ActivityAddWizardStepSummaryFragment stepSummaryFragment;

    /**
     * Step on top of the back stack. It is set by the back stack listener, or directly on
     * recreation, and read by the button handlers, updateUI and the cancel tracking.
     */
    private ActivityAddWizardStepFragment activeFragment;

    /**
     * Shared model that every step fills in; its state when create is pressed on the summary is
     * what gets sent.
     */
    private Activity activity;

    /**
     * Bundle key under which onSaveInstanceState stores the model and onCreate reads it back.
     */
    private static final String KEY_ACTIVITY = "activity";

    /**
     * Step fragments fetch this in onActivityCreated, so every step holds the same object and
     * their edits meet in it.
     */
    public Activity getActivityModel() {
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wizard);
        ButterKnife.bind(this);

        // The close icon works on any step and takes the same cancel path as Back on the first
        // step.
        cancelImageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.trackMixpanelEvent("activityWizardCloseClicked");
                showDataLossDialogAndMaybeFinish();
            }
        });

        // The model and all three fragments are created once, so going back and forward reuses the
        // same fragment instances and their entered data. A recreated wizard takes back its saved
        // model and the steps that the fragment manager restored.
        activity = savedInstanceState != null ? (Activity) savedInstanceState.getSerializable(KEY_ACTIVITY) : new Activity();
        stepMandatoryFragment = new ActivityAddWizardStepMandatoryFragment();
        stepFurtherFragment = new ActivityAddWizardStepFurtherFragment();
        stepSummaryFragment = new ActivityAddWizardStepSummaryFragment();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof ActivityAddWizardStepMandatoryFragment) stepMandatoryFragment = (ActivityAddWizardStepMandatoryFragment) restored;
            if (restored instanceof ActivityAddWizardStepFurtherFragment) stepFurtherFragment = (ActivityAddWizardStepFurtherFragment) restored;
            if (restored instanceof ActivityAddWizardStepSummaryFragment) stepSummaryFragment = (ActivityAddWizardStepSummaryFragment) restored;
        }

        // The fragment on top of the back stack is the active wizard step
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment instanceof ActivityAddWizardStepFragment) {
                activeFragment = (ActivityAddWizardStepFragment) fragment;
                updateUI();
            }
        });

        // The first step is also put on the back stack. The count is therefore 1 on step one, 2 on
        // step two and 3 on summary; onBackPressed and trackPrevStepTransition depend on this. A
        // recreated wizard has its back stack restored and goes on with the step on top of it.
        if (savedInstanceState != null) {
            activeFragment = (ActivityAddWizardStepFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            updateUI();
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, stepMandatoryFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the model is saved here; the step fragments are restored by the fragment manager
        // and picked up again in onCreate.
        outState.putSerializable(KEY_ACTIVITY, activity);
    }

    @Override
    public void onBackPressed() {
        // A count of 1 means the first step is showing. Popping it would leave the container
        // empty, so the cancel path runs instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            showDataLossDialogAndMaybeFinish();
        } else {
            // Tracked before popping, because trackPrevStepTransition reads the count while the
            // current step is still on top.
            trackPrevStepTransition();
            super.onBackPressed();
        }
    }

    @OnClick({R.id.create_button, R.id.next_button})
    public void onNextButtonClicked() {
        // The further step also copies its description into the model inside this check, so the
        // check must run before moving on or creating.
        if (!activeFragment.isStepComplete()) {
            return;
        }

        if (activeFragment instanceof ActivityAddWizardStepSummaryFragment) {
            showLoadingDialog(getString(R.string.creating_activity));

            // This wizard is passed as the interactor's output, so the result arrives in
            // onActivityCreateSuccess or onActivityCreateError, and both dismiss the loading
            // dialog.
            ActivityAddUpdateInteractor activityInteractor = new ActivityAddUpdateInteractor(this, null, getSession());
            activityInteractor.createActvitiy(activity, null);
        } else {
            TrackingHelper.trackMixpanelEvent(
                "activityWizardNextButtonClicked",
                "step",
                activeFragment instanceof ActivityAddWizardStepMandatoryFragment ?
                        "mandatory" : "further"
            );
            // Steps are added, not replaced, so earlier steps stay in the container beneath with
            // their views and input, and popping uncovers them again. Mandatory leads to further,
            // and further leads to summary.
            ActivityAddWizardStepFragment nextFragment =
                    activeFragment instanceof ActivityAddWizardStepMandatoryFragment
                            ? stepFurtherFragment : stepSummaryFragment;
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, nextFragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    @OnClick(R.id.prev_button)
    public void onPrevButtonClicked() {
        trackPrevStepTransition();
        // Popping fires the back stack listener, which makes the uncovered step active and
        // refreshes the header and buttons.
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Acts only from the summary, where one pop uncovers the further step; from any other step it
     * does nothing.
     */
    public void goBackToStepFurther() {
        if (activeFragment instanceof ActivityAddWizardStepSummaryFragment) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * From the summary two pops are queued, removing summary and then further; from the further
     * step a single pop is enough.
     */
    public void goBackToStepMandatory() {
        if (activeFragment instanceof ActivityAddWizardStepSummaryFragment) {
            getSupportFragmentManager().popBackStack();
        }
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Reads the count before the pop: a count of 2 means the further step is being left, and a
     * count of 3 means the summary is, so 3 reports summary.
     */
    private void trackPrevStepTransition() {
        TrackingHelper.trackMixpanelEvent(
            "activityWizardPrevButtonClicked",
            "step",
            getSupportFragmentManager().getBackStackEntryCount() == 2 ?
                "further" : "summary"
        );
    }

    /**
     * Progress and heading texts come from the step itself, and button visibility follows its
     * type: step one hides Previous, and the summary swaps Next for Create.
     */
    private void updateUI() {
        boolean isStepOne = activeFragment instanceof ActivityAddWizardStepMandatoryFragment;
        boolean isStepThree = activeFragment instanceof ActivityAddWizardStepSummaryFragment;

        progressText.setText(activeFragment.getProgressText());
        sectionHeading.setText(activeFragment.getSectionHeadingText());
        prevButton.setVisibility(isStepOne ? View.GONE : View.VISIBLE);
        nextButton.setVisibility(isStepThree ? View.GONE : View.VISIBLE);
        createButton.setVisibility(isStepThree ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the mandatory step's data decides whether to warn. With data, a dialog lets the user
     * discard, which is tracked as canceled with true before finishing, or stay. Without data, the
     * cancel is tracked with false and the wizard closes at once; both paths report the active
     * step's identifier.
     */
    private void showDataLossDialogAndMaybeFinish() {
        if (stepMandatoryFragment.hasUserEnteredData()) {
            TrackingHelper.trackMixpanelActivityCreationShowCancelDialog(
                activeFragment.getTrackingIdentifier(),
                "wizard"
            );
            new MaterialAlertDialogBuilder(this)
                .setMessage(R.string.msg_confirm_cancel_create_activity)
                .setPositiveButton(R.string.discard, (dialog, which) -> {
                    TrackingHelper.trackMixpanelActivityCreationCanceled(
                        true,
                        activeFragment.getTrackingIdentifier(),
                        "wizard"
                    );
                    finish();
                })
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.cancel())
                .create()
                .show();
        } else {
            TrackingHelper.trackMixpanelActivityCreationCanceled(
                false,
                activeFragment.getTrackingIdentifier(),
                "wizard"
            );
            finish();
        }
    }

    @Override
    public void onActivityCreateSuccess(Activity activity) {
        dismissLoadingDialog();
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, "created");
        TrackingHelper.trackMixpanelActivityCreationSuccess(
            activity,
            "wizard"
        );
        // The self link of the activity returned by the server locates it for the details screen.
        startDetailsActivity(activity.getLinks().getSelf());
    }

    @Override
    public void onActivityCreateError(VolleyError error) {
        dismissLoadingDialog();
        handleError(error);
    }

    @Override
    protected void handleError(ApiError error) {
        // Only 422 responses are rewritten, with the first field error becoming the message.
        // Whatever the status, the error is then passed on to the shared handler.
        if (error.networkResponse != null && error.networkResponse.statusCode == 422) {
            ErrorResponse errorResponse = error.getSpontactsData();
            ArrayList<FieldError> fieldErrors = errorResponse.getErrors();

            // Just show the very first error message in the list
            if (!fieldErrors.isEmpty()) {
                TrackingHelper.trackMixpanelActivityCreationError(
                    fieldErrors,
                    "wizard"
                );
                FieldError fieldError = fieldErrors.get(0);
                // A base error is not tied to a field and its message is used as is. Any other
                // error, e.g. field title with message X, has both values filled into the
                // error_activity_create string.
                if (fieldError.getField().equals("base")) {
                    errorResponse.setMessage(fieldError.getMessage());
                } else {
                    errorResponse.setMessage(
                        getString(
                            R.string.error_activity_create,
                            fieldError.getField(),
                            fieldError.getMessage()
                        )
                    );
                }
            }
        }
        super.handleError(error);
    }

    /**
     * The activity extra is this wizard's own model field, while the URL comes from the activity
     * the server returned. finish removes the wizard so it is not left beneath the details screen.
     */
    private void startDetailsActivity(String activityUrl) {
        Intent intent = new Intent(this, ActivityDetailsActivity.class);
        intent.putExtra("activity_url", activityUrl);
        intent.putExtra("activity", activity);
        intent.putExtra("is_new_activity", true);
        intent.putExtra("intent_emitter", this.getClass().getSimpleName());
        startActivity(intent);
        finish();
    }
}

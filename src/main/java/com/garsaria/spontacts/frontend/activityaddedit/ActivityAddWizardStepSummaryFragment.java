/*
 * Shows the wizard's activity model as labelled rows and sends the user back to an earlier step
 * when a section is tapped. onActivityCreated fills every row from the model that the earlier
 * steps wrote. It also wires the two section taps to the owner activity, logging an event first.
 * Each row goes through setRow, which puts a value or a not-set text into a format string. The
 * step always reports itself complete, so the wizard can finish from here.
 */
package com.garsaria.spontacts.frontend.activityaddedit;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.Category;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.model.Venue;
import com.garsaria.spontacts.util.TrackingConstants;
import com.garsaria.spontacts.util.TrackingHelper;

/**
 * Last wizard step: shows the entered activity for a check before the wizard creates it. A tap on
 * a section goes back to the step that holds its fields.
 */
public class ActivityAddWizardStepSummaryFragment extends ActivityAddWizardStepFragment {

    public static final String TAG = "ActivityAddWizardStepThreeFragment";

    @BindView(R.id.summary_mandatory_section)
    ViewGroup mandatorySection;

    @BindView(R.id.summary_title)
    TextView titleView;

    @BindView(R.id.summary_category)
    TextView categoryView;

    @BindView(R.id.summary_visibility)
    TextView visibilityView;

    @BindView(R.id.summary_further_section)
    ViewGroup furtherSection;

    @BindView(R.id.summary_location)
    TextView locationView;

    @BindView(R.id.summary_date)
    TextView dateView;

    @BindView(R.id.summary_max_participants)
    TextView maxParticipantsView;

    @BindView(R.id.summary_description)
    TextView descriptionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_add_wizard_step_summary, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // In both handlers tracking comes before navigation, so the event is logged before the
        // step is left.
        mandatorySection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackSectionClicked(TrackingConstants.STEP_LABEL_MANDATORY_VALUE);
                ownerActivity.goBackToStepMandatory();
            }
        });
        furtherSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackSectionClicked(TrackingConstants.STEP_LABEL_FURTHER_VALUE);
                ownerActivity.goBackToStepFurther();
            }
        });

        // The view is made anew each time this step is shown, so it always shows the current model.
        Category category = activity.getFirstCategory();
        setRow(titleView, R.string.wizard_summary_title, activity.getTitle());
        // A model without a category passes null, which setRow shows as not set.
        setRow(categoryView, R.string.wizard_summary_category, category != null ? category.getTitle() : null);
        setRow(visibilityView, R.string.wizard_summary_visibility, getVisibilityText());

        Venue venue = activity.getVenue();
        // Prefers the places title over the venue's own title, as the express form does.
        setRow(locationView, R.string.wizard_summary_location, venue == null ? null
                : venue.getGooglePlacesTitle() != null ? venue.getGooglePlacesTitle() : venue.getTitle());

        String date = null;
        // Without a start time, date stays null and the row shows as not set.
        if (activity.getStartTime() != null) {
            // All-day activities drop the time. For example, a start at 18:30 shows only its date,
            // using the date-only pattern.
            String format = activity.isAllDay()
                    ? ActivityAddEditActivity.Companion.getDATE_TIME_FORMAT_DATE_ONLY()
                    : ActivityAddEditActivity.Companion.getDATE_TIME_FORMAT_WITH_TIME();
            date = DateFormat.format(format, activity.getStartTime()).toString();
        }
        setRow(dateView, R.string.wizard_summary_date, date);

        // 0 means no limit.
        setRow(maxParticipantsView, R.string.wizard_summary_max_participants, activity.getMaxParticipants() > 0
                ? activity.getMaxParticipants() + " " + getString(R.string.participants_title)
                : getString(R.string.wizard_summary_unlimited));
        setRow(descriptionView, R.string.wizard_summary_description, activity.getDescription());
    }

    /**
     * The earlier steps checked their fields, so the summary never holds the wizard back.
     */
    @Override
    public boolean isStepComplete() {
        return true;
    }

    @Override
    public String getProgressText() {
        return getContext().getString(R.string.wizard_header_progress_3_of_3);
    }

    @Override
    public String getSectionHeadingText() {
        return getContext().getString(R.string.wizard_header_section_heading_3);
    }

    @Override
    public String getTrackingIdentifier() {
        return "summary";
    }

    private String getVisibilityText() {
        // Private takes precedence over any gender setting.
        if (activity.getVisibility() == Activity.Visibility.PRIVATE) {
            return getString(R.string.string_private);
        }
        if (activity.hasGenderVisibility()) {
            // Only MALE picks the men text; every other gender value with visibility set picks the
            // women text.
            return getString(User.Gender.MALE.equals(activity.getGenderVisibility())
                    ? R.string.visible_for_men : R.string.visible_for_women);
        }
        // This is reached for a public activity with no gender limit.
        return getString(R.string.all);
    }

    /**
     * Empty values show as not given.
     */
    private void setRow(TextView view, int formatResId, String value) {
        // formatResId must hold one placeholder for the value. For example, a null title becomes
        // the not-set string placed into the title format.
        view.setText(getString(formatResId,
                TextUtils.isEmpty(value) ? getString(R.string.wizard_summary_not_set) : value));
    }

    private void trackSectionClicked(String step) {
        // One event is sent per tap, and the step label tells which section was chosen.
        TrackingHelper.trackMixpanelEvent(
                TrackingConstants.ACTIVITY_WIZARD_SUMMARY_SECTION_CLICKED,
                TrackingConstants.STEP_LABEL,
                step
        );
    }
}

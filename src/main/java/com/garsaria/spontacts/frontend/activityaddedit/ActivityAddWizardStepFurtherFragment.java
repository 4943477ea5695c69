/*
 * Second wizard step, collecting venue, start time, participant limit and description into the
 * shared model. The location, date and participant form views write into the model through
 * listeners as soon as the user changes them. The description is copied only when isStepComplete
 * passes. The date and participant selections close each other, and focusing the description
 * closes both. A remote config flag read at construction can hide the location form and take the
 * venue from the user's neighborhood instead.
 */
package com.garsaria.spontacts.frontend.activityaddedit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.activityaddedit.views.DateTimeFormView;
import com.garsaria.spontacts.frontend.activityaddedit.views.LocationFormView;
import com.garsaria.spontacts.frontend.activityaddedit.views.MaxParticipantsFormView;
import com.garsaria.spontacts.model.FeatureFlag;
import com.garsaria.spontacts.model.Venue;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Date;

public class ActivityAddWizardStepFurtherFragment extends ActivityAddWizardStepFragment {

    public static final String TAG = "ActivityAddWizardStepTwoFragment";

    @BindView(R.id.location_form)
    LocationFormView locationFormView;

    @BindView(R.id.date_time_form)
    DateTimeFormView dateTimeFormView;

    @BindView(R.id.max_participants_form)
    MaxParticipantsFormView maxParticipantsFormView;

    @BindView(R.id.description)
    TextView descriptionView;

    private boolean islocationDisabled;

    public ActivityAddWizardStepFurtherFragment() {
        // Read once per instance when it is constructed, so a changed remote value only reaches
        // steps created afterwards.
        islocationDisabled = FirebaseRemoteConfig.getInstance().getBoolean("disable_location");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_add_wizard_step_further, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super must run first because it sets user and activity, which everything below reads.
        super.onActivityCreated(savedInstanceState);

        // Without location selection the venue falls back to the user's current neighborhood
        if (islocationDisabled) {
            locationFormView.setVisibility(View.GONE);
            // If the user or the neighborhood is missing, the venue is left as it was.
            if (null != user && null != user.getCurrentNeighborhood()) {
                activity.setVenue(new Venue(user.getCurrentNeighborhood()));
            }
        } else {
            locationFormView.setUp(user, this);
            locationFormView.setListener(new LocationFormView.Listener() {
                @Override
                public void onLocationSelected(Venue venue) {
                    activity.setVenue(venue);
                }
            });
        }

        // Seeding from the model makes a revisited or recreated step show the date and all-day
        // choice made before.
        dateTimeFormView.setDate(activity.getStartTime(), activity.isAllDay());
        dateTimeFormView.setListener(new DateTimeFormView.Listener() {
            @Override
            public void onSelectionVisible() {
                dateTimeFormView.requestFocus();
                maxParticipantsFormView.hideSelection();
            }

            @Override
            public void onDateTimeChanged(Date date) {
                activity.setStartTime(date);
            }
        });

        descriptionView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    maxParticipantsFormView.hideSelection();
                    dateTimeFormView.hideSelection();
                }
            }
        });

        // Active and usable come from two separate feature checks on the user; the shown count
        // starts from the model's current limit.
        maxParticipantsFormView.setActive(user.hasActiveFeature(FeatureFlag.Feature.MAX_PARTICIPANTS));
        maxParticipantsFormView.setUsable(user.hasUsableFeature(FeatureFlag.Feature.MAX_PARTICIPANTS));
        maxParticipantsFormView.setMaxParticipantsCount(activity.getMaxParticipants());
        maxParticipantsFormView.setListener(new MaxParticipantsFormView.Listener() {
            @Override
            public void onSelectionVisible() {
                maxParticipantsFormView.requestFocus();
                dateTimeFormView.hideSelection();
            }

            @Override
            public void onMaxParticipantsChanged(int participantsCount) {
                activity.setMaxParticipants(participantsCount);
            }
        });
    }

    @Override
    public boolean isStepComplete() {
        // A start time that is not in the future blocks the step, and in that case the description
        // is not copied either.
        if (!dateTimeFormView.isSelectedDateTimeInFuture()) {
            return false;
        }
        activity.setDescription(descriptionView.getText().toString());
        // Closing both selections and moving focus to the date form leaves the step settled before
        // the wizard moves on.
        dateTimeFormView.hideSelection();
        maxParticipantsFormView.hideSelection();
        dateTimeFormView.requestFocus();
        return true;
    }

    @Override
    public String getProgressText() {
        // getContext is used, so this needs the fragment attached to a context.
        return getContext().getString(R.string.wizard_header_progress_2_of_3);
    }

    @Override
    public String getSectionHeadingText() {
        return getContext().getString(R.string.wizard_header_section_heading_2);
    }

    @Override
    public String getTrackingIdentifier() {
        // Reported with cancel tracking while this step is the active one.
        return "further";
    }
}

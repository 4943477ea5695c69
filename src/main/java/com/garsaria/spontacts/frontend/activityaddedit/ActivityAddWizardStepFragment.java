/*
 * Base for the wizard's step fragments. Once the host activity is created, it takes the owning
 * wizard, the shared Activity model and the session user's profile. It also declares the
 * completion check, header texts and tracking name that each step supplies to the wizard.
 */
package com.garsaria.spontacts.frontend.activityaddedit;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.User;

public abstract class ActivityAddWizardStepFragment extends Fragment {

    protected User user;

    protected Activity activity;

    protected ActivityAddWizardActivity ownerActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires hosting by ActivityAddWizardActivity, and until this runs the three
        // fields are null.
        ownerActivity = (ActivityAddWizardActivity) getActivity();
        activity = ownerActivity.getActivityModel();
        user = SpontactsApp.getSession().getMyProfile();
    }

    public abstract boolean isStepComplete();

    public abstract String getProgressText();

    public abstract String getSectionHeadingText();

    public abstract String getTrackingIdentifier();
}

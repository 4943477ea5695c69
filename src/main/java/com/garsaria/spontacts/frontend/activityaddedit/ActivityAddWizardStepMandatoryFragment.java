package com.garsaria.spontacts.frontend.activityaddedit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.CategorySelectionActivity;
import com.garsaria.spontacts.frontend.activityaddedit.views.VisibilityFormView;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.Category;
import com.garsaria.spontacts.model.FeatureFlag;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.util.TrackingHelper;

import static android.app.Activity.RESULT_OK;

/**
 * First wizard step: the data every activity needs (title and category) and who may see it. The
 * fields are checked the way the express form checks them.
 */
public class ActivityAddWizardStepMandatoryFragment extends ActivityAddWizardStepFragment {

    public static final String TAG = "ActivityAddWizardStepOneFragment";

    private static final int REQUEST_CODE_CATEGORY = ActivityAddEditActivity.Companion.getREQUEST_CODE_CATEGORY();

    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.category_container)
    ViewGroup categoryContainerView;

    @BindView(R.id.category_text)
    TextView categoryTextView;

    @BindView(R.id.visibility_form)
    VisibilityFormView visibilityFormView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_add_wizard_step_mandatory, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A new view shows what the model already holds.
        if (activity.getTitle() != null) {
            titleView.setText(activity.getTitle());
        }
        updateCategoryAppearance();

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleView.setError(null);
            }
        });

        // The category comes back in onActivityResult.
        categoryContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.trackPageView("categorySelectionCreateActivityPage");
                Intent intent = new Intent(getContext(), CategorySelectionActivity.class);
                intent.putExtra(CategorySelectionActivity.KEY_INCLUDE_MY_CATEGORIES, true);
                startActivityForResult(intent, REQUEST_CODE_CATEGORY);
            }
        });

        // The gender option is offered with the user's own gender, and hidden for users without
        // one.
        visibilityFormView.setGenderSelectionActive(user.hasActiveFeature(FeatureFlag.Feature.GENDERACT));
        visibilityFormView.setGenderSelectionUsable(user.hasUsableFeature(FeatureFlag.Feature.GENDERACT));
        visibilityFormView.setGender(user.hasGender() ? user.getGender() : null);
        visibilityFormView.setListener(new VisibilityFormView.Listener() {
            @Override
            public void onAllSelected() {
                activity.setVisibility(Activity.Visibility.PUBLIC);
                activity.setGenderVisibility(User.Gender.NONE);
            }

            @Override
            public void onGenderSelected() {
                // Gender visibility goes with a public activity
                activity.setVisibility(Activity.Visibility.PUBLIC);
                activity.setGenderVisibility(user.getGender());
            }

            @Override
            public void onPrivateSelected() {
                activity.setVisibility(Activity.Visibility.PRIVATE);
                activity.setGenderVisibility(User.Gender.NONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled selection leaves the category unchanged.
        if (requestCode == REQUEST_CODE_CATEGORY && resultCode == RESULT_OK) {
            activity.setCategory((Category) data.getSerializableExtra(CategorySelectionActivity.KEY_CATEGORY));
            updateCategoryAppearance();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the texts count, as on the express form: a changed visibility alone is no entered data.
     */
    public boolean hasUserEnteredData() {
        return titleView != null
                && !(TextUtils.isEmpty(titleView.getText()) && TextUtils.isEmpty(categoryTextView.getText()));
    }

    @Override
    public boolean isStepComplete() {
        // Both fields are checked, so both show their errors at once.
        boolean valid = validateTextField(titleView, 3, R.string.error_title_mandatory, R.string.error_title_too_short);
        valid &= validateTextField(categoryTextView, 1, R.string.error_select_category, R.string.error_select_category);
        if (valid) {
            activity.setTitle(titleView.getText().toString());
        }
        return valid;
    }

    @Override
    public String getProgressText() {
        return getContext().getString(R.string.wizard_header_progress_1_of_3);
    }

    @Override
    public String getSectionHeadingText() {
        return getContext().getString(R.string.wizard_header_section_heading_1);
    }

    @Override
    public String getTrackingIdentifier() {
        return "mandatory";
    }

    private void updateCategoryAppearance() {
        Category category = activity.getFirstCategory();
        // With no category the text is empty, so the check reports a missing category.
        categoryTextView.setText(category != null ? category.getTitle() : "");
        categoryTextView.setError(null);
    }

    /**
     * Blank text gets the empty message, text shorter than minChars after trimming spaces and
     * control characters gets the too-short message.
     */
    private boolean validateTextField(TextView toValidate, int minChars, int resIdEmpty, int resIdTooShort) {
        String text = toValidate.getText().toString().trim();
        if (text.isEmpty()) {
            toValidate.setError(getString(resIdEmpty));
            return false;
        }
        if (text.length() < minChars) {
            toValidate.setError(getString(resIdTooShort));
            return false;
        }
        toValidate.setError(null);
        return true;
    }
}

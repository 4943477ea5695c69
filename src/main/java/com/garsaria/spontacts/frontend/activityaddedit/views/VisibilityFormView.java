/*
 * A collapsible picker for who may see an activity: everyone, one gender, or private. Tapping the
 * visible_for header hides the soft keyboard, shows or hides the radio group and flips the arrow
 * icon. Each change of the checked radio button goes through onVisibilityChange, which calls the
 * matching Listener method and writes a summary into visibleForText. The gender option is shown
 * only when gender selection is active and a non-null gender is set. Picking it while gender
 * selection is not usable opens an upsell dialog and falls back to the all option.
 */
package com.garsaria.spontacts.frontend.activityaddedit.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.util.DialogHelper;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.module.subscription.SubscriptionActivity;
import com.garsaria.spontacts.util.Constants;
import com.garsaria.spontacts.util.TrackingHelper;

import java.util.HashMap;
import java.util.Map;

public class VisibilityFormView extends LinearLayout {

    /**
     * Set by setGenderSelectionActive; together with a non-null gender it decides whether the
     * gender option is shown.
     */
    private boolean isGenderSelectionActive;
    /**
     * Read only when the gender option is picked; false makes that pick open the upsell dialog
     * instead of notifying the listener. Changing it does not refresh the view.
     */
    private boolean isGenderSelectionUsable;
    /**
     * Chooses between the male and female wording; any value other than MALE gets the female text.
     */
    private User.Gender gender;

    @BindView(R.id.visible_for)
    ViewGroup visibleFor;

    @BindView(R.id.visible_for_text)
    TextView visibleForText;

    @BindView(R.id.visible_for_image)
    ImageView visibleForImage;

    @BindView(R.id.visible_for_container)
    RadioGroup visibleForContainer;

    @BindView(R.id.visible_for_all)
    RadioButton visibleForAll;

    @BindView(R.id.visible_for_gender)
    RadioButton visibleForGender;

    @BindView(R.id.visible_for_private)
    RadioButton visibleForPrivate;

    /**
     * Default with empty callbacks, so selections made before setListener is called notify no one.
     */
    private Listener listener = new Listener() {
        @Override
        public void onAllSelected() {

        }

        @Override
        public void onGenderSelected() {

        }

        @Override
        public void onPrivateSelected() {

        }
    };

    public VisibilityFormView(Context context) {
        super(context);
        init(context);
    }

    public VisibilityFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VisibilityFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setGenderSelectionActive(boolean genderSelectionActive) {
        isGenderSelectionActive = genderSelectionActive;
        updateGenderAppearance();
    }

    public void setGenderSelectionUsable(boolean genderSelectionUsable) {
        isGenderSelectionUsable = genderSelectionUsable;
    }

    /**
     * Also refreshes the gender option. Calling this before or after setGenderSelectionActive
     * gives the same result, because each call recomputes from both fields.
     */
    public void setGender(User.Gender gender) {
        this.gender = gender;
        updateGenderAppearance();
    }

    private void init(Context context) {
        // The layout must be inflated into this view before ButterKnife.bind, which looks up the
        // child views by id and fails if they are absent.
        inflate(context, R.layout.form_visibility, this);
        ButterKnife.bind(this);

        visibleForAll.setTypeface(Constants.TYPEFACE.allerLite(getContext()));
        visibleForGender.setTypeface(Constants.TYPEFACE.allerLite(getContext()));
        visibleForPrivate.setTypeface(Constants.TYPEFACE.allerLite(getContext()));

        visibleFor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(visibleForContainer.getWindowToken(), 0);

                // toggleVisibility returns the new state, so an expanded group (VISIBLE) gets the
                // up arrow and a collapsed one gets the down arrow.
                int newVisibility = toggleVisibility(visibleForContainer);
                visibleForImage.setImageResource(newVisibility == View.VISIBLE ? R.drawable.ico_arrow_up : R.drawable.ico_arrow_down);
            }
        });

        visibleForContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                VisibilityFormView.this.onVisibilityChange(checkedId);
            }
        });
    }

    private void updateGenderAppearance() {
        // Both conditions are needed; with gender null the option stays GONE even while gender
        // selection is active.
        if (isGenderSelectionActive && gender != null) {
            visibleForGender.setVisibility(View.VISIBLE);
            visibleForGender.setText(User.Gender.MALE.equals(gender) ?
                    getContext().getString(R.string.accessible_for_male) :
                    getContext().getString(R.string.accessible_for_female));
        } else {
            visibleForGender.setVisibility(View.GONE);
        }
    }

    private int toggleVisibility(View view) {
        // Example: a VISIBLE group becomes GONE and GONE is returned; INVISIBLE counts as not
        // visible and becomes VISIBLE.
        int visibility = view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        view.setVisibility(visibility);
        return visibility;
    }

    /**
     * Maps the checked radio id to a listener call and a summary text. The text is written after
     * the switch, so each branch that does not throw must set it.
     */
    private void onVisibilityChange(int id) {
        String text;
        switch (id) {
            case R.id.visible_for_all:
                listener.onAllSelected();
                text = getContext().getString(R.string.all);
                break;
            case R.id.visible_for_gender:
                if (isGenderSelectionUsable) {
                    listener.onGenderSelected();
                    text = getContext().getString(User.Gender.MALE.equals(gender) ?
                            R.string.visible_for_men : R.string.visible_for_women);
                } else {
                    // Final so that the dialog's Runnable can send the same properties when the
                    // upsell button is tapped.
                    final Map<String, Object> properties = new HashMap<>(2);
                    properties.put("type", "wizard");
                    properties.put("feature", "accessibleForGender");

                    TrackingHelper.trackMixpanelEvent("spontactsPlusDialogView", properties);
                    TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, "activityAccessibleForGenderAsBasicUserClicked");
                    // Requires the view's context to be a FragmentActivity, or the cast throws
                    // ClassCastException. The Runnable runs only when the user follows the dialog,
                    // and it opens SubscriptionActivity on its plus fragment.
                    DialogHelper.showSpontactsPlusDialog((FragmentActivity) getContext(),
                            getContext().getString(R.string.dialog_spontacts_plus_generact),
                            new Runnable() {
                                @Override
                                public void run() {
                                    TrackingHelper.trackMixpanelEvent("spontactsPlusClicked", properties);
                                    TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, "activityAccessibleForGenderAsBasicUserDialogClicked");
                                    Intent intent = new Intent(getContext(), SubscriptionActivity.class);
                                    intent.putExtra("fragmentToLoad", "FRAGMENT_PLUS");
                                    getContext().startActivity(intent);
                                }
                            },
                            true);

                    // Moves the group back to the all option. That change re-enters this method
                    // through the group listener, so the listener hears onAllSelected and never
                    // onGenderSelected.
                    visibleForGender.setChecked(false);
                    visibleForAll.setChecked(true);

                    text = getContext().getString(R.string.all);
                }
                break;
            case R.id.visible_for_private:
                listener.onPrivateSelected();
                text = getContext().getString(R.string.string_private);
                break;
            default:
                // Any other id throws, including -1, which a RadioGroup reports when its check is
                // cleared.
                throw new IllegalStateException("Not implemented: visibility setting");
        }
        visibleForText.setText(text);
    }

    public interface Listener {

        void onAllSelected();

        void onGenderSelected();

        void onPrivateSelected();
    }
}

/*
 * Lets the user set a participant limit from 1 to 99 with a number picker that opens under a
 * tappable row, and a clear button that resets the limit to 0. maxParticipantsCount holds the
 * value. The picker, the clear button and setMaxParticipantsCount update it, and updatePickerLabel
 * renders it as a count or, at 0, as a generic prompt. While isUsable is false, a tap on the row
 * only logs tracking events and shows a dialog whose action opens the subscription screen. Changes
 * are sent to the Listener, which does nothing until setListener replaces it.
 */
package com.garsaria.spontacts.frontend.activityaddedit.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.util.DialogHelper;
import com.garsaria.spontacts.module.subscription.SubscriptionActivity;
import com.garsaria.spontacts.util.TrackingHelper;

import java.util.HashMap;
import java.util.Map;

public class MaxParticipantsFormView extends LinearLayout {

    @BindView(R.id.max_participants_container)
    LinearLayout maxParticipantsContainer;

    @BindView(R.id.max_participants)
    LinearLayout maxParticipants;

    @BindView(R.id.max_participants_label)
    TextView maxParticipantsLabel;

    @BindView(R.id.max_participants_clear)
    ImageButton maxParticipantsClearView;

    @BindView(R.id.max_participants_picker)
    NumberPicker maxParticipantsPicker;

    /**
     * False until setUsable(true); while false, taps on the row show the dialog instead of opening
     * the picker.
     */
    private boolean isUsable;
    private boolean isActive;
    /**
     * Zero means nothing chosen: the label shows the generic max_participants text and the picker
     * falls back to 1.
     */
    private int maxParticipantsCount;
    private Listener listener = new Listener() {
        @Override
        public void onSelectionVisible() {

        }
        @Override
        public void onMaxParticipantsChanged(int count) {

        }
    };

    public MaxParticipantsFormView(Context context) {
        super(context);
        init(context);
    }

    public MaxParticipantsFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaxParticipantsFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shows or hides the whole form section and remembers the choice in isActive.
     */
    public void setActive(boolean active) {
        isActive = active;
        maxParticipantsContainer.setVisibility(active
                ? VISIBLE
                : GONE);
    }

    public void setUsable(boolean usable) {
        isUsable = usable;
    }

    /**
     * A value of 0 or below puts the picker at 1 while the label keeps the generic text; for
     * example, 0 gives picker 1 and the max_participants label, and 12 gives picker 12 and the
     * label "12 " followed by participants_title.
     */
    public void setMaxParticipantsCount(int maxParticipantsCount) {
        this.maxParticipantsCount = maxParticipantsCount;
        initPickerValues();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void hideSelection() {
        maxParticipantsPicker.setVisibility(GONE);
    }

    /**
     * The context must be a FragmentActivity, because the dialog call below casts it to one.
     */
    private void init(final Context context) {
        inflate(context, R.layout.form_max_participants, this);
        ButterKnife.bind(this);

        // Show view if active
        if (isActive) {
            maxParticipantsContainer.setVisibility(VISIBLE);
        }

        // Setup max_participants layout holding picker;
        maxParticipantsPicker.setSaveFromParentEnabled(false);
        // The picker's state is kept out of the parent's save and restore dispatch but stays
        // save-enabled on its own, and blocking descendant focus keeps its inner text field from
        // taking focus.
        maxParticipantsPicker.setSaveEnabled(true);
        maxParticipantsPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Setup max_participants layout click listener
        maxParticipants.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // If user is not activated with subscription show message
                if (!isUsable) {
                    // The same properties go with the dialog-view event and, if the user accepts,
                    // with the click event.
                    final Map<String, Object> properties = new HashMap(2);
                    properties.put("type", "wizard");
                    properties.put("feature", "maxParticipants");

                    TrackingHelper.trackMixpanelEvent("spontactsPlusDialogView", properties);
                    TrackingHelper.trackAnalyticsEvent(
                            TrackingHelper.EventCategory.ACTIVITY,
                            "activityMaxParticipantsAsBasicUserClicked");

                    // The Runnable runs on the dialog's accept action and starts
                    // SubscriptionActivity, asking it to load FRAGMENT_PLUS; the form's value is
                    // not touched.
                    DialogHelper.showSpontactsPlusDialog(
                            (FragmentActivity) context,
                            context.getString(R.string.dialog_spontacts_plus_max_participants),
                            new Runnable() {
                                @Override
                                public void run() {
                                    TrackingHelper.trackMixpanelEvent("spontactsPlusClicked", properties);
                                    TrackingHelper.trackAnalyticsEvent(
                                            TrackingHelper.EventCategory.ACTIVITY,
                                            "activityMaxParticipantsAsBasicUserDialogClicked");
                                    // Start the subscription screen
                                    Intent subscriptionIntent = new Intent(context, SubscriptionActivity.class);
                                    subscriptionIntent.putExtra("fragmentToLoad", "FRAGMENT_PLUS");
                                    context.startActivity(subscriptionIntent);
                                }
                            },
                            true
                    );
                    // Returning here stops users who are not allowed to use the feature from
                    // opening the picker or changing the value.
                    return;
                }

                // Update UI, show clear button
                maxParticipantsClearView.setVisibility(VISIBLE);

                // Update picker according visibility
                if (maxParticipantsPicker.getVisibility() == VISIBLE) {
                    maxParticipantsPicker.setVisibility(GONE);
                } else {
                    // Hide keyboard
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(maxParticipantsContainer.getWindowToken(), 0);

                    // Inform Listener that the selection is visible
                    listener.onSelectionVisible();

                    // Update Picker
                    maxParticipantsPicker.setVisibility(VISIBLE);
                    maxParticipantsCount = maxParticipantsPicker.getValue();
                    updatePickerLabel();
                }

                // Notify listener
                listener.onMaxParticipantsChanged(maxParticipantsPicker.getValue());
            }
        });

        // Setup picker value change listener
        maxParticipantsPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int participantCount) {
                // Update participant count
                maxParticipantsCount = participantCount;
                updatePickerLabel();

                // Notify listener
                listener.onMaxParticipantsChanged(participantCount);
            }
        });

        // Setup clear button click listener
        maxParticipantsClearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset value
                maxParticipantsPicker.setValue(1);
                // The picker returns to its minimum of 1 while the count becomes 0, so the
                // listener receives 0; the count must be set before updatePickerLabel for the
                // generic text to appear.
                maxParticipantsCount = 0;

                // Notify listener
                listener.onMaxParticipantsChanged(maxParticipantsCount);
                updatePickerLabel();

                // Update UI, hide picker and remove clear button
                maxParticipantsPicker.setVisibility(GONE);
                maxParticipantsClearView.setVisibility(GONE);
            }
        });

        // Applies the range and default value once the views are bound.
        initPickerValues();
    }

    /**
     * The range is fixed at 1 to 99 and is re-applied on every call, whether from init or from
     * setMaxParticipantsCount.
     */
    private void initPickerValues() {
        maxParticipantsPicker.setMinValue(1);
        maxParticipantsPicker.setMaxValue(99);
        maxParticipantsPicker.setValue(maxParticipantsCount > 0
                ? maxParticipantsCount
                : 1);
        updatePickerLabel();
    }

    private void updatePickerLabel() {
        // For example, a count of 3 gives "3 " followed by the participants_title string; 0 or
        // below falls back to the max_participants text.
        if (maxParticipantsCount > 0) {
            maxParticipantsLabel.setText(maxParticipantsCount + " " + getContext().getString(R.string.participants_title));
        } else {
            maxParticipantsLabel.setText(getContext().getString(R.string.max_participants));
        }
    }

    public interface Listener {
        void onSelectionVisible();
        void onMaxParticipantsChanged(int count);
    }
}

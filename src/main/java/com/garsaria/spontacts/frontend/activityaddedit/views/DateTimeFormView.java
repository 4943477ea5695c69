/*
 * Lets the user pick a date and time through an inline date picker and 24-hour time picker that
 * open under a tappable date label, with an all-day switch and a clear button. The chosen moment
 * lives in pickedCalendar. It is created with the current time on first use and set back to null
 * by the clear button. The date, time and switch handlers edit it, report the new Date to the
 * Listener and reformat the label, while clear reports null. Callers can seed the form through
 * setDate and validate it with isSelectedDateTimeInFuture.
 */
package com.garsaria.spontacts.frontend.activityaddedit.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.activityaddedit.ActivityAddEditActivity;

import java.util.Calendar;
import java.util.Date;

/**
 * Implements the date picker callback itself, so passing this to datePicker.init routes every date
 * change to onDateChanged.
 */
public class DateTimeFormView extends LinearLayout implements DatePicker.OnDateChangedListener {

    @BindView(R.id.date)
    TextView dateView;
    @BindView(R.id.datePicker)
    DatePicker datePicker;
    @BindView(R.id.timePicker)
    TimePicker timePicker;
    @BindView(R.id.date_time_picker_container)
    ViewGroup dateTimePickerContainer;
    @BindView(R.id.all_day_toggle)
    CompoundButton allDayToggleView;
    @BindView(R.id.date_container)
    View dateContainerView;
    @BindView(R.id.date_clear)
    ImageButton dateClearView;

    /**
     * Null means no date is picked; getPickedCalendar replaces null with the current time, so any
     * read after a clear starts again from now.
     */
    private Calendar pickedCalendar;
    /**
     * No-op default so the handlers can call the listener before setListener has been used.
     */
    private DateTimeFormView.Listener listener = new DateTimeFormView.Listener() {
        @Override
        public void onSelectionVisible() {

        }

        @Override
        public void onDateTimeChanged(Date pickedDate) {

        }
    };

    /**
     * Shows its target while the watched text is non-empty and sets it to GONE otherwise; here it
     * keeps the clear button visible only while a date is shown.
     */
    private class TextEmptyWatcher implements TextWatcher {
        private View target;

        private TextEmptyWatcher(View target) {
            this.target = target;
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            target.setVisibility(!TextUtils.isEmpty(sequence)
                    ? VISIBLE
                    : GONE);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
    public interface Listener {
        void onSelectionVisible();
        void onDateTimeChanged(Date pickedDate);
    }

    public DateTimeFormView(Context context) {
        super(context);
        init(context);
    }

    public DateTimeFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DateTimeFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setListener(DateTimeFormView.Listener listener) {
        this.listener = listener;
    }

    /**
     * A non-null date is copied in with its full time, the pickers are moved to it and the label
     * is reformatted; because updateDateTimeAppearance also sets the all-day switch, a changed
     * isAllDay fires the switch handler as well.
     */
    public void setDate(Date date, boolean isAllDay) {
        // Do nothing if date is null;
        if (date == null) {
            return;
        }

        // Init and update picked calendar
        Calendar calendar = getPickedCalendar();
        calendar.set(date.getYear(), date.getMonth(), date.getDay());
        calendar.setTime(date);

        // Update views
        updateDateTimePicker();
        updateDateTimeAppearance(isAllDay);
    }

    /**
     * A null calendar counts as valid, and so does a moment equal to or later than now; a valid
     * result clears any error on the label, otherwise the label gets the not-in-the-future message
     * and false is returned.
     */
    public boolean isSelectedDateTimeInFuture() {
        Calendar now = Calendar.getInstance();
        if (pickedCalendar == null || pickedCalendar.compareTo(now) >= 0) {
            dateView.setError(null);
            return true;
        }
        dateView.setError(getContext().getString(R.string.msg_date_not_in_the_future));
        return false;
    }

    public void hideSelection() {
        dateTimePickerContainer.setVisibility(GONE);
    }

    /**
     * The layout must be inflated into this view before ButterKnife.bind, because the binding
     * looks the views up by id among its children.
     */
    private void init(Context context) {
        // Inflate layout and init butterknife
        inflate(context, R.layout.form_date_time, this);
        ButterKnife.bind(this);

        // Setup click listener
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                dateClicked();
            }
        };
        // Tapping either the row or the label runs dateClicked, which toggles the pickers.
        dateContainerView.setOnClickListener(clickListener);
        dateView.setOnClickListener(clickListener);
        dateView.addTextChangedListener(new DateTimeFormView.TextEmptyWatcher(dateClearView));
        // Emptying the label lets the watcher hide this button; the calendar is dropped so the
        // next read starts at now, the listener gets null and the pickers close.
        dateClearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dateView.setText(null);
                dateView.setError(null);
                pickedCalendar = null;
                listener.onDateTimeChanged(null);
                dateTimePickerContainer.setVisibility(GONE);
            }
        });

        // Setup all-day toggle listener
        allDayToggleView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isAllDaySelected) {
                timePicker.setEnabled(!isAllDaySelected);
                Calendar pickedCalendar = getPickedCalendar();
                if (isAllDaySelected) {
                    pickedCalendar.set(Calendar.HOUR_OF_DAY, 23);
                    pickedCalendar.set(Calendar.MINUTE, 59);
                    pickedCalendar.set(Calendar.SECOND, 59);
                } else {
                    pickedCalendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                    pickedCalendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                    pickedCalendar.set(Calendar.SECOND, 0);
                }
                listener.onDateTimeChanged(pickedCalendar.getTime());
                // The setChecked inside updateDateTimeAppearance matches the current state here,
                // so CompoundButton does not fire this handler again.
                updateDateTimeAppearance(isAllDaySelected);
            }
        });

        // Setup time changed listener
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
                // Do nothing if picker is not showing
                if (dateTimePickerContainer.getVisibility() == GONE) {
                    return;
                }

                Calendar pickedCalendar = getPickedCalendar();
                pickedCalendar.set(Calendar.HOUR_OF_DAY, hour);
                pickedCalendar.set(Calendar.MINUTE, minute);
                listener.onDateTimeChanged(pickedCalendar.getTime());
                updateDateTimeAppearance(allDayToggleView.isChecked());
            }
        });
        timePicker.setIs24HourView(true);

        // Setup date picker
        Calendar calendar = Calendar.getInstance();
        // Starts the date picker at today and registers this as its callback; updateDateTimePicker
        // later re-inits it from the picked calendar.
        datePicker.init(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                this);
    }

    private void dateClicked() {
        // Hide keyboard
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dateTimePickerContainer.getWindowToken(), 0);

        // Inform Listener that the date/time selection is visible
        listener.onSelectionVisible();

        // Update date/time picker
        updateDateTimePicker();

        // Toggle visibility of the picker
        int visibility = dateTimePickerContainer.getVisibility();
        // The pickers toggle when a date is shown or when they are hidden; an empty label with
        // open pickers keeps them open. For example, the first tap on an empty form sees GONE and
        // opens them, and the step below fills the label with the current date and time; the next
        // tap sees text and closes them.
        if (!TextUtils.isEmpty(dateView.getText()) || visibility == GONE) {
            visibility = toggleVisibility(dateTimePickerContainer);
        }

        // Update date/time appearance
        if (visibility == VISIBLE) {
            // Only opening refreshes the label, so closing leaves the text as it was.
            updateDateTimeAppearance(allDayToggleView.isChecked());
        }
    }

    /**
     * Sets the all-day switch to match and writes the picked calendar, created at now if it was
     * null, into the label using the date-only or the date-and-time pattern from
     * ActivityAddEditActivity.
     */
    private void updateDateTimeAppearance(boolean isAllDay) {
        String dateTimeFormat = isAllDay
                ? ActivityAddEditActivity.Companion.getDATE_TIME_FORMAT_DATE_ONLY()
                : ActivityAddEditActivity.Companion.getDATE_TIME_FORMAT_WITH_TIME();

        allDayToggleView.setChecked(isAllDay);
        dateView.setText(DateFormat.format(dateTimeFormat, getPickedCalendar()));
    }

    private Calendar getPickedCalendar() {
        if (pickedCalendar == null) {
            pickedCalendar = Calendar.getInstance();
        }
        return pickedCalendar;
    }

    /**
     * Moves both pickers to the picked calendar and re-registers this as the date callback.
     */
    private void updateDateTimePicker() {
        Calendar calendar = getPickedCalendar();

        // Init date picker
        datePicker.init(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                this);

        // Init time picker
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }

    /**
     * Any state other than VISIBLE, whether GONE or INVISIBLE, becomes VISIBLE, and VISIBLE
     * becomes GONE; the new state is returned so the caller can act on it.
     */
    private int toggleVisibility(View view) {
        boolean showView = view.getVisibility() != VISIBLE;
        int visibility = showView
                ? VISIBLE
                : GONE;
        view.setVisibility(visibility);
        return visibility;
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int iYear, int iMonth, int iDay) {
        Calendar pickedCalendar = getPickedCalendar();

        // Adjust year when the month wraps past year end or year start
        if (pickedCalendar.get(Calendar.MONTH) == Calendar.DECEMBER && iMonth == Calendar.JANUARY) {
            pickedCalendar.set(Calendar.YEAR, pickedCalendar.get(Calendar.YEAR) + 1);
        } else if (pickedCalendar.get(Calendar.MONTH) == Calendar.JANUARY && iMonth == Calendar.DECEMBER) {
            pickedCalendar.set(Calendar.YEAR, pickedCalendar.get(Calendar.YEAR) - 1);
        }

        pickedCalendar.set(Calendar.MONTH, iMonth);
        pickedCalendar.set(Calendar.DAY_OF_MONTH, iDay);
        pickedCalendar.set(Calendar.YEAR, iYear);
        listener.onDateTimeChanged(pickedCalendar.getTime());
        updateDateTimeAppearance(allDayToggleView.isChecked());
    }
}

/*
 * Builds an event search filter from a form and returns it to the calling screen. The working
 * Filter comes from saved state or the launching intent, falling back to an empty one. Each widget
 * listener writes its change into that Filter and then redraws its own section through an
 * update*Appearance method; updateAppearance redraws every section at once. Category choice,
 * location geocoding and date picking finish asynchronously through onActivityResult,
 * onLocationPicked and onDateSet. Applying puts the filter into a RESULT_OK intent and finishes,
 * unless a typed location still has to be resolved first.
 */
package com.garsaria.spontacts.frontend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.LocationAutoCompleteView;
import com.garsaria.spontacts.ktx.AutoSuggestionKt;
import com.garsaria.spontacts.model.Category;
import com.garsaria.spontacts.model.Filter;
import com.garsaria.spontacts.model.PlaceDetails;
import com.garsaria.spontacts.places.autocomplete.Autocomplete;
import com.garsaria.spontacts.util.StringUtils;
import com.garsaria.spontacts.util.TrackingHelper;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the location view's pick listener and as the date dialog's date-set
 * listener, so results from both come back through methods of this activity.
 */
public class FilterActivity extends SpontactsActivity implements LocationAutoCompleteView.OnLocationPickedListener, DatePickerDialog.OnDateSetListener {
    public static final String EXTRA_FILTER = "filter";
    /**
     * Request code passed to startActivityForResult for category selection and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CATEGORIES = 3224;
    /**
     * Pattern for android.text.format.DateFormat giving abbreviated weekday, day of month,
     * abbreviated month and four-digit year.
     */
    public static final String DATE_TIME_FORMAT_DATE_ONLY = "EEE d. MMM yyyy";
    private static final String DATEPICKER_TAG = "datepicker";
    /**
     * Bundle key holding whether the open date picker targets the start (true) or the end (false)
     * of the range.
     */
    private static final String STATE_DATE_TARGET_FROM = "date_target_from";
    /**
     * Set only when apply waits for a typed location to be resolved, so that onLocationPicked
     * finishes the screen afterwards.
     */
    private boolean shouldFinishAfterPlaceInfoLoaded;
    /**
     * Start and end calendars kept across successive onDateSet calls; they are reseeded from the
     * filter whenever they are null and dropped when the filter has no dates.
     */
    private Calendar pickedStartDate;
    private Calendar pickedEndDate;
    /**
     * Either dateFromText or dateUntilText, compared by reference in onDateSet to decide which end
     * of the range a picked day sets.
     */
    private TextView dateTarget;
    /**
     * The filter being edited; read through getFilter, which falls back to a fresh Filter when
     * this is null.
     */
    private Filter filter;
    private DatePickerDialog datePickerDialog;
    @BindView(R.id.apply)
    Button applyButton;
    @BindView(R.id.reset)
    Button resetButton;
    @BindView(R.id.search)
    EditText searchTermView;
    @BindView(R.id.category_container)
    ViewGroup categoryContainer;
    @BindView(R.id.category_text)
    TextView categoryTextView;
    @BindView(R.id.location)
    LocationAutoCompleteView locationView;
    @BindView(R.id.location_clear)
    ImageView locationClear;
    @BindView(R.id.date_container)
    ViewGroup dateContainer;
    @BindView(R.id.date_range_container)
    ViewGroup dateRangeContainer;
    @BindView(R.id.date_from_container)
    ViewGroup dateFromContainer;
    @BindView(R.id.date_from_text)
    TextView dateFromText;
    @BindView(R.id.date_until_container)
    ViewGroup dateUntilContainer;
    @BindView(R.id.date_text)
    TextView dateTextView;
    @BindView(R.id.date_until_text)
    TextView dateUntilText;
    @BindView(R.id.date_clear)
    ImageView dateClear;
    @BindView(R.id.quick_date_container)
    RadioGroup quickDateContainer;
    @BindView(R.id.who)
    ViewGroup whoValue;
    @BindView(R.id.who_container)
    RadioGroup whoContainer;
    @BindView(R.id.who_text)
    TextView whoText;
    @BindView(R.id.who_all)
    RadioButton whoAll;
    @BindView(R.id.who_friends)
    RadioButton whoFriends;
    /**
     * Read from Firebase Remote Config at construction; when true the location section is hidden
     * and gets no listeners.
     */
    private boolean islocationDisabled;


    public FilterActivity(){
        islocationDisabled = FirebaseRemoteConfig.getInstance().getBoolean("disable_location");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter);
        // Keeps the soft keyboard closed when the screen opens even though the search field can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must run before the initialize* calls, because they attach listeners to the bound view
        // fields.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.filter);

        // Listeners are attached before the filter is loaded below; the final updateAppearance
        // then pushes the loaded filter into the widgets.
        initializeGeneralUI();
        initializeSearchFilter();
        initializeCategoryFilter();
        initializeLocationFilter();
        initializeDateFilter();
        initializeWhoFilter();

        if (savedInstanceState != null) {
            // A date dialog restored by the fragment manager does not hold this new activity as
            // its listener, so it is reattached here before any date can be set.
            DatePickerDialog dateDialog = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag(DATEPICKER_TAG);
            if (dateDialog != null) {
                dateDialog.setOnDateSetListener(this);
            }
            if (savedInstanceState.containsKey(STATE_DATE_TARGET_FROM)) {
                // Restores which text view the open picker writes to, using the boolean stored by
                // onSaveInstanceState.
                dateTarget = savedInstanceState.getBoolean(STATE_DATE_TARGET_FROM) ? dateFromText : dateUntilText;
            }
            Serializable filterFromBundle = savedInstanceState.getSerializable(EXTRA_FILTER);
            // An absent or wrong-typed saved value gives an empty filter instead of a cast
            // failure.
            filter = (filterFromBundle instanceof Filter) ? (Filter) filterFromBundle : new Filter();
        } else {
            Intent intent = getIntent();
            if (intent == null || intent.getSerializableExtra(EXTRA_FILTER) == null) {
                filter = new Filter();
            } else {
                // Without saved state the filter comes from the launching intent's "filter" extra,
                // or is empty when there is none.
                filter = (Filter) intent.getSerializableExtra(EXTRA_FILTER);
            }
        }

        updateAppearance();
    }

    private void initializeGeneralUI() {
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFilterAndForm();
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter();
            }
        });
    }

    private void initializeSearchFilter() {
        searchTermView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit writes the whole field text into the filter's query, so the filter
                // always matches what is typed.
                getFilter().setQ(s.toString());
            }
        });
        searchTermView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action applies the filter just like the apply button;
                // other actions are left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    applyFilter();
                    return true;
                }
                return false;
            }
        });
    }

    private void initializeCategoryFilter() {
        categoryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCategorySelection();
            }
        });
    }

    private List<Autocomplete.Suggestion> getInstantSuggestions() {
        // The profile's neighborhoods, converted to suggestions, are offered before anything is
        // typed; with no neighborhoods the list is empty.
        if (getSession().getMyProfile().getNeighborhoods() != null) {
            return AutoSuggestionKt.asSuggestions(getSession().getMyProfile().getNeighborhoods().getItems());
        } else {
            return Collections.emptyList();
        }
    }

    private void initializeLocationFilter() {
        // Returns before any listener is set, so onLocationPicked and onRadiusPicked are not wired
        // while location is disabled.
        if(islocationDisabled){
            locationView.setVisibility(View.GONE);
            return;
        }
        locationView.setOnLocationPickedListener(this);

        List<Autocomplete.Suggestion> suggestions = getInstantSuggestions();
        locationView.setInstantSuggestions(suggestions);

        locationClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops only the location; radius and the other filter parts stay as they are.
                filter.setLocation(null);
                locationClear.setVisibility(View.GONE);
                updateAppearance();
            }
        });
    }

    private void initializeDateFilter() {
        final Calendar calendar = Calendar.getInstance();
        // The dialog starts on today's date; prepareAndShowDatePicker re-initializes it when the
        // filter already has a date for the chosen end.
        datePickerDialog = DatePickerDialog.newInstance(
                this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
        dateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the date row only shows or hides the start/end range section.
                invertVisibility(dateRangeContainer);
            }
        });

        dateClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both explicit ranges and the quick date, which updateDatesAppearance then
                // shows as "all times".
                filter.setDates(null);
                filter.setQuickDate(null);
                updateDatesAppearance();
            }
        });
        dateFromContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target must be set before the dialog opens, because onDateSet reads it when
                // the user confirms.
                dateTarget = dateFromText;
                prepareAndShowDatePicker(getFilter().getStartDate());
            }
        });

        dateUntilContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTarget = dateUntilText;
                prepareAndShowDatePicker(getFilter().getEndDate());
            }
        });

        // The field below is already assigned when this runs, since field initializers complete
        // before onCreate is ever called.
        quickDateContainer.setOnCheckedChangeListener(quickDateCheckChangedListener);
    }


    /**
     * Kept in a field so clearQuickDate can detach and reattach this same instance.
     */
    private RadioGroup.OnCheckedChangeListener quickDateCheckChangedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A cleared group reports no checked button (-1); nothing is written to the filter
            // then.
            if (quickDateContainer.getCheckedRadioButtonId() == -1) {
                return;
            }
            Filter.QuickDate quickDate;
            // A quick date and explicit ranges exclude each other, so choosing a quick date
            // removes any ranges.
            getFilter().setDates(null);
            switch (checkedId) {
                case R.id.quick_date_today:
                    quickDate = Filter.QuickDate.TODAY;
                    break;
                case R.id.quick_date_tomorrow:
                    quickDate = Filter.QuickDate.TOMORROW;
                    break;
                case R.id.quick_date_weekend:
                // Any id other than today or tomorrow is treated as the weekend.
                default:
                    quickDate = Filter.QuickDate.WEEKEND;
            }
            getFilter().setQuickDate(quickDate);

            TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.FILTER, "filterQuickDateClicked", quickDate.toString());

            updateDatesAppearance();
        }
    };

    private void initializeWhoFilter() {
        whoValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invertVisibility(whoContainer);
            }
        });
        whoContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than who_friends, including none (-1), maps to ALL.
                if (checkedId != R.id.who_friends) {
                    getFilter().setWhoFilter(Filter.Who.ALL);
                } else {
                    getFilter().setWhoFilter(Filter.Who.FRIENDS);
                }
                updateWhoAppearance();
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the filter and, if a picker was opened, which end it targets; onCreate restores
        // both.
        outState.putSerializable(EXTRA_FILTER, getFilter());
        if (dateTarget != null) {
            outState.putBoolean(STATE_DATE_TARGET_FROM, dateTarget == dateFromText);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CATEGORIES) {
            if (resultCode == Activity.RESULT_OK) {
                // The result holds a map of category id to Category; only its values are stored in
                // the filter, in the map's iteration order.
                HashMap<Long, Category> categorySet = (HashMap<Long, Category>) data.getSerializableExtra("category_set");
                updateCategoriesAppearance(categorySet);
                // Moves focus to the content root after returning from category selection.
                findViewById(android.R.id.content).requestFocus();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void updateCategoriesAppearance(HashMap<Long, Category> categorySet) {
        ArrayList<Category> categories = new ArrayList<>(categorySet.values());
        getFilter().setCategoryObjects(categories);
        updateCategoriesAppearance();
    }

    private void invertVisibility(View theView) {
        // VISIBLE becomes GONE and anything else, including INVISIBLE, becomes VISIBLE.
        theView.setVisibility(theView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void prepareAndShowDatePicker(Date sourceDate) {
        // With no existing date the dialog keeps its last initialized day, which is today until a
        // date has been set.
        if (sourceDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sourceDate);
            datePickerDialog.initialize(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
        }
        // Shown under DATEPICKER_TAG so onCreate can find it again after the activity is
        // recreated.
        datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
    }

    private void startCategorySelection() {
        Intent intent = new Intent(this, CategorySelectionActivity.class);
        // Asks for multiple selection with a "select all" entry and the user's own categories
        // included.
        intent.putExtra("include_my_categories", true);
        intent.putExtra("is_selection_multiple", true);
        intent.putExtra("add_select_all", true);

        Collection<Category> preselectedCategories = getFilter().getCategoryObjects();
        if (preselectedCategories != null) {
            // Current filter categories are passed as an id array so the selection screen starts
            // with them checked.
            long[] preselectedCategoryIds = new long[preselectedCategories.size()];
            int i = 0;
            for (Category category : preselectedCategories) {
                preselectedCategoryIds[i++] = category.getId();
            }
            intent.putExtra("preselected_category_ids", preselectedCategoryIds);
        }
        TrackingHelper.trackPageView("categorySelectionFilterActivityPage");
        startActivityForResult(intent, REQUEST_CODE_CATEGORIES);
    }


    private void applyFilter() {
        // A typed but not yet resolved location is geocoded first; the result is delivered via onLocationPicked
        if (getFilter().getLocation() == null && !TextUtils.isEmpty(locationView.getText())) {
            showLoadingDialog(getString(R.string.msg_geocoding_location_progress));
            shouldFinishAfterPlaceInfoLoaded = true;
        } else {
            // With a resolved location, or an empty location field, the result is returned at
            // once.
            setResultAndFinish();
        }
        // The click is tracked on both paths, including the one still waiting for geocoding.
        TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.SEARCH, "ActivityFilterButtonClicked");
    }

    private void setResultAndFinish() {
        Intent result = new Intent();
        // An empty filter is returned as RESULT_OK with no "filter" extra, so the caller receives
        // no filter object.
        if (!getFilter().isEmpty()) {
            result.putExtra(EXTRA_FILTER, (Serializable) getFilter());
        }
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    private void clearFilterAndForm() {
        // Reset replaces the whole filter, then every section is redrawn from the empty one.
        filter = new Filter();
        updateAppearance();
    }

    private void updateAppearance() {
        // setText fires the search watcher, which writes the same query back into the filter.
        searchTermView.setText(getFilter().getQ());
        updateCategoriesAppearance();
        // A full redraw passes true for suppressAutoComplete; updates after a location or radius
        // pick pass false.
        updateLocationAppearance(true);
        updateDatesAppearance();
        updateWhoAppearance();
    }

    private void updateCategoriesAppearance() {
        categoryTextView.setText(formatCategories(getFilter().getCategoryObjects()));
    }

    private void updateLocationAppearance(boolean suppressAutoComplete) {
        locationView.setLocation(getFilter().getLocation(), getFilter().getRadius(), suppressAutoComplete);
        // This only shows the clear icon; it is hidden by the clear button's handler, not here.
        if (getFilter().getLocation() != null) {
            locationClear.setVisibility(View.VISIBLE);
        }
    }

    private void updateWhoAppearance() {
        final Filter.Who whoFilter = getFilter().getWhoFilter();
        // A filter without a who value hides the friends/all choice.
        if (whoFilter == null) {
            whoContainer.setVisibility(View.GONE);
        } else {
            if (Filter.Who.FRIENDS.equals(whoFilter)) {
                whoFriends.setChecked(true);
                whoText.setText(getString(R.string.my_friends_title));
            } else {
                whoText.setText(getString(R.string.all));
                whoAll.setChecked(true);
            }
        }
    }

    private String formatCategories(Collection<Category> categories) {
        // Null or empty gives "all", more than two gives a count text (e.g. 5 gives
        // filter_n_categories with 5), and one or two give titles joined by ", ", e.g. "Sport,
        // Music".
        if (categories == null || categories.size() <= 0) {
            return getString(R.string.all);
        }

        final int size = categories.size();
        if (size > 2) {
            return getString(R.string.filter_n_categories, size);
        } else {
            ArrayList<String> categoryTitles = new ArrayList<>();
            for (Category category : categories) {
                categoryTitles.add(category.getTitle());
            }
            return StringUtils.join(categoryTitles, ", ");
        }
    }


    private void updateDatesAppearance() {
        Filter filter = getFilter();
        final List<Filter.DateRange> dates = filter.getDates();
        // The clear icon depends on the list being non-null, so an empty but non-null list still
        // shows it.
        dateClear.setVisibility(dates != null ? View.VISIBLE : View.GONE);
        if (dates == null || dates.size() < 1) {
            dateTextView.setText(getString(R.string.all_times));
            String notSet = getString(R.string.not_set_tap_to);
            dateFromText.setText(notSet);
            dateUntilText.setText(notSet);
            dateRangeContainer.setVisibility(View.GONE);
        } else {
            Date startDate = filter.getStartDate();
            Date endDate = filter.getEndDate();
            dateTextView.setText(getTextFromCalendar(startDate) + " - " +
                    getTextFromCalendar(endDate));
            dateFromText.setText(getTextFromCalendar(startDate));
            dateUntilText.setText(getTextFromCalendar(endDate));
            // Explicit dates uncheck any quick date button without firing the quick date listener.
            clearQuickDate();
        }
        if (filter.getQuickDate() != null) {
            // A quick date overrides the range text set above and checks its matching button; the
            // ids start at 0 only as placeholders for the switch.
            int textId = 0;
            int id = 0;
            switch (filter.getQuickDate()) {
                case TODAY:
                    textId = R.string.today;
                    id = R.id.quick_date_today;
                    break;
                case TOMORROW:
                    textId = R.string.tomorrow;
                    id = R.id.quick_date_tomorrow;
                    break;
                case WEEKEND:
                    textId = R.string.weekend;
                    id = R.id.quick_date_weekend;
                    break;
            }
            dateTextView.setText(getString(textId));
            quickDateContainer.check(id);
            dateClear.setVisibility(View.VISIBLE);
        } else {
            clearQuickDate();
        }
    }

    // The listener is detached while clearing so that clearing does not count as a quick date selection
    private void clearQuickDate() {
        quickDateContainer.setOnCheckedChangeListener(null);
        quickDateContainer.clearCheck();
        quickDateContainer.setOnCheckedChangeListener(quickDateCheckChangedListener);
    }

    private CharSequence getTextFromCalendar(Date date) {
        // A missing date renders as an empty string, so a one-sided range reads like "Mon 3. Jun
        // 2024 - ".
        return (date == null) ? "" : DateFormat.format(DATE_TIME_FORMAT_DATE_ONLY, date);
    }

    public Filter getFilter() {
        // Never returns null; a missing filter yields a new, unsaved Filter on each call.
        return filter == null ? new Filter() : filter;
    }



    @Override
    public void onLocationPicked(PlaceDetails placeDetails) {
        // Dismisses the geocoding progress dialog that applyFilter may have shown, then stores the
        // resolved place.
        dismissLoadingDialog();
        getFilter().setLocation(placeDetails);
        updateLocationAppearance(false);
        // When apply was waiting for this location, the screen finishes with the now complete
        // filter.
        if (shouldFinishAfterPlaceInfoLoaded) {
            setResultAndFinish();
        }
    }

    @Override
    public void onRadiusPicked(int radius) {
        // The radius is stored on its own and then redrawn together with the current location.
        getFilter().setRadius(radius);
        updateLocationAppearance(false);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Permission results are handed to the location view, whose request the result answers.
        locationView.onRequestPermissionsResultHandler(requestCode, grantResults);
    }


    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // A cleared range (clear, reset or quick date) drops earlier picks.
        if (getFilter().getDates() == null || getFilter().getDates().isEmpty()) {
            pickedStartDate = null;
            pickedEndDate = null;
        }
        // Each end is reseeded from the filter only when it is null, so picks made earlier in this
        // session are kept.
        pickedStartDate = initPickedDateFromFilter(pickedStartDate, getFilter().getStartDate());
        pickedEndDate = initPickedDateFromFilter(pickedEndDate, getFilter().getEndDate());

        // The picked day carries the current time of day, because calendarFromDate starts from
        // Calendar.getInstance().
        Calendar pickedDate = calendarFromDate(year, monthOfYear, dayOfMonth);
        final Calendar now = Calendar.getInstance();
        // Only hour and minute are zeroed, so "now" is today's midnight plus the current seconds;
        // a past day triggers the toast and is replaced by that moment.
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        if (pickedDate.before(now)) {
            Toast.makeText(this, R.string.msg_time_cannot_be_in_the_past, Toast.LENGTH_SHORT).show();
            pickedDate = now;
        }

        // Moving the start past the end drags the end along: with an end on the 10th, picking the
        // 12th as start gives 12th to 12th; the until branch mirrors this for the start.
        if (dateTarget == dateFromText) {
            pickedStartDate = pickedDate;
            if (pickedEndDate == null || pickedEndDate.before(pickedDate)) {
                pickedEndDate = pickedDate;
            }
        } else {
            pickedEndDate = pickedDate;
            if (pickedStartDate == null || pickedStartDate.after(pickedDate)) {
                pickedStartDate = pickedDate;
            }
        }
        // Both ends are non-null here, and setting explicit dates clears any quick date.
        getFilter().setDates(pickedStartDate.getTime(), pickedEndDate.getTime());
        getFilter().setQuickDate(null);

        updateDatesAppearance();
    }

    private Calendar initPickedDateFromFilter(Calendar pickedDate, Date filterDate) {
        // Fills in a calendar only when none is held yet and the filter has a date for that end;
        // otherwise the input is returned unchanged.
        if (pickedDate == null) {
            if (filterDate != null) {
                pickedDate = Calendar.getInstance();
                pickedDate.setTime(filterDate);
            }
        }
        return pickedDate;
    }

    private Calendar calendarFromDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Sets only year, month and day; the other fields keep the values Calendar.getInstance()
        // gave.
        calendar.set(year, month, day);
        return calendar;
    }
}

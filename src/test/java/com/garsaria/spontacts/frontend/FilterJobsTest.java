/*
 * Robolectric tests of the filter screen and the search parameters a Filter yields. FilterActivity
 * is either opened from the stream fragment's filter action or built directly, and its result
 * intent is handed back to the stream with onActivityResult, after which the stream's adapter
 * total is compared to the unfiltered 21. The parameter tests build a request URL with the
 * session's activity resource and read its query parameters. The category and place tests go
 * through CategorySelectionActivity and the location suggestions, and the date tests call
 * onDateSet directly.
 */
package com.garsaria.spontacts.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.adapter.SectionedActivitiesAdapter;
import com.garsaria.spontacts.module.activitystream.ActivityStreamJobsTest;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import android.net.Uri;

import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.model.Filter;
import com.garsaria.spontacts.model.SortOrder;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import android.widget.ExpandableListView;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import static org.junit.Assert.assertTrue;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.GregorianCalendar;

/**
 * Job 3, the filter: opened from the stream, Apply with a query narrows the stream, Reset clears
 * the form and the stream; the search parameters a filter gives (dates and categories as one
 * space-separated value each, who, sort order) and the filter's text above the stream; categories
 * picked with the select-all row and a place from the suggestions narrow the stream; the date
 * range rules (no past day, start never after end).
 */
@RunWith(RobolectricTestRunner.class)
public class FilterJobsTest extends AppTest {

    @Test
    public void applyNarrowsTheStreamAndResetClearsIt() throws Exception {
        // openStream logs in and returns the stream's list; 21 is the number of activities the
        // unfiltered stream shows.
        ListView list = ActivityStreamJobsTest.openStream("anna@example.org", "anna1234");
        SectionedActivitiesAdapter adapter = ActivityStreamJobsTest.adapter(list);
        waitFor(() -> adapter.getTotalCount() == 21);
        // FragmentManager.findFragment locates the fragment holding the list, so its callbacks can
        // be called directly.
        Fragment stream = FragmentManager.findFragment(list);
        MainNavActivity main = (MainNavActivity) stream.requireActivity();
        stream.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        // The filter action must start the filter screen for a result, whose intent is then used
        // to build FilterActivity.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;

        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, open).setup().get();
        ((EditText) filter.findViewById(R.id.search)).setText("Feierabend");
        filter.findViewById(R.id.apply).performClick();
        // Apply stores its outcome as the result intent, which the test reads instead of the form.
        Intent applied = shadowOf(filter).getResultIntent();
        // The test hands the result to the stream itself, which then reloads with the query and
        // shows a single activity.
        stream.onActivityResult(2323, android.app.Activity.RESULT_OK, applied);
        waitFor(() -> adapter.getTotalCount() == 1);
        assertEquals("Feierabendlauf am Spreeufer", adapter.getItems().get(0).getTitle());

        // The new filter screen starts from the applied result's extras, so the form opens with
        // the query filled in before Reset clears it.
        filter = Robolectric.buildActivity(FilterActivity.class, new Intent().putExtras(applied)).setup().get();
        filter.findViewById(R.id.reset).performClick();
        filter.findViewById(R.id.apply).performClick();
        Intent reset = shadowOf(filter).getResultIntent();
        // After a reset, the result carries no filter at all, and the stream goes back to all 21
        // activities.
        assertFalse(reset.hasExtra(FilterActivity.EXTRA_FILTER));
        stream.onActivityResult(2323, android.app.Activity.RESULT_OK, reset);
        waitFor(() -> adapter.getTotalCount() == 21);
    }

    @Test
    public void filterGivesSearchParametersAndText() {
        Filter filter = new Filter();
        filter.setQ("Lauf");
        filter.setCategories(Arrays.asList(11L, 12L));
        // GregorianCalendar counts months from zero, so the month argument 4 comes out as 05 in
        // the dates parameter.
        filter.setDates(new GregorianCalendar(2030, 4, 14).getTime(), new GregorianCalendar(2030, 4, 20).getTime());
        filter.setWhoFilter(Filter.Who.FRIENDS);
        // Only the URL of the request getActivities returns is read.
        Uri url = Uri.parse(SpontactsApp.getSession().getActivityResource()
                .getActivities("http://127.0.0.1/api/activities", SortOrder.DATE, filter, null).getUrl());

        assertEquals("Lauf", url.getQueryParameter("q"));
        // Several categories become one parameter with the ids separated by a space.
        assertEquals("11 12", url.getQueryParameter("categories"));
        // The start and end days, each formatted as yyyy-MM-dd, are joined by "TO".
        assertEquals("2030-05-14TO2030-05-20", url.getQueryParameter("dates"));
        assertEquals("friends", url.getQueryParameter("who"));
        assertEquals("date", url.getQueryParameter("sort_by"));
        // With no location set, no latitude parameter is sent.
        assertEquals(null, url.getQueryParameter("latitude"));

        Filter quick = new Filter();
        quick.setQuickDate(Filter.QuickDate.TOMORROW);
        quick.setCategories(Arrays.asList(3L));
        // The text counts the categories, names the quick date and the sort order, using the app's
        // resources.
        assertEquals("Gefiltert nach: 1 Kategorien, Zeitraum: Morgen\nSortiert nach Relevanz",
                quick.getStringRepresentation(RuntimeEnvironment.getApplication()));
        Uri relevance = Uri.parse(SpontactsApp.getSession().getActivityResource()
                .getActivities("http://127.0.0.1/api/activities", SortOrder.RELEVANCE, quick, null).getUrl());
        // A quick date is sent as its keyword rather than as a range, and RELEVANCE, unlike DATE,
        // adds no sort_by parameter.
        assertEquals("tomorrow", relevance.getQueryParameter("dates"));
        assertEquals(null, relevance.getQueryParameter("sort_by"));
    }

    @Test
    public void categoriesPickedWithSelectAllNarrowTheStream() throws Exception {
        ListView list = ActivityStreamJobsTest.openStream("anna@example.org", "anna1234");
        SectionedActivitiesAdapter adapter = ActivityStreamJobsTest.adapter(list);
        waitFor(() -> adapter.getTotalCount() == 21);
        Fragment stream = FragmentManager.findFragment(list);
        // Built without an intent, the filter screen starts with an empty form.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        filter.findViewById(R.id.category_container).performClick();
        // Tapping the category row starts CategorySelectionActivity for a result.
        Intent pick = shadowOf(filter).getNextStartedActivityForResult().intent;
        CategorySelectionActivity picker = Robolectric.buildActivity(CategorySelectionActivity.class, pick).setup().get();
        ExpandableListView groups = picker.findViewById(android.R.id.list);
        // The picker fills its groups asynchronously, so the test waits for the adapter before
        // searching it.
        waitFor(() -> groups.getExpandableListAdapter() != null);
        int sport = -1;
        // Looks up the group whose "text" entry is "Sport"; if there is none, sport stays -1 and
        // is passed on as such.
        for (int i = 0; i < groups.getExpandableListAdapter().getGroupCount(); i++) {
            if ("Sport".equals(((Map<?, ?>) groups.getExpandableListAdapter().getGroup(i)).get("text"))) sport = i;
        }
        // Child 0 of the group is its select-all row, and the applied filter must then hold both
        // of the group's categories, 11 and 12.
        picker.onChildClick(groups, null, sport, 0, 0);
        // receiveResult delivers the picker's result to the filter screen as if the picker had
        // returned.
        shadowOf(filter).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        filter.findViewById(R.id.apply).performClick();
        Filter applied = (Filter) shadowOf(filter).getResultIntent().getSerializableExtra(FilterActivity.EXTRA_FILTER);
        // Copying into a TreeSet sorts and removes duplicates, so the order the picker returns
        // does not matter.
        assertEquals(Arrays.asList(11L, 12L), new java.util.TreeSet<>(applied.getCategories()).stream().collect(java.util.stream.Collectors.toList()));

        stream.onActivityResult(2323, android.app.Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // The narrowed stream must be smaller than the full 21 but not empty.
        waitFor(() -> adapter.getTotalCount() < 21 && adapter.getTotalCount() > 0);
        for (com.garsaria.spontacts.model.Activity a : adapter.getItems()) {
            // No remaining activity may carry category 2, 3 or 4; the activity's title is the
            // failure message.
            assertTrue(a.getTitle(), java.util.Collections.disjoint(Arrays.asList(2L, 3L, 4L), ids(a)));
        }
    }

    @Test
    public void placeFromTheSuggestionsNarrowsTheStream() throws Exception {
        ListView list = ActivityStreamJobsTest.openStream("anna@example.org", "anna1234");
        SectionedActivitiesAdapter adapter = ActivityStreamJobsTest.adapter(list);
        waitFor(() -> adapter.getTotalCount() == 21);
        Fragment stream = FragmentManager.findFragment(list);
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        AutoCompleteTextView location = filter.findViewById(R.id.location_text);
        location.setText("Marienplatz");
        // Suggestions arrive asynchronously; the wait ends once the first one mentions the typed
        // place.
        waitFor(() -> location.getAdapter().getCount() > 0 && String.valueOf(location.getAdapter().getItem(0)).contains("Marienplatz"));
        // The listener is called directly with null views, picking the first suggestion.
        location.getOnItemClickListener().onItemClick(null, null, 0, 0);
        filter.findViewById(R.id.apply).performClick();
        Filter applied = (Filter) shadowOf(filter).getResultIntent().getSerializableExtra(FilterActivity.EXTRA_FILTER);
        // The picked place's latitude must match within 0.001.
        assertEquals(48.1374, applied.getLocation().getLat(), 0.001);

        stream.onActivityResult(2323, android.app.Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // With the place applied, the stream must show fewer activities than the full 21.
        waitFor(() -> adapter.getTotalCount() < 21);
    }

    /**
     * Collects the category ids of one activity for the disjointness check above.
     */
    private static List<Long> ids(com.garsaria.spontacts.model.Activity activity) {
        List<Long> ids = new java.util.ArrayList<>();
        for (com.garsaria.spontacts.model.Category c : activity.getCategories()) ids.add(c.getId());
        return ids;
    }

    /** A date before today becomes today; an end before the start pulls the start down to it. */
    @Test
    public void dateRangeKeepsStartBeforeEnd() throws Exception {
        // Only a login is needed here; the stream is not opened.
        loginAs("anna@example.org", "anna1234");
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        // The chosen start day is ten days from today.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 10);
        // The click opens the date picker for the start field, and onDateSet then acts as if that
        // day had been picked.
        filter.findViewById(R.id.date_from_container).performClick();
        filter.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Five days back, the day becomes today plus five, which lies before the chosen start.
        day.add(Calendar.DAY_OF_MONTH, -5);
        // The picker dialog the click opened is dismissed and gone before the end field is
        // clicked, so that click opens a new one.
        waitFor(() -> filter.getSupportFragmentManager().findFragmentByTag("datepicker") != null);
        ((androidx.fragment.app.DialogFragment) filter.getSupportFragmentManager().findFragmentByTag("datepicker")).dismiss();
        waitFor(() -> filter.getSupportFragmentManager().findFragmentByTag("datepicker") == null);
        filter.findViewById(R.id.date_until_container).performClick();
        // An end at today plus five before the start at today plus ten pulls the start down, so
        // both end up on today plus five.
        filter.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        filter.findViewById(R.id.apply).performClick();
        Filter applied = (Filter) shadowOf(filter).getResultIntent().getSerializableExtra(FilterActivity.EXTRA_FILTER);
        assertEquals(day(day.getTime()), day(applied.getStartDate()));
        assertEquals(day(day.getTime()), day(applied.getEndDate()));

        FilterActivity past = Robolectric.buildActivity(FilterActivity.class).setup().get();
        past.findViewById(R.id.date_from_container).performClick();
        // A start day in the past is refused with a toast.
        past.onDateSet(null, 2020, 0, 1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_time_cannot_be_in_the_past), ShadowToast.getTextOfLatestToast());
        past.findViewById(R.id.apply).performClick();
        applied = (Filter) shadowOf(past).getResultIntent().getSerializableExtra(FilterActivity.EXTRA_FILTER);
        // The refused day is replaced by today.
        assertEquals(day(new java.util.Date()), day(applied.getStartDate()));
    }

    /**
     * Dates are compared as yyyy-MM-dd text, so the time of day never affects the asserts.
     */
    private static String day(java.util.Date date) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}

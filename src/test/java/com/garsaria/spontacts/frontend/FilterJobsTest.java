package com.garsaria.spontacts.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.GregorianCalendar;

/**
 * Job 3, the filter: opened from the stream, Apply with a query narrows the stream, Reset clears
 * the form and the stream; the search parameters a filter gives (dates and categories as one
 * space-separated value each, who, sort order) and the filter's text above the stream.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterJobsTest extends AppTest {

    @Test
    public void applyNarrowsTheStreamAndResetClearsIt() throws Exception {
        ListView list = ActivityStreamJobsTest.openStream("anna@example.org", "anna1234");
        SectionedActivitiesAdapter adapter = ActivityStreamJobsTest.adapter(list);
        waitFor(() -> adapter.getTotalCount() == 21);
        Fragment stream = FragmentManager.findFragment(list);
        MainNavActivity main = (MainNavActivity) stream.requireActivity();
        stream.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;

        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, open).setup().get();
        ((EditText) filter.findViewById(R.id.search)).setText("Feierabend");
        filter.findViewById(R.id.apply).performClick();
        Intent applied = shadowOf(filter).getResultIntent();
        stream.onActivityResult(2323, android.app.Activity.RESULT_OK, applied);
        waitFor(() -> adapter.getTotalCount() == 1);
        assertEquals("Feierabendlauf am Spreeufer", adapter.getItems().get(0).getTitle());

        filter = Robolectric.buildActivity(FilterActivity.class, new Intent().putExtras(applied)).setup().get();
        filter.findViewById(R.id.reset).performClick();
        filter.findViewById(R.id.apply).performClick();
        Intent reset = shadowOf(filter).getResultIntent();
        assertFalse(reset.hasExtra(FilterActivity.EXTRA_FILTER));
        stream.onActivityResult(2323, android.app.Activity.RESULT_OK, reset);
        waitFor(() -> adapter.getTotalCount() == 21);
    }

    @Test
    public void filterGivesSearchParametersAndText() {
        Filter filter = new Filter();
        filter.setQ("Lauf");
        filter.setCategories(Arrays.asList(11L, 12L));
        filter.setDates(new GregorianCalendar(2030, 4, 14).getTime(), new GregorianCalendar(2030, 4, 20).getTime());
        filter.setWhoFilter(Filter.Who.FRIENDS);
        Uri url = Uri.parse(SpontactsApp.getSession().getActivityResource()
                .getActivities("http://127.0.0.1/api/activities", SortOrder.DATE, filter, null).getUrl());

        assertEquals("Lauf", url.getQueryParameter("q"));
        assertEquals("11 12", url.getQueryParameter("categories"));
        assertEquals("2030-05-14TO2030-05-20", url.getQueryParameter("dates"));
        assertEquals("friends", url.getQueryParameter("who"));
        assertEquals("date", url.getQueryParameter("sort_by"));
        assertEquals(null, url.getQueryParameter("latitude"));

        Filter quick = new Filter();
        quick.setQuickDate(Filter.QuickDate.TOMORROW);
        quick.setCategories(Arrays.asList(3L));
        assertEquals("Gefiltert nach: 1 Kategorien, Zeitraum: Morgen\nSortiert nach Relevanz",
                quick.getStringRepresentation(RuntimeEnvironment.getApplication()));
        Uri relevance = Uri.parse(SpontactsApp.getSession().getActivityResource()
                .getActivities("http://127.0.0.1/api/activities", SortOrder.RELEVANCE, quick, null).getUrl());
        assertEquals("tomorrow", relevance.getQueryParameter("dates"));
        assertEquals(null, relevance.getQueryParameter("sort_by"));
    }
}

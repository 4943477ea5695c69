/*
 * Drives the activity stream through MainNavActivity and its ListView against the test backend,
 * and checks the paging listener and the stream view model separately. openStream and adapter are
 * static helpers. The first logs in and builds the main screen with the stream shown. The second
 * unwraps the list's adapter to reach SectionedActivitiesAdapter, whose item list and total count
 * the waits poll. The view-model test drives ActivityStreamViewModel directly and waits on its
 * content mode, which changes after the backend answers.
 */
package com.garsaria.spontacts.module.activitystream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garsaria.spontacts.AppTest;
import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.core.Settings;
import com.garsaria.spontacts.frontend.ActivityDetailsActivity;
import com.garsaria.spontacts.frontend.adapter.SectionedActivitiesAdapter;
import com.garsaria.spontacts.frontend.views.ActivityRowView;
import com.garsaria.spontacts.model.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 2, the activity stream: the first page, the next pages on scroll, pull to refresh (the first
 * pages anew) and a tap that opens the activity's details; the
 * paging listener's threshold; the extended (also when empty beside few results) and the filtered
 * empty stream.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityStreamJobsTest extends AppTest {

    public static ListView openStream(String email, String password) throws Exception {
        loginAs(email, password);
        // The start-page setting is stored before the activity is built, so its setup already
        // reads it.
        Settings.sharedInstance(RuntimeEnvironment.getApplication()).storeIsStartPageEnabled(false);
        MainNavActivity activity = Robolectric.buildActivity(MainNavActivity.class).setup().get();
        return activity.findViewById(R.id.activities_list);
    }

    public static SectionedActivitiesAdapter adapter(ListView list) {
        android.widget.ListAdapter adapter = list.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter when headers or footers are added,
        // so the cast works only after unwrapping.
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (SectionedActivitiesAdapter) adapter;
    }

    @Test
    public void streamPagesRefreshesAndOpensAnActivity() throws Exception {
        ListView list = openStream("anna@example.org", "anna1234");
        SectionedActivitiesAdapter adapter = adapter(list);
        // Ten rows leave fewer than ten below the visible ones: the list asks for page 2 at once.
        waitFor(() -> adapter.getItems().size() == 20);
        // Twenty rows are loaded while the backend reports 21, so one more page is left.
        assertEquals(21, adapter.getTotalCount());
        // Calls the list's scroll listener directly with a position near the end, which makes the
        // last row load.
        shadowOf(list).getOnScrollListener().onScroll(list, 15, 5, adapter.getCount());
        waitFor(() -> adapter.getItems().size() == 21);

        SwipeRefreshLayout refresh = ((View) list.getParent()).findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        waitFor(() -> adapter.getItems().size() == 20);

        int position = 0;
        while (!(adapter.getView(position, null, list) instanceof ActivityRowView)) position++;
        View row = adapter.getView(position, null, list);
        Activity shown = ((ActivityRowView) row).getActivity();
        list.performItemClick(row, position, adapter.getItemId(position));
        Intent details = nextStartedActivity();
        assertTrue(started(details, ActivityDetailsActivity.class));
        // The details screen gets the tapped row's activity as a serializable extra, and its id
        // must match the row's.
        assertEquals(shown.getId(), ((Activity) details.getSerializableExtra(ActivityDetailsActivity.EXTRA_ACTIVITY)).getId());
    }

    @Test
    public void scrollListenerAsksOnceBelowTenRowsLeft() {
        int[] asked = {0};
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // The callback only counts calls; the Kotlin function type requires returning Unit.
        LazyLoadScrollListener listener = new LazyLoadScrollListener(() -> {
            asked[0]++;
            return kotlin.Unit.INSTANCE;
        }, 10, 0);
        // Rows 30 to 39 of 50 are visible, leaving ten below, which is not fewer than ten, so
        // there is no call. At 31 nine are left and the callback fires once; at 32 it does not
        // fire again for the same total of 50.
        listener.onScroll(list, 30, 10, 50);
        assertEquals(0, asked[0]);
        listener.onScroll(list, 31, 10, 50);
        listener.onScroll(list, 32, 10, 50);
        assertEquals(1, asked[0]);
        // With the total grown to 60 the listener may ask again: at first position 32 eighteen
        // rows remain, so there is no call, and at 45 only five remain, which makes the second
        // call.
        listener.onScroll(list, 32, 10, 60);
        listener.onScroll(list, 45, 10, 60);
        assertEquals(2, asked[0]);
    }

    @Test
    public void fewResultsExtendTheDefaultStreamAndAFilterWithNoneShowsTheFilteredEmptyText() throws Exception {
        loginAs("clara@example.org", "clara123");
        // Without arguments the view model loads the default stream. Its single result makes the
        // model also load the extended stream, 22 activities, and switch to EXTENDED.
        ActivityStreamViewModel stream = new ActivityStreamViewModel(Settings.sharedInstance(RuntimeEnvironment.getApplication()));
        stream.initialize(null);
        waitFor(() -> stream.getContentMode() == ActivityStreamFragment.ContentMode.EXTENDED);
        assertEquals(1, stream.getResults().getValue().getTotalCount());
        assertEquals(22, stream.getExtendedResults().getValue().getTotalCount());

        // A home tile's filter (Essen & Trinken): one result here, none outside, the list stays.
        com.garsaria.spontacts.model.Filter tile = new com.garsaria.spontacts.model.Filter();
        tile.setCategories(java.util.List.of(3L));
        android.os.Bundle arguments = new android.os.Bundle();
        // The filter goes in as a fragment argument under EXTRA_FILTER, as a home tile passes it.
        arguments.putSerializable(ActivityStreamFragment.EXTRA_FILTER, tile);
        ActivityStreamViewModel fromTile = new ActivityStreamViewModel(Settings.sharedInstance(RuntimeEnvironment.getApplication()));
        fromTile.initialize(arguments);
        waitFor(() -> fromTile.getContentMode() == ActivityStreamFragment.ContentMode.EXTENDED);
        // The extended stream is empty here, yet the list stays visible with the one filtered
        // result.
        assertEquals(0, fromTile.getExtendedResults().getValue().getTotalCount());
        assertEquals(View.VISIBLE, (int) fromTile.getListViewVisibility().getValue());

        com.garsaria.spontacts.model.Filter filter = new com.garsaria.spontacts.model.Filter();
        filter.setQ("Tauchen");
        // A search text with no hits moves the mode to NO_RESULTS_FILTERED and shows the empty
        // text.
        stream.updateFilter(filter);
        waitFor(() -> stream.getContentMode() == ActivityStreamFragment.ContentMode.NO_RESULTS_FILTERED);
        assertEquals(View.VISIBLE, (int) stream.getEmptyTextViewVisibility().getValue());
    }
}

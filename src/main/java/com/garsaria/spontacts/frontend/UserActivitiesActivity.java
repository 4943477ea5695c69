/*
 * Shows a user's activities in a two-part list, with the ones they organize on the left and the
 * ones they take part in on the right. onCreate reads a base "url" and a "past" flag from the
 * intent extras, attaches one adapter to each half and sets the button labels. It then calls
 * loadActivities, which derives both start URLs from the same base. The past flag fixes both the
 * time filter and the sort direction for both halves.
 */
package com.garsaria.spontacts.frontend;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.adapter.ActivitiesAdapter;
import com.garsaria.spontacts.frontend.views.UserActivitiesListView;
import com.garsaria.spontacts.util.TrackingHelper;

public class UserActivitiesActivity extends SpontactsActivity {

    private UserActivitiesListView filteredActivityListView;
    private String url;
    private boolean oldActivities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_avtivities);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setTitle(R.string.userprofile_activities_title);

        // Both extras are read without checks, so starting this screen without an extras bundle
        // throws; a missing "past" reads as false and shows upcoming activities.
        url = getIntent().getExtras().getString("url");
        oldActivities = getIntent().getExtras().getBoolean("past");

        filteredActivityListView = (UserActivitiesListView) findViewById(R.id.user_activity_list);

        // left and right halves
        ActivitiesAdapter adapterLeft = new ActivitiesAdapter(this);
        ActivitiesAdapter adapterRight = new ActivitiesAdapter(this);
        filteredActivityListView.setLeftAdapter(adapterLeft);
        filteredActivityListView.setRightAdapter(adapterRight);

        if (oldActivities) {
            filteredActivityListView.setLeftButtonText(getString(R.string.userprofile_activities_organizing_title_past));
            filteredActivityListView.setRightButtonText(getString(R.string.userprofile_activities_participate_title_past));
        } else {
            filteredActivityListView.setLeftButtonText(getString(R.string.userprofile_activities_organizing_title_future));
            filteredActivityListView.setRightButtonText(getString(R.string.userprofile_activities_participate_title_future));
        }
        loadActivities();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingHelper.trackPageView("userActivitiesPage");
    }

    /**
     * Parses the base URL once per half, so the left query parameters never reach the right URL.
     * For example, a base of /users/7/activities with past false gives
     * /users/7/activities?relation=organization&time=future&sort_order=asc on the left and the
     * same with relation=participation on the right.
     */
    private void loadActivities() {

        // left half
        Uri.Builder uriBuilderLeft = Uri.parse(url).buildUpon();
        uriBuilderLeft.appendQueryParameter("relation", "organization");
        if (oldActivities) {
            uriBuilderLeft.appendQueryParameter("time", "past");
            // Past activities are listed newest first (desc) and upcoming ones soonest first
            // (asc); the right half below applies the same pairing.
            uriBuilderLeft.appendQueryParameter("sort_order", "desc");
        } else {
            uriBuilderLeft.appendQueryParameter("time", "future");
            uriBuilderLeft.appendQueryParameter("sort_order", "asc");
        }
        filteredActivityListView.setLeftStartUrl(uriBuilderLeft.toString());

        // right half
        Uri.Builder uriBuilderRight = Uri.parse(url).buildUpon();
        uriBuilderRight.appendQueryParameter("relation", "participation");
        if (oldActivities) {
            uriBuilderRight.appendQueryParameter("time", "past");
            uriBuilderRight.appendQueryParameter("sort_order", "desc");
        } else {
            uriBuilderRight.appendQueryParameter("time", "future");
            uriBuilderRight.appendQueryParameter("sort_order", "asc");
        }
        filteredActivityListView.setRightStartUrl(uriBuilderRight.toString());
    }

}

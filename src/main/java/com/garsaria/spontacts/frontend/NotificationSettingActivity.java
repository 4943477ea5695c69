/*
 * Loads the signed-in user's notification settings and shows them as a list whose groups are
 * always expanded. onCreate shows a loading dialog and requests the profile's
 * "notification_settings" link. The response stores the items and calls
 * updateNotificationSettings. That method builds the adapter from the setting resource, a layout
 * inflater and the root "privacy" link, expands every group and dismisses the dialog.
 */
package com.garsaria.spontacts.frontend;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.adapter.NotificationSettingExpandableListAdapter;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.NotificationSetting;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.util.TrackingHelper;

import java.util.List;

public class NotificationSettingActivity extends SpontactsActivity
{
	public String url;
	private List<NotificationSetting> notificationSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_setting);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		setTitle(getString(R.string.notification_settings_title));
		// The dialog is dismissed only at the end of updateNotificationSettings, after a
		// successful response.
		showLoadingDialog(null);

		User mine = getSession().getMyProfile();

		url = mine.getLinks().getLink("notification_settings");

		getSession().getNotificationSettingResource().index(url, new Response.Listener<BaseCollection<NotificationSetting>>()
		{
			@Override
			public void onResponse(BaseCollection<NotificationSetting> notificationSettings)
			{
				NotificationSettingActivity.this.notificationSettings = notificationSettings.getItems();
				updateNotificationSettings();
			}
		}, this).executeAsync();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		TrackingHelper.trackPageView("settingsPage");
	}

	private void updateNotificationSettings()
	{
		final ExpandableListView expandableListView = ((ExpandableListView) findViewById(R.id.expandableListView));

		NotificationSettingExpandableListAdapter listAdapter = new NotificationSettingExpandableListAdapter(this, getSession().getNotificationSettingResource());
		listAdapter.setNotificationSettings(notificationSettings);
		listAdapter.setInflater((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		listAdapter.setPrivacyURL(getSession().getRootHyperMedia().getLink("privacy"));

		expandableListView.setAdapter(listAdapter);

		// Returning true consumes child clicks, so the list itself takes no action on them.
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				return true;
			}
		});

		// Consuming group clicks keeps the expanded groups from collapsing.
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				return true;
			}
		});

		// Expansion has to follow setAdapter, because the group count comes from the adapter just
		// set.
		for (int i = 0; i < expandableListView.getExpandableListAdapter().getGroupCount(); i++)
		{
			expandableListView.expandGroup(i);
		}

		dismissLoadingDialog();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
}

/*
 * Shows a single switch that turns the start page on or off. The switch starts from the value
 * stored in the shared Settings instance, and every change is written back straight away and sent
 * as an analytics event. Each resume also tracks a page view.
 */
package com.garsaria.spontacts.frontend.settings;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.core.Settings;
import com.garsaria.spontacts.frontend.SpontactsActivity;
import com.garsaria.spontacts.util.TrackingHelper;

/**
 * Display settings that define whether the start page is shown.
 */
public class SettingsStartPageActivity extends SpontactsActivity {

	@BindView(R.id.switch_welcome_page) Switch mSwitchWelcomePage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_start_page);

		ButterKnife.bind(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		if(getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		setTitle(getString(R.string.settings_main_start_page));

		// Final so the anonymous listener below can use the same instance.
		final Settings settings = Settings.sharedInstance(this);

		// The stored value is set before the listener is attached, so setting the starting
		// position neither saves it again nor sends an analytics event.
		mSwitchWelcomePage.setChecked(settings.isStartPageEnabled());
		mSwitchWelcomePage.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				// The value is saved on every toggle, so there is no separate save step when
				// leaving the screen.
				settings.storeIsStartPageEnabled(isChecked);

				TrackingHelper.trackAnalyticsEvent(
						TrackingHelper.EventCategory.SETTINGS,
						"startpage toggle",
						isChecked ? "enable" : "disable"
				);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		TrackingHelper.trackPageView("startpage settings");
	}
}

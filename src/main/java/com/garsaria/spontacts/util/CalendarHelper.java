/*
 * Builds an Intent that opens the device calendar's new-event screen, filled in from an Activity
 * model's start, end, title, description and venue title. getCalendarEntryIntent picks one of two
 * builders by platform level. From API 14 it uses the CalendarContract insert action and extras;
 * below that it uses an edit action with the event MIME type and plain string extra keys. Both
 * builders follow the same rules: times go in as epoch milliseconds, a missing end falls back to
 * one hour after the start, and a missing venue gives an empty location.
 */
package com.garsaria.spontacts.util;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.format.DateUtils;

import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.Venue;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarHelper {

    /**
     * Pattern kk gives the hour of day as 1 to 24, so midnight formats as 24:00:00 rather than
     * 00:00:00.
     */
    public static final SimpleDateFormat TIME_COMPARE_FORMAT = new SimpleDateFormat("kk:mm:ss");


    /**
     * Switches on API 14, where CalendarContract first exists; TargetApi on the ICS builder only
     * silences lint, so this runtime check is what keeps older devices off that path.
     */
    public static Intent getCalendarEntryIntent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return getCalendarEntryIntentICS(activity);
        } else {
            return getCalendarEntryIntentGingerbread(activity);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static Intent getCalendarEntryIntentICS(Activity activity) {
        Venue venue = activity.getVenue();

        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI);

        Date startTime = activity.getStartTime();
        // The all-day flag is sent only when a start time exists, so an activity with no start
        // gets neither a begin time nor an all-day extra.
        if (null != startTime) {

            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime.getTime());
            if (activity.isAllDay()) {
                intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);

            } else {
                intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
            }
        }
        Date endTime = activity.getEndTime();
        if (null != endTime) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTime());
        } else {
            // Without an end time, default to a duration of one hour
            if (null != startTime) {
                // Example: a start of 1,000,000 ms gives an end of 4,600,000 ms, since
                // HOUR_IN_MILLIS is 3,600,000; with neither time set, no end is sent.
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, startTime.getTime() + DateUtils.HOUR_IN_MILLIS);
            }
        }

        intent.putExtra(CalendarContract.Events.TITLE, activity.getTitle());
        intent.putExtra(CalendarContract.Events.DESCRIPTION, activity.getDescription());

        // An empty string rather than null leaves the location field blank when the activity has
        // no venue.
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, (venue != null) ? venue.getTitle() : "");
        // Marks the new event as busy; the other builder sends no availability.
        intent.putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

        return intent;
    }

    private static Intent getCalendarEntryIntentGingerbread(Activity activity) {
        Venue venue = activity.getVenue();

        Intent intent = new Intent(Intent.ACTION_EDIT);
        // Without CalendarContract, the event is addressed by MIME type, and the extras use the
        // raw column names beginTime, endTime, allDay, title, description and eventLocation.
        intent.setType("vnd.android.cursor.item/event");

        Date startTime = activity.getStartTime();
        if (null != startTime) {

            intent.putExtra("beginTime", startTime.getTime());
            if (activity.isAllDay()) {
                intent.putExtra("allDay", true);
            } else {
                intent.putExtra("allDay", false);
            }
        }
        Date endTime = activity.getEndTime();
        if (null != endTime) {
            intent.putExtra("endTime", endTime.getTime());
        } else if (null != startTime) {
            intent.putExtra("endTime", startTime.getTime() + DateUtils.HOUR_IN_MILLIS);
        }

        intent.putExtra("title", activity.getTitle());
        intent.putExtra("description", activity.getDescription());

        intent.putExtra("eventLocation", (venue != null) ? venue.getTitle() : "");

        return intent;
    }

}

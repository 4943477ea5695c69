/*
 * Shows activities in rows that each have a dropdown, and keeps at most one dropdown open at a
 * time. A click listener bound per row flips the activity's dropdown flag, records an analytics
 * event when opening, and closes the row remembered in mLastActivePosition. Affected rows are
 * redrawn by calling the list adapter's getView with the row's on-screen child, without refreshing
 * the whole list.
 */
package com.garsaria.spontacts.frontend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garsaria.spontacts.frontend.views.ActivityRowView;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.util.TrackingHelper;

public class MyActivitiesAdapter extends BaseCollectionAdapter<Activity> {

    /**
     * List row of the activity whose dropdown is open, or -1 when none is.
     */
    private int mLastActivePosition = -1;

    public MyActivitiesAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getContentRowView(final int position, View convertView, ViewGroup parent) {
        ActivityRowView view;

        if (convertView != null) {
            view = (ActivityRowView) convertView;
        } else {
            view = new ActivityRowView(getContext());
        }

        Activity item = getItem(position);

        // A new listener per bind captures the current position, so a recycled view never acts on
        // the row it showed before.
        view.setOnDropdownClickListener(new MyActivitiesOnClickListener(position, parent));
        view.setShowListAction(true);
        view.setActivity(item);

        return view;
    }

    private class MyActivitiesOnClickListener implements View.OnClickListener {

        private int mPosition = -1;
        private ViewGroup mParent;

        public MyActivitiesOnClickListener(int position, ViewGroup parent) {
            mPosition = position;
            mParent = parent;
        }

        @Override
        public void onClick(View v) {
            Activity activity = MyActivitiesAdapter.this.getItem(mPosition);

            if (!activity.isDropdownActive()) {
                TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, "activityActionSelectionTriggered");
            }

            activity.setDropdownActive(!activity.isDropdownActive());
            boolean consumed = false;

            updateItemAtPosition(mPosition);

            // Example: with row 2 open, a click on row 5 opens row 5, closes and redraws row 2,
            // and makes 5 the open row; clicking 5 again closes it and resets the open row to -1.
            if (mLastActivePosition != -1) {
                if (mLastActivePosition == mPosition) {
                    mLastActivePosition = -1;
                    consumed = true;
                } else {
                    Activity lastActive = MyActivitiesAdapter.this.getItem(mLastActivePosition);
                    lastActive.setDropdownActive(false);
                    updateItemAtPosition(mLastActivePosition);
                }
            }

            if (!consumed) mLastActivePosition = mPosition;
        }

        /**
         * Redraws one row in place: the child index is the position minus the first visible
         * position, and that child is passed to getView as convertView to be rebound; mParent must
         * be a ListView.
         */
        private void updateItemAtPosition(int position) {
            ListView listView = (ListView) mParent;

            int visiblePosition = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(position-visiblePosition);
            listView.getAdapter().getView(position, v, listView);
        }
    }
}

/*
 * Base for tabbed lists of activities that opens the details screen when a row is tapped. One
 * cached item-click listener turns a tapped ActivityRowView into an Intent for
 * ActivityDetailsActivity. The Intent carries the activity, its self link and the simple name of
 * the concrete list subclass. If the activity carried the updated flag, the flag is cleared after
 * launch and the wrapped adapter redraws, so the row's update ribbon goes away.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import com.garsaria.spontacts.frontend.ActivityDetailsActivity;
import com.garsaria.spontacts.frontend.adapter.BaseCollectionAdapter;
import com.garsaria.spontacts.model.Activity;

public abstract class ActivityListBaseView extends TabbedListView<Activity, Activity> {

    private AdapterView.OnItemClickListener onUserItemClickListener;

    public ActivityListBaseView(Context context) {
        super(context);
    }

    public ActivityListBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        // Created on the first call and cached, so every later call returns the same listener
        // instance.
        if (onUserItemClickListener == null) {
            onUserItemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Any tapped view that is not an ActivityRowView is ignored.
                    if (view instanceof ActivityRowView) {
                        ActivityRowView activityRow = (ActivityRowView) view;
                        if (activityRow.isDropdownOpen()) {
                            // row is in edit-mode - ignore
                            return;
                        }
                        Activity activity = activityRow.getActivity();

                        Intent intent = new Intent(getContext(), ActivityDetailsActivity.class);
                        intent.putExtra("activity", activity);
                        intent.putExtra("activity_url", activity.getLinks().getSelf());

                        // For any subclass other than the two checked here, emitter stays null and
                        // is put as a null extra.
                        String emitter = null;
                        if (ActivityListBaseView.this instanceof MyActivitiesListView) {
                            emitter = MyActivitiesListView.class.getSimpleName();
                        } else if (ActivityListBaseView.this instanceof UserActivitiesListView) {
                            emitter = UserActivitiesListView.class.getSimpleName();
                        }
                        intent.putExtra("intent_emitter", emitter);
                        getContext().startActivity(intent);

                        // The flag is cleared only after the details screen is started; the redraw
                        // then makes updateAppearance hide the update ribbon, since it reads
                        // wasUpdated.
                        if (activity.wasUpdated()) {
                            activity.setUpdated(false);
                            // Assumes the list adapter is a HeaderViewListAdapter; any other
                            // adapter type throws ClassCastException here.
                            BaseAdapter activityAdapter = (BaseAdapter) ((HeaderViewListAdapter) adapterView.getAdapter()).getWrappedAdapter();
                            activityAdapter.notifyDataSetChanged();
                        }
                    }
                }
            };
        }
        return onUserItemClickListener;
    }

    public void setActivityUpdated(long activityId) {
    }

    /**
     * Scans items in order, skipping null ones, and marks only the first activity with a matching
     * id before redrawing; returns false for a null adapter or when no id matches.
     */
    private boolean updateAdapterItem(long activityId, BaseCollectionAdapter<Activity> adapter) {
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                Activity activity = adapter.getItem(i);
                if (activity != null && activity.getId() == activityId) {
                    activity.setUpdated(true);
                    adapter.notifyDataSetChanged();
                    return true;
                }
            }
        }
        return false;
    }

}

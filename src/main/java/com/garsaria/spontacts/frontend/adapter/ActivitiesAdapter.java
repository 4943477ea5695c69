/*
 * Shows Activity items as ActivityRowView rows in a BaseCollectionAdapter list, reusing a recycled
 * row when the list offers one.
 */
package com.garsaria.spontacts.frontend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garsaria.spontacts.frontend.views.ActivityRowView;
import com.garsaria.spontacts.model.Activity;

public class ActivitiesAdapter extends BaseCollectionAdapter<Activity> {

    public ActivitiesAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getContentRowView(int position, View convertView, ViewGroup parent) {
        ActivityRowView activityView;

        if (convertView != null) {
            // The cast holds because the base adapter sends only content positions here, and
            // ListView recycles views per view type.
            activityView = (ActivityRowView) convertView;
        } else {
            activityView = new ActivityRowView(getContext());
        }
        activityView.setActivity(getItem(position));

        return activityView;
    }
}

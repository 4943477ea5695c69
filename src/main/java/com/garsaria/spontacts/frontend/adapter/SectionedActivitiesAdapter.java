/*
 * Renders a sectioned list of activities. Content positions become ActivityRowViews bound to their
 * Activity, and section header positions get a layout inflated from list_section. Row types and
 * the mapping from position to item come from the MultipleCollectionAdapter parent; this class
 * supplies the two row kinds and keeps headers from being clicked.
 */
package com.garsaria.spontacts.frontend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.ActivityRowView;
import com.garsaria.spontacts.model.Activity;

public class SectionedActivitiesAdapter extends MultipleCollectionAdapter<Activity> {

    public SectionedActivitiesAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getContentRowView(int position, View convertView, ViewGroup parent) {

        ActivityRowView arv;

        // reuse rows views and create new ones if necessary
        if (convertView != null) {
            arv = (ActivityRowView) convertView;
        } else {
            arv = new ActivityRowView(getContext());
        }

        final Activity activity = getItem(position);
        arv.setActivity(activity);

        return arv;
    }

    @Override
    protected View getSectionHeaderRowView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row;

        // always inflate a fresh section header
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // The recycled convertView is ignored, so every header bind inflates anew. Passing parent
        // with attachToRoot false applies its layout params without attaching the view.
        row = (LinearLayout) layoutInflater.inflate(R.layout.list_section, parent, false);

        return row;
    }

    @Override
    public boolean isEnabled(int position) {
        int viewType = getItemViewType(position);
        // view type 2 is the section header
        if (viewType == 2) {
            // Disabled headers get no selector and deliver no click, while other positions defer
            // to the parent's rule.
            return false;
        } else {
            return super.isEnabled(position);
        }
    }

    /**
     * Returning false makes the list ask isEnabled for each position, which the header check above
     * relies on.
     */
    @Override
    public boolean areAllItemsEnabled() {
        // true if all items within the adapter are enabled
        return false;
    }

}

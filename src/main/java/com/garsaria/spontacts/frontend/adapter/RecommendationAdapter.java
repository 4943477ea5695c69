/*
 * Turns each Recommendation into a RecommendationRowView, reusing the recycled row when the list
 * supplies one and otherwise creating a new one.
 */
package com.garsaria.spontacts.frontend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garsaria.spontacts.frontend.views.RecommendationRowView;
import com.garsaria.spontacts.model.Recommendation;

public class RecommendationAdapter extends BaseCollectionAdapter<Recommendation> {

    public RecommendationAdapter(Context context) {
        super(context);
    }

    @Override
    public View getContentRowView(int position, View convertView, ViewGroup parent) {

        RecommendationRowView row;

        // reuse row or create a new one
        if (convertView != null) {
            row = (RecommendationRowView) convertView;
        } else {
            row = new RecommendationRowView(getContext());
        }

        final Recommendation recommendation = getItem(position);
        // A row is bound only when the entry and its item type are both non-null, so a recycled
        // row shown for such an entry keeps its earlier content.
        if (recommendation != null) {
            if (recommendation.getItemType() != null) {
                row.setRecommendation(recommendation);
            }
        }

        return row;
    }

}

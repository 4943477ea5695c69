/*
 * Profile-visit user list whose rows show a fixed teaser text as their first row.
 */
package com.garsaria.spontacts.frontend.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.FlexibleUserRowView;
import com.garsaria.spontacts.model.User;

public class ProfileVisitRestrictedUserAdapter extends ProfileVisitUserAdapter {

    private Context mContext;

    public ProfileVisitRestrictedUserAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Each row's first row becomes a new CustomTextView with the profile_visits_teaser string at
     * 14sp, which follows the system font scale, in the app's blue.
     */
    @Override
    protected void populateFirstRow(FlexibleUserRowView view, User user) {
        TextView teaser = new CustomTextView(mContext);
        teaser.setText(mContext.getString(R.string.profile_visits_teaser));
        teaser.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f);
        teaser.setTextColor(mContext.getResources().getColor(R.color.cc_spontacts_blue));
        view.setFirstRow(teaser);
    }
}

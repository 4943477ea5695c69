package com.garsaria.spontacts.frontend.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.FlexibleUserRowView;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.util.TextFormatter;

/**
 * Passed in User has to be enriched with a visit date
 */
public class ProfileVisitUserAdapter extends BaseCollectionAdapter<User> {

    /**
     * Used to build the row view and its text views. It is the same context the base adapter
     * receives.
     */
    private Context mContext;

    public ProfileVisitUserAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Recycled rows are cast without a check, so every row this adapter hands out must be a
     * FlexibleUserRowView. All three rows are filled again on every bind.
     */
    @Override
    protected View getContentRowView(int position, View convertView, ViewGroup parent) {
        FlexibleUserRowView ruv;

        if (convertView != null) {
            ruv = (FlexibleUserRowView) convertView;
        } else {
            ruv = new FlexibleUserRowView(mContext);

        }

        final User user = getItem(position);
        ruv.setUser(user);

        // New text views are created on each call, recycled rows included, so no text from a
        // previous user is reused.
        populateFirstRow(ruv, user);
        populateSecondRow(ruv, user);
        populateThirdRow(ruv, user);

        return ruv;
    }

    /**
     * Allows setting the first row of the row view.
     *
     * @param ruv
     * @param user
     */
    protected void populateFirstRow(FlexibleUserRowView ruv, final User user) {
        TextView firstRow = new CustomTextView(mContext);
        firstRow.setText(TextFormatter.formatUsername(user));
        firstRow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f); // first row always has that font size

        ruv.setFirstRow(firstRow);
    }

    /**
     * Allows setting the second row.
     *
     * @param ruv
     * @param user
     */
    protected void populateSecondRow(FlexibleUserRowView ruv, final User user) {
        TextView secondRow = new CustomTextView(mContext);
        // Without a last visit date the second row is still set, as an empty text view with
        // default size.
        if(user.getLastVisitAtMyProfile() != null) {
            // Minimum resolution is one minute, so spans shorter than that are not shown in
            // seconds.
            final CharSequence counterText = DateUtils.getRelativeTimeSpanString(user.getLastVisitAtMyProfile().getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
            secondRow.setText(mContext.getString(R.string.profile_visits_last_visit) + " " + counterText.toString());
            secondRow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        }

        ruv.setSecondRow(secondRow);
    }

    /**
     * Subclasses can overwrite this to allow setting the third row.
     * <p>
     * By default, the third row is not set.
     *
     * @param ruv
     * @param user
     */
    protected void populateThirdRow(FlexibleUserRowView ruv, final User user) {
        // do nothing by default
    }
}

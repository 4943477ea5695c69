/*
 * Lists an activity's participants, each with a checkmark for rating. Users already rated show
 * checked and disabled, and are marked checked in the ListView. When the activity cannot be rated,
 * each unrated user's checkmark is unchecked and disabled. isEnabled applies the same two
 * conditions, and setActivity must be called before rows are drawn.
 */
package com.garsaria.spontacts.frontend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garsaria.spontacts.frontend.views.CheckableParticipantRowView;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.User;

public class ParticipantAdapter extends BaseCollectionAdapter<User> {
    private Activity activity;

    public ParticipantAdapter (Context context){
        super(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected View getContentRowView(int position, View convertView, ViewGroup parent) {
        // A new row is built on every bind and convertView is not reused, so no state carries over
        // from other rows.
        CheckableParticipantRowView view = new CheckableParticipantRowView(getContext());

        User user = getItem(position);
        view.setUser(user);
        view.setNoIcon();
        view.setChecked(user.isWasRated());

        // parent must be a ListView; marking rated users checked there keeps the list's checked
        // state in line with the rows.
        if (user.isWasRated()) {
            ((ListView)parent).setItemChecked(position, true);
            view.setEnabled(false);
            view.getCheckmark().setChecked(true);
            view.getCheckmark().setEnabled(false);
        }
        else if (!activity.getRating().isCanBeRated()) {
            view.getCheckmark().setChecked(false);
            view.getCheckmark().setEnabled(false);
        }

        isEnabled(position);

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        User user = getItem(position);

        // An unrated user is enabled only while the activity's rating allows rating; a rated user
        // is never enabled.
        return !user.isWasRated() && activity.getRating().isCanBeRated();
    }
}

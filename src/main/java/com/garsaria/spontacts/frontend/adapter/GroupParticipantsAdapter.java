/*
 * Lists group members, with the first user marked as admin and a section header between that user
 * and the rest. getView, getCount and the view type methods are replaced here. With more than one
 * user, list position 1 is the header and every other position maps to a user. Users with no
 * friendship status get an add-friend icon, and all other users get no icon.
 */
package com.garsaria.spontacts.frontend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.UserRowView;
import com.garsaria.spontacts.model.User;

public class GroupParticipantsAdapter extends BaseCollectionAdapter<User> {
    private static final int CONTENT_ROW_TYPE = 0;
    private static final int HEADER_ROW_TYPE = 1;

    public GroupParticipantsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int itemPosition, View convertView, ViewGroup parent) {
        // Example with three users and no ads configured: the count is 4. Position 0 shows user 0
        // as admin, position 1 the header, position 2 user 1 and position 3 user 2, since
        // positions from 2 on read index itemPosition - 1.
        int rowPosition = 0;
        if (getItemViewType(itemPosition) == HEADER_ROW_TYPE) {
            if (convertView == null || !(convertView instanceof CustomTextView)) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_section, parent, false);
            }
            CustomTextView headerTextView = (CustomTextView) convertView.findViewById(R.id.section_title);
            headerTextView.setText(R.string.groups_info_section_header_title);
        } else {
            if (itemPosition != 0)
                rowPosition = itemPosition - 1;

            UserRowView userRowView;
            if (convertView == null || !(convertView instanceof UserRowView)) {
                userRowView = new UserRowView(getContext());
            } else {
                userRowView = (UserRowView) convertView;
            }
            User friend = getItem(rowPosition);
            userRowView.setUser(friend);

            if (friend.getFriendshipStatus() == null) {
                userRowView.setAddFriendIcon();
            } else {
                userRowView.setNoIcon();
            }

            if (itemPosition == 0) {
                userRowView.setGroupRole(UserRowView.GroupRole.ADMIN);
            } else {
                userRowView.setGroupRole(UserRowView.GroupRole.NONE);
            }

            convertView = userRowView;
        }
        return convertView;
    }

    @Override
    public int getCount() {
        int parentCount = super.getCount();
        // A single user gets no header, so the count stays 1 and position 1 is never requested.
        if (parentCount > 1) {
            parentCount++; // for the header...
        }
        return parentCount;
    }

    @Override
    public int getViewTypeCount() {
        if (super.getCount() > 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // getCount adds a row whenever a second user exists, so position 1 exists exactly when a
        // header is wanted.
        if (position == 1) {
            return HEADER_ROW_TYPE;
        }
        return CONTENT_ROW_TYPE;
    }
}

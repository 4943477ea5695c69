/*
 * Binds each UserNotification to a UserNotificationRowView, reusing the recycled row or creating a
 * new one. All rendering of the notification is left to the row view's setUserNotification.
 */
package com.garsaria.spontacts.frontend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garsaria.spontacts.frontend.views.UserNotificationRowView;
import com.garsaria.spontacts.model.UserNotification;
import com.fasterxml.jackson.databind.ObjectMapper;

public class UserNotificationAdapter extends BaseCollectionAdapter<UserNotification> {

	@SuppressWarnings("unused")
	private static ObjectMapper OBJECT_MAPPER = new ObjectMapper();

	public UserNotificationAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getContentRowView(int position, View convertView, ViewGroup parent) {

		UserNotificationRowView row;

		// reuse row view or create a new one
		if (convertView != null) {
			row = (UserNotificationRowView) convertView;
		} else {
			row = new UserNotificationRowView(getContext());
		}

		// The item is passed on unchecked, so the row view receives whatever the collection holds
		// at this position.
		final UserNotification userNotification = getItem(position);
		row.setUserNotification(userNotification);

		return row;
	}

}

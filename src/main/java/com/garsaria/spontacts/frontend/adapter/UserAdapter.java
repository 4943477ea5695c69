/*
 * Lists users as UserRowViews and picks one action icon per row. The choice comes from the
 * ActionIcon fixed at construction and, in the friendship modes, from the user's FriendshipStatus.
 * RowInteraction decides once whether new rows are CheckableUserRowViews, and recycled views are
 * cast back to UserRowView and reused as they are.
 */
package com.garsaria.spontacts.frontend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garsaria.spontacts.frontend.views.CheckableUserRowView;
import com.garsaria.spontacts.frontend.views.UserRowView;
import com.garsaria.spontacts.model.User;

public class UserAdapter extends BaseCollectionAdapter<User> {

	private final boolean mRowsCheckable;
	private ActionIcon actionIcon;
	/**
	 * Holds the user of the most recently bound row and is overwritten on every getContentRowView
	 * call.
	 */
	private User user;

	public UserAdapter(Context context, ActionIcon actionIcon) {
		// Delegates with NOT_CHECKABLE, so rows from this constructor are plain UserRowViews.
		this(context, actionIcon, RowInteraction.NOT_CHECKABLE);
		this.actionIcon = actionIcon;
	}

	public UserAdapter(Context context, ActionIcon actionIcon, RowInteraction rowInteraction) {
		super(context);
		this.actionIcon = actionIcon;
		mRowsCheckable = (rowInteraction == RowInteraction.CHECKABLE);
	}

	@Override
	protected View getContentRowView(int position, View convertView, ViewGroup parent) {
		UserRowView urv;

		// reuse row views and create a new one if necessary
		if (convertView != null) {
			urv = (UserRowView) convertView;
		} else {
			if (mRowsCheckable) {
				urv = new CheckableUserRowView(getContext());
			} else {
				urv = new UserRowView(getContext());
			}

		}

		user = getItem(position);
		urv.setUser(user);

		/*
		 * Set Actions
		 */

		urv.setNoIcon(); // reset icons before applying the action icon

		// actionIcon must be non-null, since switching on a null enum throws a
		// NullPointerException. Because icons were cleared just above, any case that sets nothing
		// leaves the row without an icon.
		switch (actionIcon) {
		case CHAT:
			// In CHAT mode the current user's own row gets no chat icon.
			if (!user.isMe()) { // show only for other users
				urv.setChatIcon();
			}
			break;

		case FRIENDREQUEST_RECEIVED:
			urv.setFriendrequestReceivedIcons();
			break;

		case FRIENDREQUEST_SENT:
			urv.setFriendrequestSentIcon();
			break;

		case BLOCK:
			urv.setUnblockIcon();
			break;

		case FRIENDSHIP:
			if (User.FriendshipStatus.ACCEPTED.equals(user.getFriendshipStatus())) {
				urv.setFriendIcon();
			}
			break;

		case FRIEND_ADD:
			// Each status gets its own icon: null shows add friend, SENT the sent icon, RECEIVED
			// the received-request icons, IGNORED the add-to-accept icon and ACCEPTED the friend
			// icon. Any other value keeps the cleared state.
			if (user.getFriendshipStatus()==null) {
				urv.setAddFriendIcon();
			} else if (User.FriendshipStatus.SENT.equals(user.getFriendshipStatus())) {
				urv.setSentFriendIcon();
			} else if (User.FriendshipStatus.RECEIVED.equals(user.getFriendshipStatus())) {
				urv.setFriendrequestReceivedIcons();
			} else if (User.FriendshipStatus.IGNORED.equals(user.getFriendshipStatus())) {
				urv.setAddToAcceptFriendIcon();
			} else if (User.FriendshipStatus.ACCEPTED.equals(user.getFriendshipStatus())) {
				urv.setFriendIcon();
			}
			break;
		default:
			break;
		}

		return urv;
	}

	public enum ActionIcon {
		CHAT,
		FRIENDREQUEST_SENT, 
		FRIENDREQUEST_RECEIVED,
		BLOCK,
		FRIENDSHIP,
		FRIEND_ADD,
		NONE
	}

	/**
	 * CHECKABLE makes newly created rows CheckableUserRowViews, and NOT_CHECKABLE makes them plain
	 * UserRowViews.
	 */
	public enum RowInteraction {
		CHECKABLE, NOT_CHECKABLE
	}

}

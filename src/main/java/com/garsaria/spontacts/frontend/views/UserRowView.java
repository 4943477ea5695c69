/*
 * A list row that shows one user's picture, name, gender, age and distance, plus at most one
 * action icon on the right. init inflates the row layout, binds the annotated fields, hides the
 * type and role labels and builds every action icon in code inside containerActions. A caller
 * first passes a user to setUser, which fills the text fields, then calls one set*Icon method.
 * That method attaches the matching click listener and calls makeIconVisible to show that single
 * icon. The listeners cast the stored context to FriendzoneListener or to one of two activities,
 * so the row must be created with that host activity as its context.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.FriendsSearchActivity;
import com.garsaria.spontacts.frontend.ParticipantsActivity;
import com.garsaria.spontacts.frontend.fragments.FriendzoneListener;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.util.TextFormatter;
import com.garsaria.spontacts.util.TrackingHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class UserRowView extends CheckableRelativeLayout {

	@BindView(R.id.profile_image)
	ProfileImageView profileImage;

	@BindView(R.id.user_name)
	TextView usernameView;

	@BindView(R.id.container_actions)
	LinearLayout containerActions;

	@BindView(R.id.user_distance)
	TextView userDistanceView;

	@BindView(R.id.textViewGender)
	CustomTextView genderText;

	@BindView(R.id.textViewAge)
	CustomTextView ageText;

	@BindView(R.id.user_group_role)
	CustomTextView roleText;

    @BindView(R.id.user_type)
    TextView userTypeView;

	/**
	 * Created in initActionView rather than the layout, and all sit in containerActions;
	 * makeIconVisible keeps at most one of them shown.
	 */
	private ImageView imageViewChat;
	private ImageView imageViewFriend;
	private ImageView imageViewDelete;
	private ImageView imageViewAddFriend;
	private ImageView imageViewAccept;
	private ImageView imageViewIgnore;
	/**
	 * Holds the ignore and accept icons so both are shown or hidden together as one unit.
	 */
	private LinearLayout twoIconsLayout;

	/**
	 * Assigned only through setUser; the listeners, makeIconVisible and updateAppearance all read
	 * it, so it must be set before any icon is shown.
	 */
	private User user;
	/**
	 * The constructor's context, kept because the listeners cast it to the host activity or
	 * listener.
	 */
	private Context context;

	/**
	 * Only written by setGroupRole; the label's visibility is decided at that call, not from this
	 * field later.
	 */
	private GroupRole groupRole = GroupRole.NONE;

	public UserRowView(Context context) {
		super(context);
		init(context);
	}

	public UserRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public UserRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Inflation must come before ButterKnife.bind, because binding looks the ids up among the
	 * inflated children and fails if they are absent.
	 */
	protected void init(Context context) {
		inflate(context, R.layout.row_user, this);
        ButterKnife.bind(this);
		this.context = context;
		// setFriendIcon and setNoIcon turn this off again; setOnClickListener in the other setters
		// makes the view clickable again, as Android does for any view given a click listener.
		containerActions.setClickable(true);
		initTextViews();
		initActionView(containerActions);
	}

    private void initTextViews() {
	    userTypeView.setVisibility(GONE);
	    roleText.setVisibility(GONE);
    }

	/**
	 * Every icon starts out visible in the container until the first set*Icon call hides all but
	 * one.
	 */
	private void initActionView(LinearLayout container) {

		imageViewChat = new ImageView(getContext());
		imageViewChat.setImageResource(R.drawable.btn_message_friend);
		imageViewFriend = new ImageView(getContext());
		imageViewFriend.setImageResource(R.drawable.ico_friends_friends);
		imageViewAddFriend = new ImageView(getContext());
		imageViewAddFriend.setImageResource(R.drawable.btn_friends_add);
		imageViewDelete = new ImageView(getContext());
		imageViewDelete.setImageResource(R.drawable.btn_friends_decline);
		imageViewIgnore = new ImageView(getContext());
		imageViewIgnore.setImageResource(R.drawable.btn_friends_decline);
		imageViewAccept = new ImageView(getContext());
		imageViewAccept.setImageResource(R.drawable.btn_friends_accept);

		// A 28-pixel left padding keeps the accept icon apart from the ignore icon beside it.
		imageViewAccept.setPadding(28, 0, 0, 0);

		// One shared params object sizes the pair to content width and full height, centred, so
		// both icons line up vertically.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		imageViewIgnore.setLayoutParams(params);
		imageViewAccept.setLayoutParams(params);

		twoIconsLayout = new LinearLayout(getContext());
		twoIconsLayout.setOrientation(LinearLayout.HORIZONTAL);
		twoIconsLayout.addView(imageViewIgnore);
		twoIconsLayout.addView(imageViewAccept);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		twoIconsLayout.setLayoutParams(params1);

		LinearLayout.LayoutParams paramsImgView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Adding order fixes left-to-right order, although makeIconVisible leaves only one of
		// these shown at a time.
		container.addView(imageViewChat, paramsImgView);
		container.addView(imageViewFriend, paramsImgView);
		container.addView(imageViewAddFriend, paramsImgView);
		container.addView(imageViewDelete, paramsImgView);
		container.addView(twoIconsLayout, paramsImgView);
	}

	/**
	 * Asks for confirmation first; only the positive button calls unblockUser, and the null
	 * negative listener just closes the dialog.
	 */
	private OnClickListener unblockClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(
					context);
			builder.setMessage(context.getString(
					R.string.dialog_unblock_user, user.getFirstName()));
			builder.setPositiveButton(R.string.dialog_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							((FriendzoneListener) context).unblockUser(user);
						}
					});
			builder.setNegativeButton(R.string.dialog_not_ok, null);
			builder.show();
		}
	};

	private OnClickListener chatClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The action depends on the runtime type of the host; in any other context a tap
			// neither tracks nor starts anything.
			if (context instanceof FriendsSearchActivity) {
				TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.SEARCH, "chatIconClickedUserSearch");
				((FriendsSearchActivity) context).startConversation(user);
			} else if (context instanceof ParticipantsActivity) {
				TrackingHelper.trackAnalyticsEvent(TrackingHelper.EventCategory.ACTIVITY, "chatIconClickedParticipants");
				((ParticipantsActivity) context).startUserConversation(user);
			}
		}
	};

	private OnClickListener addFriendClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			((FriendzoneListener) context).sendFriendRequest(user);
		}
	};

	private OnClickListener acceptFriendClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			((FriendzoneListener) context).submitFriendRequest(user);
		}
	};

	private OnClickListener ignoreFriendClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			((FriendzoneListener) context).ignoreFriendRequest(user);
		}
	};

	private OnClickListener cancelFriendClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			((FriendzoneListener) context).cancelFriendRequest(user);
		}
	};

	/**
	 * Each setter like this replaces the listener on the whole action container, so a tap anywhere
	 * in it triggers the action for the icon shown.
	 */
	public void setChatIcon() {
		containerActions.setOnClickListener(chatClickListener);
		makeIconVisible(imageViewChat);
	}

	/**
	 * Listeners go on the two icons themselves, so each icon in the pair leads to its own action.
	 */
	public void setFriendrequestReceivedIcons() {
		imageViewAccept.setOnClickListener(acceptFriendClickListener);
		imageViewIgnore.setOnClickListener(ignoreFriendClickListener);
		makeIconVisible(twoIconsLayout);
	}

	public void setFriendrequestSentIcon() {
		containerActions.setOnClickListener(cancelFriendClickListener);
		makeIconVisible(imageViewDelete);
	}

	/**
	 * Reuses the decline icon, but a tap opens the unblock dialog instead of cancelling a request.
	 */
	public void setUnblockIcon() {
		containerActions.setOnClickListener(unblockClickListener);
		makeIconVisible(imageViewDelete);
	}

	/**
	 * Shows the friends icon only as a marker; no listener is set and the container is made not
	 * clickable.
	 */
	public void setFriendIcon() {
		imageViewFriend.setClickable(false);
		containerActions.setClickable(false);
		makeIconVisible(imageViewFriend);
	}

	public void setAddFriendIcon() {
		containerActions.setOnClickListener(addFriendClickListener);
		makeIconVisible(imageViewAddFriend);
	}

	/**
	 * Shows the same add icon as setAddFriendIcon, but a tap accepts a pending request instead of
	 * sending one.
	 */
	public void setAddToAcceptFriendIcon() {
		containerActions.setOnClickListener(acceptFriendClickListener);
		makeIconVisible(imageViewAddFriend);
	}

	public void setSentFriendIcon() {
		containerActions.setOnClickListener(cancelFriendClickListener);
		makeIconVisible(imageViewDelete);
	}

	public void setNoIcon() {
		containerActions.setClickable(false);
		makeIconVisible(null);
	}

	/**
	 * Hides all five slots, then shows the given one unless it is null or the row's user is the
	 * current user. The accept and ignore icons are hidden through their parent layout. Calling
	 * this with a non-null icon before setUser fails on the null user.
	 */
	private void makeIconVisible(View iconToBeSet) {
		imageViewChat.setVisibility(GONE);
		imageViewFriend.setVisibility(GONE);
		imageViewDelete.setVisibility(GONE);
		imageViewAddFriend.setVisibility(GONE);
		twoIconsLayout.setVisibility(GONE);

		if (iconToBeSet != null && !user.isMe()) {
			iconToBeSet.setVisibility(VISIBLE);
		}
	}

	public User getUser() {
		return user;
	}

	/**
	 * Ignores null and the very same instance, so passing the same object again after changing its
	 * fields does not redraw the row.
	 */
	public void setUser(User user) {
		if (user != null && user != this.user) {
			this.user = user;
			updateAppearance();
		}
	}

	/**
	 * Shows the type label and hides every action icon. updateAppearance hides that label again,
	 * so this must follow setUser.
	 */
	public void setIsInitiator() {
		userTypeView.setVisibility(VISIBLE);
		makeIconVisible(null);
	}

	/**
	 * Only ADMIN shows the role label; any other role hides it. The role label starts hidden from init.
	 */
	public void setGroupRole(GroupRole groupRole) {
		this.groupRole = groupRole;
		if(groupRole == GroupRole.ADMIN) {
			roleText.setVisibility(VISIBLE);
		} else {
			roleText.setVisibility(GONE);
		}
	}

	/**
	 * Fills every text field first, then adds separators, because each comma depends on which
	 * earlier fields ended up visible.
	 */
	private void updateAppearance() {
		profileImage.setUser(user);
		profileImage.prepareForSmallAppearance();
		usernameView.setText(TextFormatter.formatUsername(user));

        userTypeView.setVisibility(GONE);

		// Only FEMALE and MALE set a text here.
		if (user.getGender() != null) {
			genderText.setVisibility(VISIBLE);
			switch (user.getGender()) {
				case FEMALE:
					genderText.setText(R.string.userprofile_female);
					break;
				case MALE:
					genderText.setText(R.string.userprofile_male);
					break;
			}
		} else {
			genderText.setVisibility(GONE);
		}

		if (user.getBirthday() != null) {
			ageText.setText(getContext().getString(R.string.userprofile_age, TextFormatter.calculateAge(user.getLocalBirthdate())));
			ageText.setVisibility(VISIBLE);
		} else {
			ageText.setVisibility(GONE);
		}

		if (user.getDistance() != null) {
			// intValue drops any fraction before the multiply, so a distance of 2.7 is passed on
			// as 2000.
			userDistanceView.setText(getContext().getString(R.string.userprofile_distance, TextFormatter.formatDistanceAsKmString(user.getDistance().intValue() * 1000)));
			userDistanceView.setVisibility(VISIBLE);
		} else {
			userDistanceView.setVisibility(GONE);
		}

		// With gender and age both shown, the age text gains a leading ", " so the two read as one
		// list.
		if(ageText.getVisibility() == View.VISIBLE && genderText.getVisibility() == View.VISIBLE) {
			String newText = ", " + ageText.getText().toString();
			ageText.setText(newText);
		}

		// Distance gets its own ", " when gender or age is shown; with only the distance visible
		// it stays without a prefix.
		if(userDistanceView.getVisibility() == VISIBLE && (genderText.getVisibility() == View.VISIBLE || ageText.getVisibility() == View.VISIBLE)) {
			String newText = ", " + userDistanceView.getText().toString();
			userDistanceView.setText(newText);
		}
	}

	/**
	 * Selects whether setGroupRole shows the role label; only ADMIN does.
	 */
	public enum GroupRole {
		NONE,
		ADMIN,
	}
}

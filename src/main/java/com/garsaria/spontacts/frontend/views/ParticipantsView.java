/*
 * Shows up to five small user avatars above or beside two count texts. setLastParticipants
 * replaces the user list and rebuilds the avatars. The count texts are set separately, either from
 * a string resource given a count or from plain text. Avatar size and left margin come from
 * dimension resources read once in init.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.model.User;

import java.util.ArrayList;
import java.util.List;

public class ParticipantsView extends LinearLayout {

	/**
	 * The upper bound on avatars drawn by updateAvatars.
	 */
	public static final int NUM_MAX_AVATARS = 5;

	private TextView participantCountView;
	private TextView observerCountView;
	private ViewGroup participantsContainerView;

	private User initiator;
	private List<User> participants;

	private int avatarSize;
	private int avatarPaddingLeft;

	public ParticipantsView(Context context) {
		super(context);
		init(context);
	}

	public ParticipantsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		View rootView = inflate(context, R.layout.participants, this);

		avatarSize = getResources().getDimensionPixelSize(R.dimen.participants_view_avatar_size);
		avatarPaddingLeft = getResources().getDimensionPixelSize(R.dimen.participants_avatar_padding_left);

		participantCountView = (TextView) rootView.findViewById(R.id.participant_count);
		observerCountView = (TextView) rootView.findViewById(R.id.observer_count);
		participantsContainerView = (ViewGroup) rootView.findViewById(R.id.container_avatars);
	}

	public void setInitiator(User user) {
		initiator = user;
	}

	public void setLastParticipants(List<User> users) {
		participants = users;
		updateAvatars();
	}

	public void setFirstTextViewCount(int resId, int count) {
		participantCountView.setText(getResources().getString(resId, count));
	}

	public void setFirstTextView(String text) {
		participantCountView.setText(text);
	}

	public void setSecondTextViewCount(int resId, int count) {
		observerCountView.setText(getResources().getString(resId, count));
	}

	private void updateAvatars() {
		// Old avatars are removed first, so calling setLastParticipants again replaces the avatars
		// rather than appending to them. A null list leaves the container empty.
		participantsContainerView.removeAllViews();

		if (participants == null) {
			return;
		}

		// Caps the count at NUM_MAX_AVATARS. For example, 8 participants show 5 avatars, while 3
		// show all 3.
		int participantCount = participants.size() > NUM_MAX_AVATARS ? NUM_MAX_AVATARS : participants.size();
		// Copying the sublist into a new ArrayList keeps later changes to the caller's list out of
		// the loop.
		ArrayList<User> participantListWithInitiator = new ArrayList<>(participants.subList(0, participantCount));
		if (participantCount < NUM_MAX_AVATARS && initiator != null) {

		}

		int i = 0;
		for (User u : participantListWithInitiator) {
			// every avatar except the first gets left padding
			addAvatar(u, i != 0);
			i++;
		}
	}

	/**
	 * Each avatar is a square avatarSize pixels wide. Only the left margin is set, which spaces
	 * each avatar after the first from its neighbour.
	 */
	private void addAvatar(User user, boolean addLeftPadding) {
		ProfileImageView profileImage = new ProfileImageView(getContext());
		profileImage.setUser(user);
		profileImage.prepareForSmallAppearance();

		LinearLayout.LayoutParams layoutParams = new LayoutParams(avatarSize, avatarSize);
		if (addLeftPadding) {
			layoutParams.setMargins(avatarPaddingLeft, 0, 0, 0);
		}
		profileImage.setLayoutParams(layoutParams);

		participantsContainerView.addView(profileImage);
	}

}

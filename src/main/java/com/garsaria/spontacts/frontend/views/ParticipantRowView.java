/*
 * A checkable list row that shows one user: avatar, formatted name, gender icon and label, and
 * age. setUser stores the user and redraws the row, while a null user or the same user object
 * leaves the row untouched. The actions container is clickable from init until setNoIcon turns
 * that off.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.util.TextFormatter;

public class ParticipantRowView extends CheckableRelativeLayout {

	@BindView(R.id.profile_image) ProfileImageView profileImage;
	@BindView(R.id.user_name) CustomTextView usernameView;
	@BindView(R.id.imageViewGender) ImageView genderImage;
	@BindView(R.id.textViewGender) CustomTextView genderText;
	@BindView(R.id.textViewAge) CustomTextView ageText;
	@BindView(R.id.container_actions) LinearLayout containerActions;

	private User user;

	public ParticipantRowView(Context context) {
		super(context);
		init(context);
	}

	public ParticipantRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ParticipantRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	protected void init(Context context) {
		inflate(context, R.layout.row_participant, this);
		// Inflation must come first so bind can find the row's child views.
		ButterKnife.bind(this);

		containerActions.setClickable(true);
	}

	public void setNoIcon() {
		containerActions.setClickable(false);
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		// The identity check skips redrawing when a reused row gets the same user object again. A
		// null user keeps the previous user on screen.
		if (user == null || user == this.user) {
			return;
		}

		this.user = user;
		updateAppearance();
	}

	private void updateAppearance() {
		profileImage.setUser(user);
		profileImage.prepareForSmallAppearance();

		usernameView.setText(TextFormatter.formatUsername(user));

		// A gender other than MALE or FEMALE leaves the gender views as they were set for this
		// row's previous user.
		if (user.getGender() != null) {
			switch (user.getGender()) {
				case MALE:
					genderImage.setImageResource(R.drawable.ic_gray_male);
					genderText.setText(R.string.userprofile_male);
					genderImage.setVisibility(View.VISIBLE);
					genderText.setVisibility(View.VISIBLE);
					break;
				case FEMALE:
					genderImage.setImageResource(R.drawable.ic_gray_female);
					genderText.setText(R.string.userprofile_female);
					genderImage.setVisibility(View.VISIBLE);
					genderText.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		} else {
			genderImage.setVisibility(View.GONE);
			genderText.setVisibility(View.GONE);
		}

		if (user.getBirthday() != null) {
			ageText.setVisibility(View.VISIBLE);
			ageText.setText(getContext().getString(R.string.userprofile_age,
				TextFormatter.calculateAge(user.getLocalBirthdate())));
		} else {
			ageText.setVisibility(View.GONE);
		}

		// Add a comma before age
		if (genderText.getVisibility() == View.VISIBLE && ageText.getVisibility() == View.VISIBLE) {
			ageText.setText(", " + ageText.getText());
		}
	}

}

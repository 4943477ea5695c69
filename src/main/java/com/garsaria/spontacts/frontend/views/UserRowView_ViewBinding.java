/*
 * Connects each annotated field of a UserRowView to its child view by id, and clears those fields
 * again on unbind. The constructor looks up all eight views at once, failing if any id is absent
 * or of the wrong type, so the row layout must contain them all. unbind nulls the fields so the
 * views can be released, and can run only once per binding.
 */
package com.garsaria.spontacts.frontend.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;

public class UserRowView_ViewBinding implements Unbinder {
	private UserRowView target;

	/**
	 * Uses the row itself as the view tree to search, which suits a row that inflated its layout
	 * into itself.
	 */
	public UserRowView_ViewBinding(UserRowView target) {
		this(target, target);
	}

	public UserRowView_ViewBinding(UserRowView target, View source) {
		this.target = target;

		target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", ProfileImageView.class);
		target.usernameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'usernameView'", TextView.class);
		target.containerActions = Utils.findRequiredViewAsType(source, R.id.container_actions, "field 'containerActions'", LinearLayout.class);
		target.userDistanceView = Utils.findRequiredViewAsType(source, R.id.user_distance, "field 'userDistanceView'", TextView.class);
		target.genderText = Utils.findRequiredViewAsType(source, R.id.textViewGender, "field 'genderText'", CustomTextView.class);
		target.ageText = Utils.findRequiredViewAsType(source, R.id.textViewAge, "field 'ageText'", CustomTextView.class);
		target.roleText = Utils.findRequiredViewAsType(source, R.id.user_group_role, "field 'roleText'", CustomTextView.class);
		target.userTypeView = Utils.findRequiredViewAsType(source, R.id.user_type, "field 'userTypeView'", TextView.class);
	}

	@Override
	public void unbind() {
		UserRowView target = this.target;
		// target is nulled before the fields, so a second unbind hits this check and throws
		// instead of clearing twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.profileImage = null;
		target.usernameView = null;
		target.containerActions = null;
		target.userDistanceView = null;
		target.genderText = null;
		target.ageText = null;
		target.roleText = null;
		target.userTypeView = null;
	}
}

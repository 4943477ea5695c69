/*
 * A text field that outside the layout editor always uses Aller Lite and black text.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.garsaria.spontacts.util.Constants;

public class CustomEditText extends EditText {

	public CustomEditText(Context context) {
		super(context);

		if (!isInEditMode()) {
			init(context);
		}
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (!isInEditMode()) {
			init(context);
		}
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (!isInEditMode()) {
			init(context);
		}
	}

	private void init(Context context) {
		setTypeface(Constants.TYPEFACE.allerLite(context));
		// Runs after XML attributes are applied, so any textColor set in a layout is replaced by
		// black.
		setTextColor(getResources().getColor(android.R.color.black));
	}
}

/*
 * A checkable text view that replaces its font in the same way as the custom button: Aller Regular
 * in place of a bold typeface and Aller Lite in every other case. This is skipped when the layout
 * editor renders it.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.garsaria.spontacts.util.Constants;

public class CustomCheckedTextView extends CheckedTextView {

	public CustomCheckedTextView(Context context) {
		super(context);

		if (!isInEditMode()) {
			init(context);
		}
	}

	public CustomCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (!isInEditMode()) {
			init(context);
		}
	}

	public CustomCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (!isInEditMode()) {
			init(context);
		}
	}

	private void init(Context context) {
		if (getTypeface() != null && getTypeface().isBold()) {
			setTypeface(Constants.TYPEFACE.allerRegular(context));
		} else {
			setTypeface(Constants.TYPEFACE.allerLite(context));
		}
	}
}

/*
 * A text view that outside the layout editor uses Aller Regular where its inherited typeface is
 * bold, and Aller Lite otherwise, including when no typeface is set.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garsaria.spontacts.util.Constants;

public class CustomTextView extends TextView {

	public CustomTextView(Context context) {
		super(context);

		if (!isInEditMode()) {
			init(context);
		}
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (!isInEditMode()) {
			init(context);
		}
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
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

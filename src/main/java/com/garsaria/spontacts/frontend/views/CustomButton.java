/*
 * A button that swaps its typeface for Aller: Aller Regular if the typeface from XML or style is
 * bold, Aller Lite otherwise. The layout editor keeps the default font.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.garsaria.spontacts.util.Constants;

public class CustomButton extends Button {

	public CustomButton(Context context) {
		super(context);

		if (!isInEditMode()) {
			init(context);
		}
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (!isInEditMode()) {
			init(context);
		}
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (!isInEditMode()) {
			init(context);
		}
	}

	private void init(Context context) {
		// The super constructor has already applied any XML typeface by this point. A null
		// typeface (none set) counts as not bold.
		if (getTypeface() != null && getTypeface().isBold()) {
			setTypeface(Constants.TYPEFACE.allerRegular(context));
		} else {
			setTypeface(Constants.TYPEFACE.allerLite(context));
		}
	}
}

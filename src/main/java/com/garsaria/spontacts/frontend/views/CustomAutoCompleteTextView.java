/*
 * A text field with autocomplete that uses the Aller Lite typeface, except in the layout editor,
 * where the font loader is not run.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.garsaria.spontacts.util.Constants;

public class CustomAutoCompleteTextView extends AutoCompleteTextView {

	public CustomAutoCompleteTextView(Context context) {
		super(context);

		if (!isInEditMode()) {
			init(context);
		}
	}

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (!isInEditMode()) {
			init(context);
		}
	}

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (!isInEditMode()) {
			init(context);
		}
	}

	private void init(Context context) {
		setTypeface(Constants.TYPEFACE.allerLite(context));
	}
}

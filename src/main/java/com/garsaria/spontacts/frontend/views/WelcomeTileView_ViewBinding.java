/*
 * Connects the image and text fields of a WelcomeTileView to the views with those ids, failing if
 * either is absent or of the wrong type. unbind nulls both fields and the stored target, so the
 * binding can be released only once.
 */
package com.garsaria.spontacts.frontend.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;

public class WelcomeTileView_ViewBinding implements Unbinder {
	private WelcomeTileView target;

	public WelcomeTileView_ViewBinding(WelcomeTileView target) {
		this(target, target);
	}

	public WelcomeTileView_ViewBinding(WelcomeTileView target, View source) {
		this.target = target;

		target.imageViewTile = Utils.findRequiredViewAsType(source, R.id.imageViewTile, "field 'imageViewTile'", ImageView.class);
		target.textViewTile = Utils.findRequiredViewAsType(source, R.id.textViewTile, "field 'textViewTile'", CustomTextView.class);
	}

	@Override
	public void unbind() {
		WelcomeTileView target = this.target;
		// Since target is cleared just below, a repeated unbind throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imageViewTile = null;
		target.textViewTile = null;
	}
}

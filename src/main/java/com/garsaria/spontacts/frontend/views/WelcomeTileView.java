/*
 * A tile that pairs an image with a line of text. The constructor inflates the tile layout into
 * this view and binds both child views. The setters only change those two views, and
 * getTileImageView exposes the image for direct changes.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.model.Category;

public class WelcomeTileView extends LinearLayout {

	@BindView(R.id.imageViewTile)
	ImageView imageViewTile;

	@BindView(R.id.textViewTile)
	CustomTextView textViewTile;

	public WelcomeTileView(Context context) {
		super(context);
		init();
	}

	/**
	 * Inflate first, so the bind step finds both ids among the children.
	 */
	private void init() {
		inflate(getContext(), R.layout.tile_welcome_tile, this);
		ButterKnife.bind(this);
	}

	/**
	 * Shows only the category's title; the image is set separately.
	 */
	public void setCategory(Category category) {
		textViewTile.setText(category.getTitle());
	}

	public void setTileText(String text) {
		textViewTile.setText(text);
	}

	public void setTileImage(Drawable drawable) {
		imageViewTile.setImageDrawable(drawable);
	}

	public ImageView getTileImageView() {
		return imageViewTile;
	}

}

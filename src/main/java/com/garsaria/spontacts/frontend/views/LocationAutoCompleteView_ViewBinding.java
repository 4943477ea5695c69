/*
 * A ButterKnife view binding for LocationAutoCompleteView. It looks up seven child views by id:
 * the text input, its label, a clear button, an image, a range seek bar, its label and the range
 * container. Each is cast to its declared type and assigned to the target's fields. unbind nulls
 * them once and throws if it is called again.
 */
package com.garsaria.spontacts.frontend.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;

/**
 * Declared final, so this binding cannot be subclassed.
 */
public final class LocationAutoCompleteView_ViewBinding implements Unbinder {
  private LocationAutoCompleteView target;

  /**
   * Uses the target as the root of the lookups.
   */
  public LocationAutoCompleteView_ViewBinding(LocationAutoCompleteView target) {
    this(target, target);
  }

  /**
   * Each lookup throws if its id is missing or the view does not have the expected type.
   */
  public LocationAutoCompleteView_ViewBinding(LocationAutoCompleteView target, View source) {
    this.target = target;

    // The input must be an AutoCompleteTextView in the layout.
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.location_text, "field 'locationTextView'", AutoCompleteTextView.class);
    target.locationLabelView = Utils.findRequiredViewAsType(source, R.id.location_label, "field 'locationLabelView'", TextView.class);
    target.locationClearView = Utils.findRequiredViewAsType(source, R.id.location_clear, "field 'locationClearView'", ImageButton.class);
    target.locationImageView = Utils.findRequiredViewAsType(source, R.id.location_image, "field 'locationImageView'", ImageView.class);
    target.locationRangeSeekbar = Utils.findRequiredViewAsType(source, R.id.location_range_seekbar, "field 'locationRangeSeekbar'", SeekBar.class);
    target.locationRangeLabel = Utils.findRequiredViewAsType(source, R.id.location_range_label, "field 'locationRangeLabel'", TextView.class);
    // The container is typed only as ViewGroup, so any layout class works for that id.
    target.locationRangeContainer = Utils.findRequiredViewAsType(source, R.id.location_range_container, "field 'locationRangeContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    LocationAutoCompleteView target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is cleared, so the target no longer refers to its child views.
    target.locationTextView = null;
    target.locationLabelView = null;
    target.locationClearView = null;
    target.locationImageView = null;
    target.locationRangeSeekbar = null;
    target.locationRangeLabel = null;
    target.locationRangeContainer = null;
  }
}

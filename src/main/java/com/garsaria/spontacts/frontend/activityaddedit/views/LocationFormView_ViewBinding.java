/*
 * Fills the location text field, the location image and the clear button fields of a
 * LocationFormView with views found by resource id under a source view, and unbind sets them back
 * to null. A missing view or one of the wrong type makes the constructor throw. unbind works once,
 * and calling it again throws IllegalStateException.
 */
package com.garsaria.spontacts.frontend.activityaddedit.views;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;

public final class LocationFormView_ViewBinding implements Unbinder {
  private LocationFormView target;

  /**
   * Uses the target as its own source, searching the children it inflated.
   */
  public LocationFormView_ViewBinding(LocationFormView target) {
    this(target, target);
  }

  public LocationFormView_ViewBinding(LocationFormView target, View source) {
    this.target = target;

    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.location, "field 'locationTextView'", AutoCompleteTextView.class);
    target.locationImageView = Utils.findRequiredViewAsType(source, R.id.location_image, "field 'locationImageView'", ImageView.class);
    target.locationClearView = Utils.findRequiredViewAsType(source, R.id.location_clear, "field 'locationClearView'", ImageButton.class);
  }

  @Override
  public void unbind() {
    LocationFormView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationTextView = null;
    target.locationImageView = null;
    target.locationClearView = null;
  }
}

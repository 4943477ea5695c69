/*
 * Binds ChoosePhotoGalleryActivity's three view fields to the views with matching ids and clears
 * them again. The one-argument constructor searches the activity window's decor view; the
 * two-argument one looks each id up under source, and Utils.findRequiredViewAsType raises an error
 * if a view is missing or of the wrong type. unbind sets the fields back to null.
 */
package com.garsaria.spontacts.frontend;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;

public class ChoosePhotoGalleryActivity_ViewBinding implements Unbinder {
  private ChoosePhotoGalleryActivity target;

  public ChoosePhotoGalleryActivity_ViewBinding(ChoosePhotoGalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChoosePhotoGalleryActivity_ViewBinding(ChoosePhotoGalleryActivity target, View source) {
    this.target = target;

    target.imageGrid = Utils.findRequiredViewAsType(source, R.id.grid_images, "field 'imageGrid'", GridView.class);
    target.visibilityRadioGroup = Utils.findRequiredViewAsType(source, R.id.visibilityRadioGroup, "field 'visibilityRadioGroup'", RadioGroup.class);
    target.visibilityRadioWrapper = Utils.findRequiredViewAsType(source, R.id.visibilityRadioWrapper, "field 'visibilityRadioWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChoosePhotoGalleryActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageGrid = null;
    target.visibilityRadioGroup = null;
    target.visibilityRadioWrapper = null;
  }
}

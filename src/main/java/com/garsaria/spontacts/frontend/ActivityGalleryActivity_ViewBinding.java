/*
 * Binds the gallery screen's grid and empty-state views into ActivityGalleryActivity's @BindView
 * fields and clears them on unbind. Each lookup throws if its id is missing or has another view
 * type. unbind() works once; a second call throws IllegalStateException.
 */
package com.garsaria.spontacts.frontend;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;

public class ActivityGalleryActivity_ViewBinding implements Unbinder {
  private ActivityGalleryActivity target;

  public ActivityGalleryActivity_ViewBinding(ActivityGalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Called with the decor view when the activity runs ButterKnife.bind(this) after setContentView.
   */
  public ActivityGalleryActivity_ViewBinding(ActivityGalleryActivity target, View source) {
    this.target = target;

    target.mImageGrid = Utils.findRequiredViewAsType(source, R.id.grid_images, "field 'mImageGrid'", GridView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyTextView'", TextView.class);
    target.emptyProgressView = Utils.findRequiredViewAsType(source, R.id.empty_progress, "field 'emptyProgressView'", ProgressBar.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", LinearLayout.class);
  }

  /**
   * Clears the reference to the activity first, then nulls the four fields that the constructor
   * set.
   */
  @Override
  public void unbind() {
    ActivityGalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageGrid = null;
    target.emptyTextView = null;
    target.emptyProgressView = null;
    target.emptyView = null;
  }
}

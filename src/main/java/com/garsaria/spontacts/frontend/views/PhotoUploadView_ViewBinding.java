/*
 * Connects PhotoUploadView's six @BindView fields to views from the inflated layout. Each field is
 * looked up by id and cast to its declared type; a missing view or a wrong type makes construction
 * throw. unbind nulls the same fields and may run only once.
 */
package com.garsaria.spontacts.frontend.views;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;

public class PhotoUploadView_ViewBinding implements Unbinder {
  private PhotoUploadView target;

  public PhotoUploadView_ViewBinding(PhotoUploadView target) {
    // With one argument the view is also the root searched for the ids, because PhotoUploadView
    // inflates its layout into itself.
    this(target, target);
  }

  public PhotoUploadView_ViewBinding(PhotoUploadView target, View source) {
    this.target = target;

    target.photoUploadButton = Utils.findRequiredViewAsType(source, R.id.photo_upload_button, "field 'photoUploadButton'", CustomButton.class);
    target.layoutGallery = Utils.findRequiredViewAsType(source, R.id.layout_gallery, "field 'layoutGallery'", LinearLayout.class);
    target.uploadDescText = Utils.findRequiredViewAsType(source, R.id.upload_desc_text, "field 'uploadDescText'", CustomTextView.class);
    target.horizontalGallery = Utils.findRequiredViewAsType(source, R.id.horizontal_scroll, "field 'horizontalGallery'", HorizontalScrollView.class);
    target.layoutSeeAll = Utils.findRequiredViewAsType(source, R.id.layout_see_all, "field 'layoutSeeAll'", LinearLayout.class);
    target.privacy = Utils.findRequiredViewAsType(source, R.id.privacy, "field 'privacy'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    PhotoUploadView target = this.target;
    // A second unbind fails fast instead of silently nulling fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.photoUploadButton = null;
    target.layoutGallery = null;
    target.uploadDescText = null;
    target.horizontalGallery = null;
    target.layoutSeeAll = null;
    target.privacy = null;
  }
}

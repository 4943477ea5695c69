/*
 * Fills the wrapper's two bound fields by looking up their ids under a source view, and clears
 * them again on unbind.
 */
package com.garsaria.spontacts.util;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomTextView;

public class DfpAdsBannerWrapper_ViewBinding implements Unbinder {
  private DfpAdsBannerWrapper target;

  public DfpAdsBannerWrapper_ViewBinding(DfpAdsBannerWrapper target) {
    // With only the wrapper given, the wrapper itself is searched, which suits a layout inflated
    // directly into it.
    this(target, target);
  }

  public DfpAdsBannerWrapper_ViewBinding(DfpAdsBannerWrapper target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source or the view has another type, so the
    // row layout must contain both views.
    target.whyAdsText = Utils.findRequiredViewAsType(source, R.id.why_ads_text, "field 'whyAdsText'", CustomTextView.class);
    target.adsContainer = Utils.findRequiredViewAsType(source, R.id.ads_container, "field 'adsContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DfpAdsBannerWrapper target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.whyAdsText = null;
    target.adsContainer = null;
  }
}

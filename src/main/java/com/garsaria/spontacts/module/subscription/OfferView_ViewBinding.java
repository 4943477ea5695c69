/*
 * Finds the offer view's child views by id and type and stores them in its fields, and clears them
 * again on unbind. The one-argument constructor uses the view itself as the search root, which
 * works because init inflates the offer layout into it. After unbind the target is null, so
 * calling unbind again throws IllegalStateException.
 */
package com.garsaria.spontacts.module.subscription;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;

public class OfferView_ViewBinding implements Unbinder {
  private OfferView target;

  public OfferView_ViewBinding(OfferView target) {
    // The view is both the target and the search root, since its children were inflated into it.
    this(target, target);
  }

  public OfferView_ViewBinding(OfferView target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'descriptionTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'priceTextView'", TextView.class);
    target.discountTextView = Utils.findRequiredViewAsType(source, R.id.discountTextView, "field 'discountTextView'", TextView.class);
    target.bestDealImageView = Utils.findRequiredViewAsType(source, R.id.bestDealImageView, "field 'bestDealImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    OfferView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind fail at the null check above.
    this.target = null;

    target.titleTextView = null;
    target.descriptionTextView = null;
    target.priceTextView = null;
    target.discountTextView = null;
    target.bestDealImageView = null;
  }
}

/*
 * Fills the view fields of the subscription management activity by looking up each view by id and
 * checking its type, and clears them again on unbind. Using only the activity, the search starts
 * from the window's decor view, so the content view has to be set before binding. The text passed
 * with each lookup names the field in the error raised when the view is missing or has another
 * type. unbind sets the target to null first, so each binding can be cleared just once and a
 * second call throws IllegalStateException.
 */
package com.garsaria.spontacts.module.subscription;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomTextView;

public class ManageSubscriptionActivity_ViewBinding implements Unbinder {
  private ManageSubscriptionActivity target;

  public ManageSubscriptionActivity_ViewBinding(ManageSubscriptionActivity target) {
    // The decor view contains the whole window, so every id in the activity's content layout can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public ManageSubscriptionActivity_ViewBinding(ManageSubscriptionActivity target, View source) {
    this.target = target;

    target.manageSubscriptionContainer = Utils.findRequiredViewAsType(source, R.id.manageSubscriptionContainer, "field 'manageSubscriptionContainer'", RelativeLayout.class);
    target.descriptionActiveText = Utils.findRequiredViewAsType(source, R.id.descriptionActiveText, "field 'descriptionActiveText'", TextView.class);
    target.descriptionNotActiveText = Utils.findRequiredViewAsType(source, R.id.descriptionNotActiveText, "field 'descriptionNotActiveText'", TextView.class);
    target.faqText = Utils.findRequiredViewAsType(source, R.id.faqText, "field 'faqText'", TextView.class);
    target.offerText = Utils.findRequiredViewAsType(source, R.id.offerText, "field 'offerText'", TextView.class);
    target.createdText = Utils.findRequiredViewAsType(source, R.id.createdText, "field 'createdText'", TextView.class);
    target.validityText = Utils.findRequiredViewAsType(source, R.id.validityText, "field 'validityText'", TextView.class);
    target.cancelSubscriptionButton = Utils.findRequiredViewAsType(source, R.id.cancelSubscriptionButton, "field 'cancelSubscriptionButton'", Button.class);
    target.cancelSubscriptionContainer = Utils.findRequiredViewAsType(source, R.id.cancelSubscriptionContainer, "field 'cancelSubscriptionContainer'", RelativeLayout.class);
    target.cancelSubscriptionDescriptionText = Utils.findRequiredViewAsType(source, R.id.cancelSubscriptionDescription, "field 'cancelSubscriptionDescriptionText'", TextView.class);
    target.backToManageSubscriptionButton = Utils.findRequiredViewAsType(source, R.id.backToManageSubscriptionButton, "field 'backToManageSubscriptionButton'", Button.class);
    target.confirmCancelSubscriptionButton = Utils.findRequiredViewAsType(source, R.id.confirmCancelSubscriptionButton, "field 'confirmCancelSubscriptionButton'", Button.class);
    // The headline is looked up as the custom text view type, not as a plain TextView.
    target.headlineText = Utils.findRequiredViewAsType(source, R.id.manage_subscription_headline, "field 'headlineText'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    ManageSubscriptionActivity target = this.target;
    // A cleared binding has no target, which makes a second unbind fail loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to its views.
    target.manageSubscriptionContainer = null;
    target.descriptionActiveText = null;
    target.descriptionNotActiveText = null;
    target.faqText = null;
    target.offerText = null;
    target.createdText = null;
    target.validityText = null;
    target.cancelSubscriptionButton = null;
    target.cancelSubscriptionContainer = null;
    target.cancelSubscriptionDescriptionText = null;
    target.backToManageSubscriptionButton = null;
    target.confirmCancelSubscriptionButton = null;
    target.headlineText = null;
  }
}

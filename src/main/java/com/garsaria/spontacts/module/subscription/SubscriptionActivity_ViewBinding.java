/*
 * Fills only the activity's title text with a string resource, read through a Context, and holds
 * no views. The deprecated View constructor just takes that view's context, and unbind has nothing
 * to clear.
 */
package com.garsaria.spontacts.module.subscription;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.garsaria.spontacts.R;

public final class SubscriptionActivity_ViewBinding implements Unbinder {
  public SubscriptionActivity_ViewBinding(SubscriptionActivity target) {
    this(target, target);
  }

  @Deprecated
  public SubscriptionActivity_ViewBinding(SubscriptionActivity target, View source) {
    this(target, source.getContext());
  }

  public SubscriptionActivity_ViewBinding(SubscriptionActivity target, Context context) {
    target.titleText = context.getResources().getString(R.string.drawer_upgrade_options);
  }

  @Override
  public void unbind() {
  }
}

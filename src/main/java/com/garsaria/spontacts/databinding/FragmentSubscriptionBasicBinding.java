/*
 * Gives typed access to two views of the fragment_subscription_basic layout: the included header
 * binding and the subtitle text view. Every static inflate and bind overload reaches
 * ViewDataBinding with that layout ID, and the shorter overloads supply DataBindingUtil's default
 * component. The concrete FragmentSubscriptionBasicBindingImpl locates the views and fills the
 * header and cells.
 */
package com.garsaria.spontacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomTextView;

public abstract class FragmentSubscriptionBasicBinding extends ViewDataBinding {
  @NonNull
  public final FragmentSubscriptionHeaderBinding header;

  @NonNull
  public final CustomTextView subtitle;

  /**
   * The subclass passes in views it has already located; this constructor only keeps them.
   */
  protected FragmentSubscriptionBasicBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentSubscriptionHeaderBinding header, CustomTextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.subtitle = subtitle;
  }

  @NonNull
  public static FragmentSubscriptionBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSubscriptionBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the root only supplies layout parameters and the inflated view is
    // not added to it.
    return ViewDataBinding.<FragmentSubscriptionBasicBinding>inflateInternal(inflater, R.layout.fragment_subscription_basic, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSubscriptionBasicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSubscriptionBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no container supplies layout parameters.
    return ViewDataBinding.<FragmentSubscriptionBasicBinding>inflateInternal(inflater, R.layout.fragment_subscription_basic, null, false, component);
  }

  public static FragmentSubscriptionBasicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSubscriptionBasicBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_subscription_basic.
    return (FragmentSubscriptionBasicBinding)bind(component, view, R.layout.fragment_subscription_basic);
  }
}

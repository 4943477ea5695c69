/*
 * Declares the views of the Pro subscription layout, its included header binding and its view
 * model field. It also offers static factories that inflate or bind
 * R.layout.fragment_subscription_pro. The subclass does the actual binding work and supplies
 * setViewModel.
 */
package com.garsaria.spontacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.module.subscription.SubscriptionViewModel;

public abstract class FragmentSubscriptionProBinding extends ViewDataBinding {
  @NonNull
  public final CustomTextView disclaimer;

  @NonNull
  public final FragmentSubscriptionHeaderBinding header;

  @NonNull
  public final LinearLayout list;

  @NonNull
  public final LinearLayout offerContainer;

  @NonNull
  public final ConstraintLayout progessBarHolder;

  @NonNull
  public final CustomTextView subtitle;

  /**
   * Holds the last model passed to setViewModel, or null before the first call.
   */
  @Bindable
  protected SubscriptionViewModel mViewModel;

  /**
   * Every view field is final and assigned once from these arguments, so the subclass's super call
   * must pass them in this exact order.
   */
  protected FragmentSubscriptionProBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomTextView disclaimer, FragmentSubscriptionHeaderBinding header, LinearLayout list,
      LinearLayout offerContainer, ConstraintLayout progessBarHolder, CustomTextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.disclaimer = disclaimer;
    this.header = header;
    this.list = list;
    this.offerContainer = offerContainer;
    this.progessBarHolder = progessBarHolder;
    this.subtitle = subtitle;
  }

  /**
   * The subclass stores the model, marks it dirty and requests a rebind.
   */
  public abstract void setViewModel(@Nullable SubscriptionViewModel viewModel);

  @Nullable
  public SubscriptionViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component, so callers that never set one get the same result as the
   * four-argument overload.
   */
  @NonNull
  public static FragmentSubscriptionProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes root and attachToRoot straight through, and the layout id fixes which layout is
   * inflated.
   */
  @NonNull
  @Deprecated
  public static FragmentSubscriptionProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSubscriptionProBinding>inflateInternal(inflater, R.layout.fragment_subscription_pro, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static FragmentSubscriptionProBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSubscriptionProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSubscriptionProBinding>inflateInternal(inflater, R.layout.fragment_subscription_pro, null, false, component);
  }

  /**
   * The view must come from the Pro layout, because the result of the layout-specific bind is cast
   * to this type.
   */
  public static FragmentSubscriptionProBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSubscriptionProBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSubscriptionProBinding)bind(component, view, R.layout.fragment_subscription_pro);
  }
}

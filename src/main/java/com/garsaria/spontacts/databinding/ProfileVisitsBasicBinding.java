/*
 * Exposes the views of R.layout.profile_visits_basic as final fields, along with a bindable
 * ProfileVisitsViewModel slot. These views are two buttons, four text views, a background view and
 * the visitors RecyclerView. The inflate and bind overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which call
 * ViewDataBinding.inflateInternal or bind with that layout id. A concrete subclass fills the
 * fields through the protected constructor and implements setViewModel, which is what gives
 * getViewModel a model to return.
 */
package com.garsaria.spontacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.module.profileVisits.ProfileVisitsViewModel;

public abstract class ProfileVisitsBasicBinding extends ViewDataBinding {
  @NonNull
  public final Button createActivityButton;

  @NonNull
  public final View headingBackground;

  @NonNull
  public final TextView headline;

  @NonNull
  public final TextView noVisitsHeadline;

  @NonNull
  public final TextView noVisitsSubHeadline;

  @NonNull
  public final TextView subheadline;

  @NonNull
  public final Button upgradeButton;

  @NonNull
  public final RecyclerView visitors;

  /**
   * Null until setViewModel is called on the concrete subclass; getViewModel only returns this
   * field.
   */
  @Bindable
  protected ProfileVisitsViewModel mViewModel;

  /**
   * View arguments must arrive in the order the fields are declared here; the first three
   * parameters go straight to ViewDataBinding.
   */
  protected ProfileVisitsBasicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button createActivityButton, View headingBackground, TextView headline,
      TextView noVisitsHeadline, TextView noVisitsSubHeadline, TextView subheadline,
      Button upgradeButton, RecyclerView visitors) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createActivityButton = createActivityButton;
    this.headingBackground = headingBackground;
    this.headline = headline;
    this.noVisitsHeadline = noVisitsHeadline;
    this.noVisitsSubHeadline = noVisitsSubHeadline;
    this.subheadline = subheadline;
    this.upgradeButton = upgradeButton;
    this.visitors = visitors;
  }

  /**
   * getViewModel reflects a model only once an implementation has stored it in mViewModel; null is
   * accepted.
   */
  public abstract void setViewModel(@Nullable ProfileVisitsViewModel viewModel);

  @Nullable
  public ProfileVisitsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ProfileVisitsBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ProfileVisitsBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ProfileVisitsBasicBinding>inflateInternal(inflater, R.layout.profile_visits_basic, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller adds getRoot() to a hierarchy
   * itself.
   */
  @NonNull
  public static ProfileVisitsBasicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ProfileVisitsBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ProfileVisitsBasicBinding>inflateInternal(inflater, R.layout.profile_visits_basic, null, false, component);
  }

  /**
   * view must be the root of an inflated R.layout.profile_visits_basic, since that layout id
   * selects the binding class.
   */
  public static ProfileVisitsBasicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ProfileVisitsBasicBinding bind(@NonNull View view, @Nullable Object component) {
    return (ProfileVisitsBasicBinding)bind(component, view, R.layout.profile_visits_basic);
  }
}

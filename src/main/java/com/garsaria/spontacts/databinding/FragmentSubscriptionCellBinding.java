/*
 * Declares the binding for the fragment_subscription_cell layout, with three bindable values: a
 * description, a title and a title image. The getters return whatever is in the protected fields,
 * which is null until set. The setters are abstract and left to a subclass. The static inflate and
 * bind overloads reach ViewDataBinding with this layout's ID, using DataBindingUtil's default
 * component when none is given. FragmentSubscriptionBasicBindingImpl holds five of these bindings
 * and sets the title and description on each.
 */
package com.garsaria.spontacts.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.R;

public abstract class FragmentSubscriptionCellBinding extends ViewDataBinding {
  @Bindable
  protected String mCellDescription;

  @Bindable
  protected String mCellTitle;

  /**
   * FragmentSubscriptionBasicBindingImpl never sets this, so on that screen it stays null unless
   * other code sets it.
   */
  @Bindable
  protected Drawable mCellTitleImage;

  protected FragmentSubscriptionCellBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Nullable
  public Drawable getCellTitleImage() {
    return mCellTitleImage;
  }

  @Nullable
  public String getCellTitle() {
    return mCellTitle;
  }

  @Nullable
  public String getCellDescription() {
    return mCellDescription;
  }

  public abstract void setCellTitleImage(@Nullable Drawable cellTitleImage);

  public abstract void setCellTitle(@Nullable String cellTitle);

  public abstract void setCellDescription(@Nullable String cellDescription);

  @NonNull
  public static FragmentSubscriptionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSubscriptionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the root only supplies layout parameters and the inflated view is
    // not added to it.
    return ViewDataBinding.<FragmentSubscriptionCellBinding>inflateInternal(inflater, R.layout.fragment_subscription_cell, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSubscriptionCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSubscriptionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSubscriptionCellBinding>inflateInternal(inflater, R.layout.fragment_subscription_cell, null, false, component);
  }

  public static FragmentSubscriptionCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSubscriptionCellBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view coming from fragment_subscription_cell.
    return (FragmentSubscriptionCellBinding)bind(component, view, R.layout.fragment_subscription_cell);
  }
}

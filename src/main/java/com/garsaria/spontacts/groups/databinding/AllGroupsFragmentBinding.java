/*
 * Gives callers the two views of all_groups_fragment that they use directly, the group list and
 * the swipe-refresh container, plus the bindable GroupsViewModel slot. Each inflate and bind
 * overload without a component argument hands DataBindingUtil's default component to the
 * deprecated overload that takes one, and only those overloads do the inflating or binding. The
 * concrete subclass supplies setViewModel and passes the views it has located into the
 * constructor.
 */
package com.garsaria.spontacts.groups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garsaria.spontacts.groups.R;
import com.garsaria.spontacts.groups.overview.GroupsViewModel;

/**
 * Views of all_groups_fragment and its GroupsViewModel, which drives the empty state and the
 * progress indicator.
 */
public abstract class AllGroupsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * Written through setViewModel in the subclass, which also sets a dirty bit and schedules a
   * rebind; assigning the field directly would leave the views showing the old values.
   */
  @Bindable
  protected GroupsViewModel mViewModel;

  protected AllGroupsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list, SwipeRefreshLayout swipeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.swipeContainer = swipeContainer;
  }

  public abstract void setViewModel(@Nullable GroupsViewModel viewModel);

  @Nullable
  public GroupsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static AllGroupsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AllGroupsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view is added to root only when attachToRoot is true; otherwise root, if given, only
    // supplies layout parameters.
    return ViewDataBinding.<AllGroupsFragmentBinding>inflateInternal(inflater, R.layout.all_groups_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static AllGroupsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AllGroupsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AllGroupsFragmentBinding>inflateInternal(inflater, R.layout.all_groups_fragment, null, false, component);
  }

  public static AllGroupsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AllGroupsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from all_groups_fragment, and the cast relies on that layout
    // resolving to this binding type.
    return (AllGroupsFragmentBinding)bind(component, view, R.layout.all_groups_fragment);
  }
}

/*
 * Exposes the pager and the floating create button of groups_container_fragment, and holds a
 * GroupsViewModel variable. Every inflate overload goes through ViewDataBinding.inflateInternal
 * and every bind overload through ViewDataBinding.bind, all keyed by
 * R.layout.groups_container_fragment. setViewModel is abstract; in the implementation shown it
 * only stores the model, so getViewModel returns the model without any view being updated.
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
import androidx.viewpager.widget.ViewPager;

import com.garsaria.spontacts.groups.R;
import com.garsaria.spontacts.groups.overview.GroupsViewModel;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Views of groups_container_fragment: the pager with all and own groups and the create button.
 */
public abstract class GroupsContainerFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton createGroupsButton;

  @NonNull
  public final ViewPager groupsViewpager;

  @Bindable
  protected GroupsViewModel mViewModel;

  /**
   * The views arrive already found by id. Because the fields are final, the binding always refers
   * to the views of its own root.
   */
  protected GroupsContainerFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FloatingActionButton createGroupsButton, ViewPager groupsViewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createGroupsButton = createGroupsButton;
    this.groupsViewpager = groupsViewpager;
  }

  /**
   * Implementations store the model in mViewModel. The implementation shown does nothing more,
   * because no expression in the layout reads the model.
   */
  public abstract void setViewModel(@Nullable GroupsViewModel viewModel);

  @Nullable
  public GroupsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static GroupsContainerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater rules: true adds the inflated frame to root immediately,
    // while false only uses root for layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupsContainerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GroupsContainerFragmentBinding>inflateInternal(inflater, R.layout.groups_container_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static GroupsContainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupsContainerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and leaves the view detached.
    return ViewDataBinding.<GroupsContainerFragmentBinding>inflateInternal(inflater, R.layout.groups_container_fragment, null, false, component);
  }

  public static GroupsContainerFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupsContainerFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a root inflated from groups_container_fragment.
    return (GroupsContainerFragmentBinding)bind(component, view, R.layout.groups_container_fragment);
  }
}

/*
 * Gives the group filter layout a typed holder of its views and of its GroupsViewModel variable.
 * The static inflate and bind methods all pass R.layout.group_filter_fragment to ViewDataBinding,
 * using DataBindingUtil's default component when none is given. A subclass supplies
 * setGroupsViewModel, and getGroupsViewModel returns what that subclass stored.
 */
package com.garsaria.spontacts.groups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.groups.R;
import com.garsaria.spontacts.groups.overview.GroupsViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;

public abstract class GroupFilterFragmentBinding extends ViewDataBinding {
  /**
   * View references are final and are assigned once by the constructor from the views that a
   * subclass locates.
   */
  public final Button applyButton;

  public final TextView categoryHeadline;

  public final LinearLayout checkboxContainer;

  public final AutoCompleteTextView groupPlaceFilter;

  public final TextView locationHeadline;

  public final TextInputLayout placesHolderFilter;

  public final Button resetButton;

  public final MaterialToolbar toolbar;

  @Bindable
  protected GroupsViewModel mGroupsViewModel;

  /**
   * _localFieldCount is passed to ViewDataBinding as the number of observable slots this binding
   * may register.
   */
  protected GroupFilterFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button applyButton, TextView categoryHeadline, LinearLayout checkboxContainer,
      AutoCompleteTextView groupPlaceFilter, TextView locationHeadline,
      TextInputLayout placesHolderFilter, Button resetButton, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyButton = applyButton;
    this.categoryHeadline = categoryHeadline;
    this.checkboxContainer = checkboxContainer;
    this.groupPlaceFilter = groupPlaceFilter;
    this.locationHeadline = locationHeadline;
    this.placesHolderFilter = placesHolderFilter;
    this.resetButton = resetButton;
    this.toolbar = toolbar;
  }

  /**
   * Implementations store the model and schedule a rebind of the views that depend on it.
   */
  public abstract void setGroupsViewModel(GroupsViewModel groupsViewModel);

  public GroupsViewModel getGroupsViewModel() {
    return mGroupsViewModel;
  }

  @NonNull
  public static GroupFilterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, so callers need no component of their own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupFilterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates group_filter_fragment into root (attached or not, per attachToRoot) and returns the
    // binding for the new views.
    return ViewDataBinding.<GroupFilterFragmentBinding>inflateInternal(inflater, R.layout.group_filter_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static GroupFilterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupFilterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the layout's root params are not resolved against a container.
    return ViewDataBinding.<GroupFilterFragmentBinding>inflateInternal(inflater, R.layout.group_filter_fragment, null, false, component);
  }

  public static GroupFilterFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupFilterFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to an already inflated view that must come from group_filter_fragment, and casts the
    // result to this type.
    return (GroupFilterFragmentBinding)bind(component, view, R.layout.group_filter_fragment);
  }
}

/*
 * Exposes the member RecyclerView of members_fragment and holds the MembersViewModel variable. The
 * implementation watches the model's status to show a progress bar. The static inflate overloads
 * use ViewDataBinding.inflateInternal and the bind overloads use ViewDataBinding.bind, all keyed
 * by R.layout.members_fragment.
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

import com.garsaria.spontacts.groups.R;
import com.garsaria.spontacts.groups.participants.MembersViewModel;

/**
 * Views of members_fragment: the member list, and the progress indicator while members load.
 */
public abstract class MembersFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView membersList;

  @Bindable
  protected MembersViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots; the implementation passes 1, for the
   * status LiveData.
   */
  protected MembersFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView membersList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.membersList = membersList;
  }

  /**
   * Implementations store the model and schedule a rebind, so the progress bar follows the model's
   * status.
   */
  public abstract void setViewModel(@Nullable MembersViewModel viewModel);

  @Nullable
  public MembersViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MembersFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated frame to root at once, while false only uses root for
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MembersFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MembersFragmentBinding>inflateInternal(inflater, R.layout.members_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MembersFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MembersFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MembersFragmentBinding>inflateInternal(inflater, R.layout.members_fragment, null, false, component);
  }

  public static MembersFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MembersFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from members_fragment.
    return (MembersFragmentBinding)bind(component, view, R.layout.members_fragment);
  }
}

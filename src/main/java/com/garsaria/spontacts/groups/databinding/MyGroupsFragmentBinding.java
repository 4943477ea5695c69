/*
 * Holds typed references to the views of the my_groups_fragment layout and the bindable
 * MyGroupsViewModel, and offers static factories that either inflate that layout or attach to a
 * view already inflated from it. Each overload without a component argument passes
 * DataBindingUtil's default component to its counterpart. The inflate paths end in
 * ViewDataBinding.inflateInternal with R.layout.my_groups_fragment, and the bind paths end in
 * ViewDataBinding.bind. The concrete subclass fills the view fields through the protected
 * constructor and implements setViewModel.
 */
package com.garsaria.spontacts.groups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaria.spontacts.groups.R;
import com.garsaria.spontacts.groups.overview.mine.MyGroupsViewModel;

public abstract class MyGroupsFragmentBinding extends ViewDataBinding {
  /**
   * Headline over the created-groups list; the subclass finds it by its view id alone, because no
   * binding expression targets it.
   */
  @NonNull
  public final TextView createdGroupsHeadline;

  @NonNull
  public final TextView emptyStateMygroups;

  @NonNull
  public final TextView emptyStateParticipating;

  @NonNull
  public final TextView joinedGroupsHeadline;

  @NonNull
  public final RecyclerView joinedGroupsList;

  @NonNull
  public final RecyclerView myGroupsList;

  @NonNull
  public final ProgressBar progressBarCreatedGroups;

  @NonNull
  public final ProgressBar progressBarJoinedGroups;

  /**
   * Written by the subclass's setViewModel, which also marks the binding dirty and schedules a
   * rebind; assigning it directly would leave the views stale until some other change triggers a
   * rebind.
   */
  @Bindable
  protected MyGroupsViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable values the subclass tracks by index.
   * MyGroupsFragmentBindingImpl passes 6, one for each LiveData property it watches on the view
   * model.
   */
  protected MyGroupsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView createdGroupsHeadline, TextView emptyStateMygroups, TextView emptyStateParticipating,
      TextView joinedGroupsHeadline, RecyclerView joinedGroupsList, RecyclerView myGroupsList,
      ProgressBar progressBarCreatedGroups, ProgressBar progressBarJoinedGroups) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createdGroupsHeadline = createdGroupsHeadline;
    this.emptyStateMygroups = emptyStateMygroups;
    this.emptyStateParticipating = emptyStateParticipating;
    this.joinedGroupsHeadline = joinedGroupsHeadline;
    this.joinedGroupsList = joinedGroupsList;
    this.myGroupsList = myGroupsList;
    this.progressBarCreatedGroups = progressBarCreatedGroups;
    this.progressBarJoinedGroups = progressBarJoinedGroups;
  }

  /**
   * Implementations store the model and request a rebind. A null model is accepted, and the views
   * are then bound from default values.
   */
  public abstract void setViewModel(@Nullable MyGroupsViewModel viewModel);

  @Nullable
  public MyGroupsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * root supplies the parent for inflation and may be null; attachToRoot decides whether the
   * inflated layout is added to root right away, following LayoutInflater's usual contract.
   */
  @NonNull
  public static MyGroupsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static MyGroupsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MyGroupsFragmentBinding>inflateInternal(inflater, R.layout.my_groups_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the caller must add the returned root
   * view to a hierarchy itself.
   */
  @NonNull
  public static MyGroupsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static MyGroupsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MyGroupsFragmentBinding>inflateInternal(inflater, R.layout.my_groups_fragment, null, false, component);
  }

  /**
   * Binds to an existing view tree instead of inflating a new one; the view is expected to come
   * from my_groups_fragment, since the result is cast to this type.
   */
  public static MyGroupsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static MyGroupsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (MyGroupsFragmentBinding)bind(component, view, R.layout.my_groups_fragment);
  }
}

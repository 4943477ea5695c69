/*
 * Exposes typed, non-null references to the views of create_edit_groups_fragment and three
 * bindable variables: the view model, the group being shown and an edit-mode flag. It also offers
 * static inflate and bind entry points for that layout. Callers inflate or bind first, then call
 * the setters. The setters are abstract, so the concrete subclass decides how a new value marks
 * the layout for rebinding. The getters here just return the protected fields those setters fill.
 */
package com.garsaria.spontacts.groups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.groups.R;
import com.garsaria.spontacts.groups.create.CreateEditGroupsViewModel;
import com.garsaria.spontacts.groups.model.GroupDetail;
import com.google.android.material.textfield.TextInputLayout;

public abstract class CreateEditGroupsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button createGroup;

  @NonNull
  public final AutoCompleteTextView groupCategory;

  @NonNull
  public final TextInputLayout groupDescription;

  @NonNull
  public final TextInputLayout groupName;

  @NonNull
  public final AutoCompleteTextView groupPlace;

  @NonNull
  public final TextInputLayout placesHolder;

  @NonNull
  public final TextInputLayout spinnerCategory;

  /**
   * Stays null until a caller runs the subclass's setGroupsViewmodel; the getter returns it as is.
   */
  @Bindable
  protected CreateEditGroupsViewModel mGroupsViewmodel;

  @Bindable
  protected GroupDetail mGroupsModel;

  /**
   * A Boolean rather than a boolean, so it is null until set; the subclass treats null as false
   * when it chooses the button text.
   */
  @Bindable
  protected Boolean mEditMode;

  /**
   * Receives views already located in the inflated hierarchy, plus the number of observable slots
   * the base class should reserve for field listeners. It only stores the views.
   */
  protected CreateEditGroupsFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button createGroup, AutoCompleteTextView groupCategory,
      TextInputLayout groupDescription, TextInputLayout groupName,
      AutoCompleteTextView groupPlace, TextInputLayout placesHolder,
      TextInputLayout spinnerCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createGroup = createGroup;
    this.groupCategory = groupCategory;
    this.groupDescription = groupDescription;
    this.groupName = groupName;
    this.groupPlace = groupPlace;
    this.placesHolder = placesHolder;
    this.spinnerCategory = spinnerCategory;
  }

  public abstract void setGroupsViewmodel(@Nullable CreateEditGroupsViewModel groupsViewmodel);

  @Nullable
  public CreateEditGroupsViewModel getGroupsViewmodel() {
    return mGroupsViewmodel;
  }

  public abstract void setGroupsModel(@Nullable GroupDetail groupsModel);

  @Nullable
  public GroupDetail getGroupsModel() {
    return mGroupsModel;
  }

  public abstract void setEditMode(@Nullable Boolean editMode);

  @Nullable
  public Boolean getEditMode() {
    return mEditMode;
  }

  @NonNull
  public static CreateEditGroupsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default DataBindingComponent, which is null unless one was registered with
    // DataBindingUtil, then delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CreateEditGroupsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding that DataBindingUtil maps to
    // this layout id. With attachToRoot true, the inflated view is also added to root.
    return ViewDataBinding.<CreateEditGroupsFragmentBinding>inflateInternal(inflater, R.layout.create_edit_groups_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CreateEditGroupsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CreateEditGroupsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the root view is inflated without parent
    // layout params and is left unattached.
    return ViewDataBinding.<CreateEditGroupsFragmentBinding>inflateInternal(inflater, R.layout.create_edit_groups_fragment, null, false, component);
  }

  @NonNull
  public static CreateEditGroupsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CreateEditGroupsFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for a view already inflated from this layout, instead of inflating a
    // new one.
    return (CreateEditGroupsFragmentBinding)bind(component, view, R.layout.create_edit_groups_fragment);
  }
}

/*
 * Holds the four views of the group_list_item layout and the bindable group variable, and offers
 * the static entry points that create or attach a binding. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.group_list_item, and every bind overload ends in
 * ViewDataBinding.bind with the same layout. The object returned is whatever the data binding
 * library builds for that layout, cast to this type. setGroup is left to the subclass, which
 * stores the group in mGroup and schedules the rebind.
 */
package com.garsaria.spontacts.groups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.groups.R;
import com.garsaria.spontacts.groups.model.Group;

/**
 * One group of the overview lists: category picture, title, place and member count.
 */
public abstract class GroupListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView groupImage;

  @NonNull
  public final TextView groupLocation;

  @NonNull
  public final TextView groupMembers;

  @NonNull
  public final TextView groupTitle;

  @Bindable
  protected Group mGroup;

  /**
   * The views arrive already found, so the fields are final and are never looked up again.
   * _localFieldCount is the number of observable slots the subclass watches; the implementation
   * passes 0.
   */
  protected GroupListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView groupImage, TextView groupLocation, TextView groupMembers, TextView groupTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupImage = groupImage;
    this.groupLocation = groupLocation;
    this.groupMembers = groupMembers;
    this.groupTitle = groupTitle;
  }

  /**
   * Implementations store the group in mGroup, so getGroup returns it, and request a rebind. The
   * texts and the image change only when bindings next run.
   */
  public abstract void setGroup(@Nullable Group group);

  @Nullable
  public Group getGroup() {
    return mGroup;
  }

  @NonNull
  public static GroupListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater.inflate, attachToRoot true adds the inflated card to root at once,
    // while false only uses root for layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GroupListItemBinding>inflateInternal(inflater, R.layout.group_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static GroupListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, no parent layout params apply and the root view is left detached for the
    // caller to add.
    return ViewDataBinding.<GroupListItemBinding>inflateInternal(inflater, R.layout.group_list_item, null, false, component);
  }

  public static GroupListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a root inflated from group_list_item.
    return (GroupListItemBinding)bind(component, view, R.layout.group_list_item);
  }
}

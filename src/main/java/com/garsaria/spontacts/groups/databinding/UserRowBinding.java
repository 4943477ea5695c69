/*
 * Holds typed references to the views of the user_row layout, along with two bindable variables: a
 * details string and a User. It also offers static factories that inflate the layout or attach to
 * an existing view. Overloads without a component pass DataBindingUtil's default component,
 * inflation ends in ViewDataBinding.inflateInternal with R.layout.user_row, and binding ends in
 * ViewDataBinding.bind. The concrete subclass fills the views through the protected constructor
 * and implements both setters.
 */
package com.garsaria.spontacts.groups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.groups.R;
import com.garsaria.spontacts.groups.model.User;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class UserRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView adminLabel;

  @NonNull
  public final CircleImageView userAvatar;

  @NonNull
  public final TextView userDetails;

  @NonNull
  public final TextView userName;

  /**
   * Stored by the subclass's setDetails, which also flags it dirty; assigning it directly triggers
   * no rebind.
   */
  @Bindable
  protected String mDetails;

  /**
   * Stored by the subclass's setUser for the same reason; neither variable is observed for later
   * changes, so a mutated User shows only after setUser or invalidateAll.
   */
  @Bindable
  protected User mUser;

  /**
   * UserRowBindingImpl passes 0 for _localFieldCount, because no observable values are tracked.
   */
  protected UserRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView adminLabel, CircleImageView userAvatar, TextView userDetails, TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adminLabel = adminLabel;
    this.userAvatar = userAvatar;
    this.userDetails = userDetails;
    this.userName = userName;
  }

  /**
   * A null or empty string hides the details text in UserRowBindingImpl.
   */
  public abstract void setDetails(@Nullable String details);

  @Nullable
  public String getDetails() {
    return mDetails;
  }

  /**
   * A null user leaves the name and avatar URL null and hides the admin label in
   * UserRowBindingImpl.
   */
  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    return mUser;
  }

  /**
   * root may be null; attachToRoot controls whether the row is added to root immediately, which
   * for list rows is usually false.
   */
  @NonNull
  public static UserRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static UserRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UserRowBinding>inflateInternal(inflater, R.layout.user_row, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and without attaching, so the caller places the returned root
   * view.
   */
  @NonNull
  public static UserRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static UserRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<UserRowBinding>inflateInternal(inflater, R.layout.user_row, null, false, component);
  }

  /**
   * Binds to a view already inflated from user_row; the result is cast to this type.
   */
  public static UserRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static UserRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (UserRowBinding)bind(component, view, R.layout.user_row);
  }
}

/*
 * Holds the avatar image view of the user_row_teaser layout and a bindable avatar URL, and offers
 * static factories that inflate that layout or attach to an existing view of it. Overloads without
 * a component argument pass DataBindingUtil's default component, inflation ends in
 * ViewDataBinding.inflateInternal with R.layout.user_row_teaser, and binding ends in
 * ViewDataBinding.bind.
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

import com.garsaria.spontacts.groups.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class UserRowTeaserBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView userAvatar;

  /**
   * Kept by the subclass's setAvatarUrl; assigning the field directly schedules no rebind.
   */
  @Bindable
  protected String mAvatarUrl;

  /**
   * The only view reference is the avatar; _localFieldCount is whatever the concrete subclass
   * reports.
   */
  protected UserRowTeaserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView userAvatar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userAvatar = userAvatar;
  }

  /**
   * Implemented by the concrete subclass, which stores the URL for the avatar view; null is
   * permitted by the annotation.
   */
  public abstract void setAvatarUrl(@Nullable String avatarUrl);

  @Nullable
  public String getAvatarUrl() {
    return mAvatarUrl;
  }

  /**
   * root may be null; attachToRoot controls whether the inflated teaser is added to root
   * immediately.
   */
  @NonNull
  public static UserRowTeaserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static UserRowTeaserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UserRowTeaserBinding>inflateInternal(inflater, R.layout.user_row_teaser, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the caller adds the returned root view
   * itself.
   */
  @NonNull
  public static UserRowTeaserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static UserRowTeaserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<UserRowTeaserBinding>inflateInternal(inflater, R.layout.user_row_teaser, null, false, component);
  }

  /**
   * Binds to a view already inflated from user_row_teaser; the result is cast to this type.
   */
  public static UserRowTeaserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static UserRowTeaserBinding bind(@NonNull View view, @Nullable Object component) {
    return (UserRowTeaserBinding)bind(component, view, R.layout.user_row_teaser);
  }
}

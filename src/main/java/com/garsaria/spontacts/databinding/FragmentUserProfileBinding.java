/*
 * Provides typed access to the views of the user-profile fragment layout, along with a bindable
 * user-profile view model. Each static inflate and bind entry point ends up in ViewDataBinding,
 * passing R.layout.fragment_user_profile and either a caller-given binding component or
 * DataBindingUtil's default one. The inflated or bound object is a subclass instance whose setVm
 * supplies the actual binding logic. The constructor runs before any caller sees the object, so
 * all view fields are filled by then.
 */
package com.garsaria.spontacts.databinding;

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

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomButton;
import com.garsaria.spontacts.module.user.FriendsView;
import com.garsaria.spontacts.module.user.UserProfileViewModel;
import com.garsaria.spontacts.util.DfpAdsBannerWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Abstract because setVm has no body here; the concrete instance returned by inflate or bind
 * implements it.
 */
public abstract class FragmentUserProfileBinding extends ViewDataBinding {
  /**
   * Like every view field below, this is final and assigned once in the constructor, so the
   * references stay fixed for the binding's lifetime.
   */
  @NonNull
  public final DfpAdsBannerWrapper adUserDetail1;

  @NonNull
  public final CustomButton buttonFriend;

  @NonNull
  public final CustomButton buttonMessage;

  @NonNull
  public final FriendsView containerFriendsFansites;

  @NonNull
  public final ImageView initiatorBadge;

  @NonNull
  public final TextView initiatorBadgeCount;

  @NonNull
  public final ImageView participantBadge;

  @NonNull
  public final TextView participantBadgeCount;

  @NonNull
  public final TextView partnerUserButton;

  @NonNull
  public final ImageView partnerUserButtonBadge;

  @NonNull
  public final TextView plusUserButton;

  @NonNull
  public final ImageView plusUserButtonBadge;

  @NonNull
  public final ImageView spontifexBadge;

  @NonNull
  public final TextView spontifexButton;

  @NonNull
  public final ImageView spontifexButtonBadge;

  @NonNull
  public final TextView textViewAge;

  @NonNull
  public final TextView textViewBlock;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewDistance;

  @NonNull
  public final TextView textViewFutureActivities;

  @NonNull
  public final TextView textViewGender;

  @NonNull
  public final TextView textViewInterests;

  @NonNull
  public final TextView textViewPastActivities;

  @NonNull
  public final TextView textViewRegisteredSince;

  @NonNull
  public final TextView textViewRelationship;

  @NonNull
  public final TextView textViewReport;

  @NonNull
  public final TextView textViewUserName;

  @NonNull
  public final CircleImageView userProfileImage;

  /**
   * The view model this binding reads from; the base constructor never assigns it, so it is null
   * until a setVm implementation stores a value. It is protected so that implementation can write
   * it.
   */
  @Bindable
  protected UserProfileViewModel mVm;

  /**
   * The first three arguments go to ViewDataBinding unchanged, and the rest are copied one by one
   * into the matching fields. The argument order must match the field list.
   */
  protected FragmentUserProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DfpAdsBannerWrapper adUserDetail1, CustomButton buttonFriend, CustomButton buttonMessage,
      FriendsView containerFriendsFansites, ImageView initiatorBadge,
      TextView initiatorBadgeCount, ImageView participantBadge,
      TextView participantBadgeCount, TextView partnerUserButton,
      ImageView partnerUserButtonBadge, TextView plusUserButton,
      ImageView plusUserButtonBadge, ImageView spontifexBadge, TextView spontifexButton,
      ImageView spontifexButtonBadge, TextView textViewAge, TextView textViewBlock,
      TextView textViewDescription, TextView textViewDistance,
      TextView textViewFutureActivities, TextView textViewGender,
      TextView textViewInterests, TextView textViewPastActivities,
      TextView textViewRegisteredSince, TextView textViewRelationship,
      TextView textViewReport, TextView textViewUserName,
      CircleImageView userProfileImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adUserDetail1 = adUserDetail1;
    this.buttonFriend = buttonFriend;
    this.buttonMessage = buttonMessage;
    this.containerFriendsFansites = containerFriendsFansites;
    this.initiatorBadge = initiatorBadge;
    this.initiatorBadgeCount = initiatorBadgeCount;
    this.participantBadge = participantBadge;
    this.participantBadgeCount = participantBadgeCount;
    this.partnerUserButton = partnerUserButton;
    this.partnerUserButtonBadge = partnerUserButtonBadge;
    this.plusUserButton = plusUserButton;
    this.plusUserButtonBadge = plusUserButtonBadge;
    this.spontifexBadge = spontifexBadge;
    this.spontifexButton = spontifexButton;
    this.spontifexButtonBadge = spontifexButtonBadge;
    this.textViewAge = textViewAge;
    this.textViewBlock = textViewBlock;
    this.textViewDescription = textViewDescription;
    this.textViewDistance = textViewDistance;
    this.textViewFutureActivities = textViewFutureActivities;
    this.textViewGender = textViewGender;
    this.textViewInterests = textViewInterests;
    this.textViewPastActivities = textViewPastActivities;
    this.textViewRegisteredSince = textViewRegisteredSince;
    this.textViewRelationship = textViewRelationship;
    this.textViewReport = textViewReport;
    this.textViewUserName = textViewUserName;
    this.userProfileImage = userProfileImage;
  }

  /**
   * Accepts null, so callers may clear the view model as well as set one.
   */
  public abstract void setVm(@Nullable UserProfileViewModel vm);

  /**
   * Returns the stored field as is and may return null if no view model has been set.
   */
  @Nullable
  public UserProfileViewModel getVm() {
    return mVm;
  }

  /**
   * Same as the four-argument overload, but uses DataBindingUtil's default component.
   */
  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated because it takes an explicit component; it inflates the layout under root and
   * attaches the result to root only when attachToRoot is true.
   */
  @NonNull
  @Deprecated
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserProfileBinding>inflateInternal(inflater, R.layout.fragment_user_profile, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent; use this when the caller adds the root view itself.
   */
  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflater has no parent to derive layout
    // parameters from, so the root view is returned unattached.
    return ViewDataBinding.<FragmentUserProfileBinding>inflateInternal(inflater, R.layout.fragment_user_profile, null, false, component);
  }

  /**
   * Wraps a view that was already inflated, using the default component.
   */
  public static FragmentUserProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from fragment_user_profile, since that layout id is
    // what selects the binding type.
    return (FragmentUserProfileBinding)bind(component, view, R.layout.fragment_user_profile);
  }
}

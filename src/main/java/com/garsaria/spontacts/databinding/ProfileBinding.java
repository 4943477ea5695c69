/*
 * Holds final references to the views of the R.layout.profile layout, along with a bindable
 * ProfileViewModel slot. Callers get an instance through inflate or bind. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to the deprecated overloads, which hand
 * R.layout.profile to ViewDataBinding.inflateInternal or bind. A concrete subclass such as
 * ProfileBindingImpl supplies the views through the protected constructor and implements
 * setViewmodel. That method must store the model in mViewmodel before getViewmodel can return it.
 */
package com.garsaria.spontacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.ProfileImageView;
import com.garsaria.spontacts.module.profile.ProfileViewModel;

public abstract class ProfileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView disclosureImageView;

  @NonNull
  public final ImageView initiatorBadge;

  @NonNull
  public final CustomTextView initiatorBadgeCount;

  @NonNull
  public final RelativeLayout layoutFriends;

  @NonNull
  public final RelativeLayout layoutVisits;

  @NonNull
  public final RelativeLayout myProfileLayout;

  @NonNull
  public final ImageView participantBadge;

  @NonNull
  public final CustomTextView participantBadgeCount;

  @NonNull
  public final ProfileImageView profileImageNavigation;

  @NonNull
  public final CustomTextView textAnb;

  @NonNull
  public final CustomTextView textCommunityGuidelines;

  @NonNull
  public final CustomTextView textFeedback;

  @NonNull
  public final CustomTextView textFriends;

  @NonNull
  public final CustomTextView textHelp;

  @NonNull
  public final CustomTextView textImprint;

  @NonNull
  public final CustomTextView textLogout;

  @NonNull
  public final RelativeLayout textPlusOffer;

  @NonNull
  public final CustomTextView textPrivacy;

  @NonNull
  public final CustomTextView textRate;

  @NonNull
  public final CustomTextView textRecommend;

  @NonNull
  public final CustomTextView textSettings;

  @NonNull
  public final CustomTextView textTrackingSettings;

  @NonNull
  public final CustomTextView textViewFullName;

  @NonNull
  public final CustomTextView textViewLocation;

  @NonNull
  public final CustomTextView textViewMyProfile;

  @NonNull
  public final CustomTextView textVisits;

  /**
   * Read by getViewmodel and written by ProfileBindingImpl.setViewmodel. It stays null until a
   * model is set; ProfileBindingImpl then binds default values and ignores clicks.
   */
  @Bindable
  protected ProfileViewModel mViewmodel;

  /**
   * Argument order must match the casts in ProfileBindingImpl, which passes bindings[25] as
   * disclosureImageView and bindings[23] as initiatorBadge. Two swapped views of the same type
   * would still compile but bind the wrong view. _localFieldCount is the number of observed-field
   * slots; ProfileBindingImpl passes 2.
   */
  protected ProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView disclosureImageView, ImageView initiatorBadge, CustomTextView initiatorBadgeCount,
      RelativeLayout layoutFriends, RelativeLayout layoutVisits, RelativeLayout myProfileLayout,
      ImageView participantBadge, CustomTextView participantBadgeCount,
      ProfileImageView profileImageNavigation, CustomTextView textAnb,
      CustomTextView textCommunityGuidelines, CustomTextView textFeedback,
      CustomTextView textFriends, CustomTextView textHelp, CustomTextView textImprint,
      CustomTextView textLogout, RelativeLayout textPlusOffer, CustomTextView textPrivacy,
      CustomTextView textRate, CustomTextView textRecommend, CustomTextView textSettings,
      CustomTextView textTrackingSettings, CustomTextView textViewFullName,
      CustomTextView textViewLocation, CustomTextView textViewMyProfile,
      CustomTextView textVisits) {
    super(_bindingComponent, _root, _localFieldCount);
    this.disclosureImageView = disclosureImageView;
    this.initiatorBadge = initiatorBadge;
    this.initiatorBadgeCount = initiatorBadgeCount;
    this.layoutFriends = layoutFriends;
    this.layoutVisits = layoutVisits;
    this.myProfileLayout = myProfileLayout;
    this.participantBadge = participantBadge;
    this.participantBadgeCount = participantBadgeCount;
    this.profileImageNavigation = profileImageNavigation;
    this.textAnb = textAnb;
    this.textCommunityGuidelines = textCommunityGuidelines;
    this.textFeedback = textFeedback;
    this.textFriends = textFriends;
    this.textHelp = textHelp;
    this.textImprint = textImprint;
    this.textLogout = textLogout;
    this.textPlusOffer = textPlusOffer;
    this.textPrivacy = textPrivacy;
    this.textRate = textRate;
    this.textRecommend = textRecommend;
    this.textSettings = textSettings;
    this.textTrackingSettings = textTrackingSettings;
    this.textViewFullName = textViewFullName;
    this.textViewLocation = textViewLocation;
    this.textViewMyProfile = textViewMyProfile;
    this.textVisits = textVisits;
  }

  /**
   * Implementations store the model in mViewmodel and request a rebind; null is accepted.
   */
  public abstract void setViewmodel(@Nullable ProfileViewModel viewmodel);

  @Nullable
  public ProfileViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Delegates with the default component; root and attachToRoot are forwarded to the layout
   * inflation unchanged.
   */
  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.profile and returns its binding typed as ProfileBinding,
    // so that layout must produce a ProfileBinding subclass.
    return ViewDataBinding.<ProfileBinding>inflateInternal(inflater, R.layout.profile, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a view
   * hierarchy itself.
   */
  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ProfileBinding>inflateInternal(inflater, R.layout.profile, null, false, component);
  }

  /**
   * view must be the root of an inflated R.layout.profile; the layout id given to bind selects
   * which binding class is built for it.
   */
  public static ProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ProfileBinding bind(@NonNull View view, @Nullable Object component) {
    return (ProfileBinding)bind(component, view, R.layout.profile);
  }
}

/*
 * Declares typed, non-null references to the views with ids in group_detail_fragment, plus one
 * bindable GroupsDetailViewModel variable. The view model setter is abstract, so a layout-specific
 * subclass decides what setting it refreshes. getViewModel just returns the field that setter
 * fills. The static inflate and bind methods are how callers obtain an instance for this layout.
 */
package com.garsaria.spontacts.groups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaria.spontacts.groups.R;
import com.garsaria.spontacts.groups.details.GroupsDetailViewModel;
import com.google.android.material.button.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class GroupDetailFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView category;

  @NonNull
  public final TextView commentHeadline;

  @NonNull
  public final RecyclerView commentListTeaser;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView groupImage;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button joinGroup;

  @NonNull
  public final Button joinGroupButton;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView memberCount;

  @NonNull
  public final RecyclerView memberTeaserList;

  @NonNull
  public final View memberTeaserListClicker;

  @NonNull
  public final TextView notJoinedText;

  @NonNull
  public final CardView notJoinedView;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final MaterialButton showAllCommentsButton;

  @NonNull
  public final MaterialButton showMoreButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button writeNewComment;

  /**
   * Null until setViewModel runs on the subclass; getViewModel returns it unchanged.
   */
  @Bindable
  protected GroupsDetailViewModel mViewModel;

  /**
   * Takes the views already found in the inflated hierarchy and only stores them. Several
   * parameters share a type (TextView, ImageView, Button, RecyclerView, MaterialButton), so a
   * caller that swaps two of them still compiles but wires the wrong view to the field.
   */
  protected GroupDetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView category, TextView commentHeadline, RecyclerView commentListTeaser,
      TextView description, ImageView groupImage, ImageView icon, Button joinGroup,
      Button joinGroupButton, TextView location, TextView memberCount,
      RecyclerView memberTeaserList, View memberTeaserListClicker, TextView notJoinedText,
      CardView notJoinedView, CircleImageView profileImage, ScrollView scrollView2,
      MaterialButton showAllCommentsButton, MaterialButton showMoreButton, TextView title,
      Button writeNewComment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.category = category;
    this.commentHeadline = commentHeadline;
    this.commentListTeaser = commentListTeaser;
    this.description = description;
    this.groupImage = groupImage;
    this.icon = icon;
    this.joinGroup = joinGroup;
    this.joinGroupButton = joinGroupButton;
    this.location = location;
    this.memberCount = memberCount;
    this.memberTeaserList = memberTeaserList;
    this.memberTeaserListClicker = memberTeaserListClicker;
    this.notJoinedText = notJoinedText;
    this.notJoinedView = notJoinedView;
    this.profileImage = profileImage;
    this.scrollView2 = scrollView2;
    this.showAllCommentsButton = showAllCommentsButton;
    this.showMoreButton = showMoreButton;
    this.title = title;
    this.writeNewComment = writeNewComment;
  }

  /**
   * Abstract, so what setting the view model does to the views depends on the layout's subclass.
   */
  public abstract void setViewModel(@Nullable GroupsDetailViewModel viewModel);

  @Nullable
  public GroupsDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static GroupDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component registered with DataBindingUtil, which is null when none
    // was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates group_detail_fragment and returns the binding DataBindingUtil maps to that layout
    // id; attachToRoot decides whether the inflated view is added to root.
    return ViewDataBinding.<GroupDetailFragmentBinding>inflateInternal(inflater, R.layout.group_detail_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static GroupDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view gets no layout params from a container and stays
    // unattached.
    return ViewDataBinding.<GroupDetailFragmentBinding>inflateInternal(inflater, R.layout.group_detail_fragment, null, false, component);
  }

  @NonNull
  public static GroupDetailFragmentBinding bind(@NonNull View view) {
    // Uses the same lookup as the overload below, with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupDetailFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches a binding to a view already inflated from this layout instead of inflating it
    // again.
    return (GroupDetailFragmentBinding)bind(component, view, R.layout.group_detail_fragment);
  }
}

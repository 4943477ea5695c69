/*
 * Exposes the five views of comment_row_item that callers reach directly, along with three
 * bindable slots: the owner flag, the Comment shown, and the CommentsViewModel that handles its
 * delete click. A slot is set through the abstract setters, which the subclass implements so that
 * a change is scheduled for rebinding; the getters only read the stored fields. The static inflate
 * and bind overloads all end in the deprecated ones that take a binding component, and the others
 * pass DataBindingUtil's default component.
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
import com.garsaria.spontacts.groups.comments.CommentsViewModel;
import com.garsaria.spontacts.groups.model.Comment;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * One comment: author, avatar, date and message; the owner sees the delete button and the
 * highlighted background.
 */
public abstract class CommentRowItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView commentAuthor;

  @NonNull
  public final TextView commentDate;

  @NonNull
  public final TextView commentMessage;

  @NonNull
  public final ImageView deleteComment;

  @NonNull
  public final CircleImageView profileImageUser;

  /**
   * Boxed, so it may be null; the subclass unboxes null as false, which gives the default
   * background and a hidden delete button.
   */
  @Bindable
  protected Boolean mOwner;

  @Bindable
  protected Comment mComment;

  /**
   * Receives the delete clicks; while it is null, tapping the delete button does nothing.
   */
  @Bindable
  protected CommentsViewModel mViewModel;

  /**
   * The subclass passes each view from its own slot in the bindings array, and that array follows
   * a different order from these parameters.
   */
  protected CommentRowItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView commentAuthor, TextView commentDate, TextView commentMessage,
      ImageView deleteComment, CircleImageView profileImageUser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentAuthor = commentAuthor;
    this.commentDate = commentDate;
    this.commentMessage = commentMessage;
    this.deleteComment = deleteComment;
    this.profileImageUser = profileImageUser;
  }

  public abstract void setOwner(@Nullable Boolean owner);

  @Nullable
  public Boolean getOwner() {
    return mOwner;
  }

  public abstract void setComment(@Nullable Comment comment);

  @Nullable
  public Comment getComment() {
    return mComment;
  }

  public abstract void setViewModel(@Nullable CommentsViewModel viewModel);

  @Nullable
  public CommentsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CommentRowItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentRowItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The row is added to root only when attachToRoot is true; otherwise root, if given, only
    // supplies layout parameters.
    return ViewDataBinding.<CommentRowItemBinding>inflateInternal(inflater, R.layout.comment_row_item, root, attachToRoot, component);
  }

  @NonNull
  public static CommentRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentRowItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<CommentRowItemBinding>inflateInternal(inflater, R.layout.comment_row_item, null, false, component);
  }

  public static CommentRowItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommentRowItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from comment_row_item; the cast relies on that layout
    // resolving to this binding type.
    return (CommentRowItemBinding)bind(component, view, R.layout.comment_row_item);
  }
}

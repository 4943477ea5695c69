/*
 * Declares typed references to the four views of deleted_comment_row_item that have ids. It also
 * declares three bindable variables: an owner flag, the comment and a CommentsViewModel. The
 * setters are abstract, and the getters return the protected fields the subclass fills. The static
 * inflate and bind methods create a binding for this layout or attach one to an existing view.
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
import com.garsaria.spontacts.groups.comments.CommentsViewModel;
import com.garsaria.spontacts.groups.model.Comment;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class DeletedCommentRowItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView commentAuthor;

  @NonNull
  public final TextView commentDate;

  @NonNull
  public final TextView deletedMessage;

  @NonNull
  public final CircleImageView profileImageUser;

  /**
   * A Boolean rather than a boolean, so it is null until set; the row subclass treats null as
   * false.
   */
  @Bindable
  protected Boolean mOwner;

  @Bindable
  protected Comment mComment;

  @Bindable
  protected CommentsViewModel mViewModel;

  /**
   * Only stores the located views; _localFieldCount tells the base class how many observable
   * fields it must track.
   */
  protected DeletedCommentRowItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView commentAuthor, TextView commentDate,
      TextView deletedMessage, CircleImageView profileImageUser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentAuthor = commentAuthor;
    this.commentDate = commentDate;
    this.deletedMessage = deletedMessage;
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
  public static DeletedCommentRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered with DataBindingUtil, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeletedCommentRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the row layout and returns the binding DataBindingUtil maps to its layout id. With
    // attachToRoot false, root only supplies layout params and the view is not added to it.
    return ViewDataBinding.<DeletedCommentRowItemBinding>inflateInternal(inflater, R.layout.deleted_comment_row_item, root, attachToRoot, component);
  }

  @NonNull
  public static DeletedCommentRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeletedCommentRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row's root view gets no parent layout params.
    return ViewDataBinding.<DeletedCommentRowItemBinding>inflateInternal(inflater, R.layout.deleted_comment_row_item, null, false, component);
  }

  @NonNull
  public static DeletedCommentRowItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeletedCommentRowItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return (DeletedCommentRowItemBinding)bind(component, view, R.layout.deleted_comment_row_item);
  }
}

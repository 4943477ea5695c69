/*
 * Gives callers direct references to the four views of comments_fragment that they drive by hand:
 * the swipe-refresh container, the comment list, and the text input with its wrapping layout. It
 * declares no bindable variables, so it has no setters and nothing is bound by expression. The
 * inflate and bind overloads without a component argument pass DataBindingUtil's default component
 * to the deprecated ones, which inflate or bind against R.layout.comments_fragment.
 */
package com.garsaria.spontacts.groups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garsaria.spontacts.groups.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of comments_fragment: the comment list and the input for a new comment. The layout has
 * no variables.
 */
public abstract class CommentsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView commentsList;

  /**
   * The editable field; sendCommentLayout is the TextInputLayout around it, which draws its hint
   * and any error.
   */
  @NonNull
  public final TextInputEditText sendCommentInput;

  @NonNull
  public final TextInputLayout sendCommentLayout;

  @NonNull
  public final SwipeRefreshLayout swipeContainerComments;

  /**
   * The subclass passes 0 for _localFieldCount, as this layout observes nothing.
   */
  protected CommentsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView commentsList, TextInputEditText sendCommentInput,
      TextInputLayout sendCommentLayout, SwipeRefreshLayout swipeContainerComments) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentsList = commentsList;
    this.sendCommentInput = sendCommentInput;
    this.sendCommentLayout = sendCommentLayout;
    this.swipeContainerComments = swipeContainerComments;
  }

  @NonNull
  public static CommentsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view is added to root only when attachToRoot is true; otherwise root, if given, only
    // supplies layout parameters.
    return ViewDataBinding.<CommentsFragmentBinding>inflateInternal(inflater, R.layout.comments_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CommentsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<CommentsFragmentBinding>inflateInternal(inflater, R.layout.comments_fragment, null, false, component);
  }

  public static CommentsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommentsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from comments_fragment; the cast relies on that layout
    // resolving to this binding type.
    return (CommentsFragmentBinding)bind(component, view, R.layout.comments_fragment);
  }
}

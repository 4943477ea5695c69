/*
 * Connects the single-picture screen to its layout. The constructor finds each required view by
 * id, stores it in the screen's fields, and attaches click handlers that forward to viewComments,
 * likeClicked and writeComment. The views that carry handlers are also kept here, so that unbind
 * can later detach their listeners and clear every field it set. Construction must come before
 * unbind, and unbind can succeed only once.
 */
package com.garsaria.spontacts.frontend;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomTextView;

public class ActivityGallerySinglePictureActivity_ViewBinding implements Unbinder {
  private ActivityGallerySinglePictureActivity target;

  private View commentsViewSource;
  private View likeViewSource;
  private View writeCommentViewSource;

  /**
   * Searches from the window's decor view, so the content view must already be set, as onCreate
   * does before binding.
   */
  public ActivityGallerySinglePictureActivity_ViewBinding(ActivityGallerySinglePictureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityGallerySinglePictureActivity_ViewBinding(final ActivityGallerySinglePictureActivity target,
      View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.single_picture, "field 'imageView'", ImageView.class);
    // This view is both a field and a click source, so it is found once and then cast; the
    // description names both uses for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.view_comments_textview, "field 'viewCommentsTextView' and method 'viewComments'");
    target.viewCommentsTextView = Utils.castView(view, R.id.view_comments_textview, "field 'viewCommentsTextView'", CustomTextView.class);
    commentsViewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewComments();
      }
    });
    target.likeCountTextView = Utils.findRequiredViewAsType(source, R.id.like_count_textview, "field 'likeCountTextView'", CustomTextView.class);
    target.likeIcon = Utils.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_like, "field 'layoutLike' and method 'likeClicked'");
    target.layoutLike = Utils.castView(view, R.id.layout_like, "field 'layoutLike'", RelativeLayout.class);
    likeViewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.likeClicked();
      }
    });
    target.layoutLikeCount = Utils.findRequiredViewAsType(source, R.id.layout_like_count, "field 'layoutLikeCount'", RelativeLayout.class);
    // The write-comment view has a handler but no field, so this reference is its only holder.
    view = Utils.findRequiredView(source, R.id.write_comment_textview, "method 'writeComment'");
    writeCommentViewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.writeComment();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityGallerySinglePictureActivity target = this.target;
    // A second call finds target already null and throws, which keeps bindings from being cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.viewCommentsTextView = null;
    target.likeCountTextView = null;
    target.likeIcon = null;
    target.layoutLike = null;
    target.layoutLikeCount = null;

    // Removing the listeners drops the anonymous handlers, which hold the target, so the views
    // stop referencing the screen.
    commentsViewSource.setOnClickListener(null);
    commentsViewSource = null;
    likeViewSource.setOnClickListener(null);
    likeViewSource = null;
    writeCommentViewSource.setOnClickListener(null);
    writeCommentViewSource = null;
  }
}

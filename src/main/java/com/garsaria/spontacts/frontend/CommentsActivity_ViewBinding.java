/*
 * Finds each annotated view of CommentsActivity by id under a root view and assigns it to the
 * matching package-private field; unbind sets those fields back to null. The one-argument
 * constructor uses the activity window's decor view as the root.
 */
package com.garsaria.spontacts.frontend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomEditText;
import com.garsaria.spontacts.frontend.views.CustomTextView;

/**
 * Binds the annotated views of CommentsActivity.
 */
public class CommentsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind be detected.
   */
  private CommentsActivity target;

  public CommentsActivity_ViewBinding(CommentsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommentsActivity_ViewBinding(CommentsActivity target, View source) {
    this.target = target;

    // Each lookup is required; the description string names the field in the error raised when a
    // view is absent or of the wrong type.
    target.newMessage = Utils.findRequiredViewAsType(source, R.id.editTextNewMessage, "field 'newMessage'", CustomEditText.class);
    target.textViewLoadMessages = Utils.findRequiredViewAsType(source, R.id.textViewLoadMessages, "field 'textViewLoadMessages'", CustomTextView.class);
    target.textViewNoMessage = Utils.findRequiredViewAsType(source, R.id.textViewNoMessage, "field 'textViewNoMessage'", CustomTextView.class);
    target.layoutNoMessage = Utils.findRequiredViewAsType(source, R.id.layoutNoMessage, "field 'layoutNoMessage'", ViewGroup.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }

  @Override
  public void unbind() {
    CommentsActivity target = this.target;
    // Throws on a second unbind instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound view so the activity no longer holds references to them.
    target.newMessage = null;
    target.textViewLoadMessages = null;
    target.textViewNoMessage = null;
    target.layoutNoMessage = null;
    target.list = null;
  }
}

/*
 * Binds GroupActivity's annotated fields to the views of its layout and connects the send button
 * to submit. The constructor looks up each id under the source view and fails if a view is missing
 * or has the wrong type. The one-argument form searches the window's decor view, so it has to run
 * after setContentView. unbind clears every field and the click listener, and a second call
 * throws.
 */
package com.garsaria.spontacts.frontend;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomButton;
import com.garsaria.spontacts.frontend.views.CustomEditText;
import com.garsaria.spontacts.frontend.views.CustomTextView;

public class GroupActivity_ViewBinding implements Unbinder {
  private GroupActivity target;

  /**
   * Kept so unbind can detach the click listener after the button field is cleared.
   */
  private View sendMessageView;

  public GroupActivity_ViewBinding(GroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupActivity_ViewBinding(final GroupActivity target, View source) {
    this.target = target;

    target.textViewLoadGroupMessages = Utils.findRequiredViewAsType(source, R.id.textViewLoadGroupMessages, "field 'textViewLoadGroupMessages'", CustomTextView.class);
    target.groupHeadline = Utils.findRequiredViewAsType(source, R.id.groupHeadline, "field 'groupHeadline'", CustomTextView.class);
    target.groupDescription = Utils.findRequiredViewAsType(source, R.id.groupDescription, "field 'groupDescription'", CustomTextView.class);
    target.groupMessages = Utils.findRequiredViewAsType(source, R.id.groupMessages, "field 'groupMessages'", ListView.class);
    target.newGroupMessage = Utils.findRequiredViewAsType(source, R.id.editTextNewGroupMessage, "field 'newGroupMessage'", CustomEditText.class);
    // Looked up once as a plain View because it feeds both the field and the click binding; the
    // description names both for the error message.
    View view = Utils.findRequiredView(source, R.id.sendGroupMessage, "field 'sendMessageButton' and method 'submit'");
    target.sendMessageButton = Utils.castView(view, R.id.sendGroupMessage, "field 'sendMessageButton'", CustomButton.class);
    sendMessageView = view;
    // The debouncing listener drops rapid repeated taps, so submit is not called twice for one
    // burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.header = Utils.findRequiredViewAsType(source, R.id.groupHeader, "field 'header'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GroupActivity target = this.target;
    // Nulling target first makes a repeated unbind fail loudly instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewLoadGroupMessages = null;
    target.groupHeadline = null;
    target.groupDescription = null;
    target.groupMessages = null;
    target.newGroupMessage = null;
    target.sendMessageButton = null;
    target.header = null;

    sendMessageView.setOnClickListener(null);
    sendMessageView = null;
  }
}

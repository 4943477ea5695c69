/*
 * Finds the four views that ParticipantsActivity uses by id: the initiator row, the tabbed user
 * list, the message-all button and its label. It stores them in the activity's fields, and unbind
 * sets them back to null. The one-argument constructor searches the window's decor view, so the
 * content view must be set first; onCreate does this by calling ButterKnife.bind right after
 * setContentView. unbind may run only once; a second call finds target null and throws
 * IllegalStateException.
 */
package com.garsaria.spontacts.frontend;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.UserListView;
import com.garsaria.spontacts.frontend.views.UserRowView;

public class ParticipantsActivity_ViewBinding implements Unbinder {
  private ParticipantsActivity target;

  public ParticipantsActivity_ViewBinding(ParticipantsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ParticipantsActivity_ViewBinding(ParticipantsActivity target, View source) {
    this.target = target;

    target.initiatorView = Utils.findRequiredViewAsType(source, R.id.initiator, "field 'initiatorView'", UserRowView.class);
    target.userListView = Utils.findRequiredViewAsType(source, R.id.user_list, "field 'userListView'", UserListView.class);
    // The button is looked up as a LinearLayout, so the view with this id in the layout must be
    // one, or the lookup fails.
    target.messageAllButton = Utils.findRequiredViewAsType(source, R.id.message_all_button, "field 'messageAllButton'", LinearLayout.class);
    target.messageAllButtonTextView = Utils.findRequiredViewAsType(source, R.id.message_all_button_text, "field 'messageAllButtonTextView'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    ParticipantsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.initiatorView = null;
    target.userListView = null;
    target.messageAllButton = null;
    target.messageAllButtonTextView = null;
  }
}

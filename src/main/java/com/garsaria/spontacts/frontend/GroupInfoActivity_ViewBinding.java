/*
 * Assigns GroupInfoActivity's four annotated view fields from views found under a root view, the
 * window's decor view by default, and clears them in unbind. No click listeners are attached, so
 * unbind only nulls the fields and the activity reference, and it may run only once.
 */
package com.garsaria.spontacts.frontend;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomTextView;

public class GroupInfoActivity_ViewBinding implements Unbinder {
  private GroupInfoActivity target;

  public GroupInfoActivity_ViewBinding(GroupInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupInfoActivity_ViewBinding(GroupInfoActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw an exception that quotes the
    // field description. The participantsListview field is bound to the groupParticipants id.
    target.textViewLoadGroupMessages = Utils.findRequiredViewAsType(source, R.id.textViewLoadGroupMessages, "field 'textViewLoadGroupMessages'", CustomTextView.class);
    target.groupHeadline = Utils.findRequiredViewAsType(source, R.id.groupHeadline, "field 'groupHeadline'", CustomTextView.class);
    target.groupDescription = Utils.findRequiredViewAsType(source, R.id.groupDescription, "field 'groupDescription'", CustomTextView.class);
    target.participantsListview = Utils.findRequiredViewAsType(source, R.id.groupParticipants, "field 'participantsListview'", ListView.class);
  }

  @Override
  public void unbind() {
    GroupInfoActivity target = this.target;
    // A second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewLoadGroupMessages = null;
    target.groupHeadline = null;
    target.groupDescription = null;
    target.participantsListview = null;
  }
}

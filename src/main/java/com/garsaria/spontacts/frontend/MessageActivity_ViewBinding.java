/*
 * Connects MessageActivity's five annotated fields to the views in its layout and clears them
 * again. Each field is found by id and type, and findRequiredViewAsType throws when one is missing
 * or has the wrong type.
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

public class MessageActivity_ViewBinding implements Unbinder
{
  private MessageActivity target;

  public MessageActivity_ViewBinding(MessageActivity target)
  {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(MessageActivity target, View source)
  {
    this.target = target;

    target.newMessage = Utils.findRequiredViewAsType(source, R.id.editTextNewMessage, "field 'newMessage'", CustomEditText.class);
    target.textViewLoadMessages = Utils.findRequiredViewAsType(source, R.id.textViewLoadMessages, "field 'textViewLoadMessages'", CustomTextView.class);
    target.textViewNoMessage = Utils.findRequiredViewAsType(source, R.id.textViewNoMessage, "field 'textViewNoMessage'", CustomTextView.class);
    target.layoutNoMessage = Utils.findRequiredViewAsType(source, R.id.layoutNoMessage, "field 'layoutNoMessage'", ViewGroup.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }

  @Override
  public void unbind()
  {
    MessageActivity target = this.target;
    // Clearing is one-shot: target is nulled first, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newMessage = null;
    target.textViewLoadMessages = null;
    target.textViewNoMessage = null;
    target.layoutNoMessage = null;
    target.list = null;
  }
}

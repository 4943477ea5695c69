/*
 * Connects FindFBFriendsActivity to its layout. The constructors look up the required list view by
 * id, either in the window's decor view or in a given root, and assign it to userlistView. unbind
 * clears the field the first time it is called and throws IllegalStateException if it is called
 * again.
 */
package com.garsaria.spontacts.frontend;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.FriendsListView;

public class FindFBFriendsActivity_ViewBinding implements Unbinder {
  private FindFBFriendsActivity target;

  public FindFBFriendsActivity_ViewBinding(FindFBFriendsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindFBFriendsActivity_ViewBinding(FindFBFriendsActivity target, View source) {
    this.target = target;

    target.userlistView = Utils.findRequiredViewAsType(source, R.id.listFBFriends, "field 'userlistView'", FriendsListView.class);
  }

  @Override
  public void unbind() {
    FindFBFriendsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userlistView = null;
  }
}

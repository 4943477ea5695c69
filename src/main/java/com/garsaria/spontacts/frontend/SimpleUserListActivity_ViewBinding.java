/*
 * Binds SimpleUserListActivity's list field to the listFriends view and clears it again on unbind.
 * The one-argument constructor looks the view up from the activity window's decor view.
 */
package com.garsaria.spontacts.frontend;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.FriendsListView;

public class SimpleUserListActivity_ViewBinding implements Unbinder {
    private SimpleUserListActivity target;

    public SimpleUserListActivity_ViewBinding(SimpleUserListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SimpleUserListActivity_ViewBinding(SimpleUserListActivity target, View source) {
        this.target = target;

        target.friendListView = Utils.findRequiredViewAsType(source, R.id.listFriends, "field 'friendListView'", FriendsListView.class);
    }

    @Override
    public void unbind() {
        SimpleUserListActivity target = this.target;
        // unbind may run once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.friendListView = null;
    }
}

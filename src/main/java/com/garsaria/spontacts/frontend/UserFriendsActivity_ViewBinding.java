/*
 * ButterKnife view binding for UserFriendsActivity. It assigns friendListView from the
 * R.id.listFriends view under the given root and clears that field on unbind.
 */
package com.garsaria.spontacts.frontend;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.FriendsListView;

public class UserFriendsActivity_ViewBinding implements Unbinder {
    private UserFriendsActivity target;

    public UserFriendsActivity_ViewBinding(UserFriendsActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public UserFriendsActivity_ViewBinding(UserFriendsActivity target, View source) {
        this.target = target;

        target.friendListView = Utils.findRequiredViewAsType(source, R.id.listFriends, "field 'friendListView'", FriendsListView.class);
    }

    @Override
    public void unbind() {
        UserFriendsActivity target = this.target;
        // A second unbind throws, because the target is released after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.friendListView = null;
    }
}

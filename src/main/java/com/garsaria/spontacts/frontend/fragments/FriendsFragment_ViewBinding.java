/*
 * Connects FriendsFragment's view fields to the views of its inflated layout and clears them again
 * later. The constructor looks up each field's view by id in the source view, and unbind nulls the
 * same fields so the fragment stops holding the view tree.
 */
package com.garsaria.spontacts.frontend.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomButton;

public class FriendsFragment_ViewBinding implements Unbinder {
  private FriendsFragment target;

  @UiThread
  public FriendsFragment_ViewBinding(FriendsFragment target, View source) {
    this.target = target;

    // Each view must exist and have the stated type, or findRequiredViewAsType throws with the
    // quoted field name in its message.
    target.mUserlistView = Utils.findRequiredViewAsType(source, R.id.friends_list, "field 'mUserlistView'", ListView.class);
    target.mFriendSearch = Utils.findRequiredViewAsType(source, R.id.friend_search, "field 'mFriendSearch'", SearchView.class);
    target.mLayoutSearchFriends = Utils.findRequiredViewAsType(source, R.id.layoutSearchFriends, "field 'mLayoutSearchFriends'", LinearLayout.class);
    target.mButtonSearch = Utils.findRequiredViewAsType(source, R.id.buttonSearch, "field 'mButtonSearch'", CustomButton.class);
    target.mButtonInvite = Utils.findRequiredViewAsType(source, R.id.buttonInvite, "field 'mButtonInvite'", CustomButton.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mEmptyView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendsFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserlistView = null;
    target.mFriendSearch = null;
    target.mLayoutSearchFriends = null;
    target.mButtonSearch = null;
    target.mButtonInvite = null;
    target.mEmptyView = null;
  }
}

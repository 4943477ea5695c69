/*
 * Wires FriendRequestsFragment's view fields to views found by id in the inflated layout and
 * clears them again on unbind. The constructor looks up each of the eleven ids and casts the view
 * to the field's declared type, throwing when a view is missing or of another type. unbind sets
 * the same fields back to null and works only once per binding.
 */
package com.garsaria.spontacts.frontend.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomButton;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.FriendsListView;

public class FriendRequestsFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind knows which fragment to clear; null once unbind has run.
   */
  private FriendRequestsFragment target;

  public FriendRequestsFragment_ViewBinding(FriendRequestsFragment target, View source) {
    this.target = target;

    // The quoted field text is used in the error message when the lookup fails.
    target.textViewIncoming = Utils.findRequiredViewAsType(source, R.id.textViewIncoming, "field 'textViewIncoming'", CustomTextView.class);
    target.mFriendListViewIncoming = Utils.findRequiredViewAsType(source, R.id.listFriendsIncoming, "field 'mFriendListViewIncoming'", FriendsListView.class);
    target.textViewOutgoing = Utils.findRequiredViewAsType(source, R.id.textViewOutgoing, "field 'textViewOutgoing'", CustomTextView.class);
    target.mFriendListViewOutgoing = Utils.findRequiredViewAsType(source, R.id.listFriendsOutgoing, "field 'mFriendListViewOutgoing'", FriendsListView.class);
    target.textViewBlocked = Utils.findRequiredViewAsType(source, R.id.textViewBlocked, "field 'textViewBlocked'", CustomTextView.class);
    target.mListBlocked = Utils.findRequiredViewAsType(source, R.id.listBlocked, "field 'mListBlocked'", FriendsListView.class);
    target.buttonShowMoreIncoming = Utils.findRequiredViewAsType(source, R.id.buttonShowMoreIncoming, "field 'buttonShowMoreIncoming'", CustomButton.class);
    target.buttonShowMoreOutgoing = Utils.findRequiredViewAsType(source, R.id.buttonShowMoreOutgoing, "field 'buttonShowMoreOutgoing'", CustomButton.class);
    target.buttonShowMoreBlocked = Utils.findRequiredViewAsType(source, R.id.buttonShowMoreBlocked, "field 'buttonShowMoreBlocked'", CustomButton.class);
    target.buttonSearch = Utils.findRequiredViewAsType(source, R.id.buttonSearch, "field 'buttonSearch'", CustomButton.class);
    target.layoutSearchFriends = Utils.findRequiredViewAsType(source, R.id.layoutSearchFriends, "field 'layoutSearchFriends'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FriendRequestsFragment target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind hits the guard above.
    this.target = null;

    target.textViewIncoming = null;
    target.mFriendListViewIncoming = null;
    target.textViewOutgoing = null;
    target.mFriendListViewOutgoing = null;
    target.textViewBlocked = null;
    target.mListBlocked = null;
    target.buttonShowMoreIncoming = null;
    target.buttonShowMoreOutgoing = null;
    target.buttonShowMoreBlocked = null;
    target.buttonSearch = null;
    target.layoutSearchFriends = null;
  }
}

/*
 * Connects FriendFinderFragment's @BindView fields to views in an inflated layout and later
 * releases them. The constructor looks up each view by id and fails if one is missing or of the
 * wrong type. unbind nulls the same five fields and drops the fragment reference, so a second call
 * throws.
 */
package com.garsaria.spontacts.frontend.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.views.CustomButton;
import com.garsaria.spontacts.frontend.views.CustomTextView;
import com.garsaria.spontacts.frontend.views.FriendsListView;

public class FriendFinderFragment_ViewBinding implements Unbinder {
  private FriendFinderFragment target;

  public FriendFinderFragment_ViewBinding(FriendFinderFragment target, View source) {
    this.target = target;

    // Each lookup casts to the field's declared type; the quoted field name goes into the error
    // message when the view is absent.
    target.mUserlistView = Utils.findRequiredViewAsType(source, R.id.suggestion_list, "field 'mUserlistView'", FriendsListView.class);
    target.mFriendSearch = Utils.findRequiredViewAsType(source, R.id.user_search, "field 'mFriendSearch'", SearchView.class);
    target.mTextViewSuggestions = Utils.findRequiredViewAsType(source, R.id.textViewSuggestions, "field 'mTextViewSuggestions'", CustomTextView.class);
    target.mLayoutInviteFriends = Utils.findRequiredViewAsType(source, R.id.layout_invite_friends, "field 'mLayoutInviteFriends'", LinearLayout.class);
    target.mButtonInvite = Utils.findRequiredViewAsType(source, R.id.button_invite, "field 'mButtonInvite'", CustomButton.class);
  }

  @Override
  public void unbind() {
    FriendFinderFragment target = this.target;
    // A null target means unbind already ran; the reference is cleared before the fields so this
    // check catches a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserlistView = null;
    target.mFriendSearch = null;
    target.mTextViewSuggestions = null;
    target.mLayoutInviteFriends = null;
    target.mButtonInvite = null;
  }
}

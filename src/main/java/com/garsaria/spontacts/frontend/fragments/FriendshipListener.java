/*
 * Callbacks a host activity implements for FriendsFragment's friend actions.
 */
package com.garsaria.spontacts.frontend.fragments;

import com.garsaria.spontacts.model.User;

public interface FriendshipListener {

    void startConversation(User user);

    void unfriend(User user);

    void changeTab();

}

/*
 * Callbacks for friend-request and blocking actions, each taking the affected User.
 */
package com.garsaria.spontacts.frontend.fragments;

import com.garsaria.spontacts.model.User;

public interface FriendzoneListener {

    void sendFriendRequest(User user);

    void cancelFriendRequest(User user);

    void ignoreFriendRequest(User user);

    void submitFriendRequest(User user);

    void unblockUser(User user);

}

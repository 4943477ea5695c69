package com.garsaria.spontacts.frontend.fragments;

import com.garsaria.spontacts.model.User;

/**
 * Callback-Interface to inform the parent activity about a triggered action.
 */
public interface FriendRequestsListener {

    void showMoreIncoming();

    void showMoreOutgoing();

    void showMoreBlocked();

    /**
     * Called from onResume with the current session profile.
     */
    void updateRequestsBoemmel(User userProfile);

    void changeTab();
}

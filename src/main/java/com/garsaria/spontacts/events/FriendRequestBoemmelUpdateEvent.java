package com.garsaria.spontacts.events;

import com.garsaria.spontacts.model.User;

/**
 * Posted when the count of open friend requests (the badge) of the user's profile changed.
 */
public class FriendRequestBoemmelUpdateEvent {
    public final User user;

    public FriendRequestBoemmelUpdateEvent(User user) {
        this.user = user;
    }
}

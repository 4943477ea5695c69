package com.garsaria.spontacts.events;

import com.garsaria.spontacts.model.User;

/**
 * Posted on the event bus when a friendship action on a user is done; subscribers update their rows.
 */
public class FriendRequestCancelEvent {
    public final User user;

    public FriendRequestCancelEvent(User user) {
        this.user = user;
    }
}

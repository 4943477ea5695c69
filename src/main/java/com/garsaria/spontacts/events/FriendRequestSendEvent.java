package com.garsaria.spontacts.events;

import com.garsaria.spontacts.model.User;

/**
 * Posted on the event bus when a friendship action on a user is done; subscribers update their rows.
 */
public class FriendRequestSendEvent {
    public final User user;

    public FriendRequestSendEvent(User user) {
        this.user = user;
    }
}

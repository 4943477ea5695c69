package com.garsaria.spontacts.events;

import com.garsaria.spontacts.model.User;

/**
 * Posted on the event bus when a friendship action on a user is done; subscribers update their rows.
 */
public class UnfriendEvent {
    public final User user;

    public UnfriendEvent(User user) {
        this.user = user;
    }
}

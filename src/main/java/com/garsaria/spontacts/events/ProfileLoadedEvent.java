package com.garsaria.spontacts.events;

import com.garsaria.spontacts.model.User;

/**
 * Posted when the own profile was (re)loaded.
 */
public class ProfileLoadedEvent {
    public final User profile;

    public ProfileLoadedEvent(User profile) {
        this.profile = profile;
    }
}

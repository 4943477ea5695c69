package com.garsaria.spontacts.events;

/**
 * Posted when the local friends cache was synchronised.
 */
public class FriendsLoadedEvent {
}

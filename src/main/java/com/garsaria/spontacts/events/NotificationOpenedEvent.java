package com.garsaria.spontacts.events;

import com.garsaria.spontacts.gcm.SpontactsPushNotification;

/**
 * Posted when the user opens a push notification: a grouped one stands for all pending
 * notifications of its event type.
 */
public class NotificationOpenedEvent {
    private final SpontactsPushNotification.EventType eventType;
    private final boolean groupedNotification;

    public NotificationOpenedEvent(SpontactsPushNotification.EventType eventType, boolean groupedNotification) {
        this.eventType = eventType;
        this.groupedNotification = groupedNotification;
    }

    public SpontactsPushNotification.EventType getEventType() {
        return eventType;
    }

    public boolean isGroupedNotification() {
        return groupedNotification;
    }
}

/*
 * Dispatches Events to the callbacks registered under the same name, keeping a separate list for
 * each name and invoking it in registration order.
 */
package com.usercentrics.sdk.modules.events

class EventManager {
    private val listeners = hashMapOf<String, MutableList<(Event) -> Unit>>()

    // Register as listener
    fun register(eventName: String, action: (event: Event) -> Unit) {
        // Registering the same lambda twice adds it twice, so it runs twice for each notify.
        listeners.getOrPut(eventName) { mutableListOf() }.add(action)
    }

    // Notify listeners
    fun notify(event: Event) {
        // A name with no registrations is silently ignored.
        listeners[event.name]?.forEach {
            it(event)
        }
    }
}

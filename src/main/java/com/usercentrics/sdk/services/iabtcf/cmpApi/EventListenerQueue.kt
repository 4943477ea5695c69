package com.usercentrics.sdk.services.iabtcf.cmpApi

import com.usercentrics.sdk.services.iabtcf.cmpApi.command.GetTCDataCommand

class EventListenerQueue {
    private var eventQueue: MutableMap<Int, EventItem>
    private var queueNumber = 0

    init {
        this.eventQueue = mutableMapOf<Int, EventItem>()
    }

    /**
     * Adds an event item to the queue
     *
     * @param {EventItem} eventItems - the item to queue
     * @returns the listener id of the added item
     */
    fun add (
        eventItems: EventItem,
    ): Int {
        this.eventQueue.set(queueNumber, eventItems)
        // Returns the current id, then increments. Ids start at 0 and are not reissued until clear
        // resets the counter.
        return queueNumber++
    }

    /**
     * Removes an event item from the queue
     *
     * @param {Int} listenerId - the listener id of the item
     * @returns true if an item was removed
     */
    fun remove(
        listenerId: Int
    ): Boolean {
        // Returns false for an id that was never issued or is already removed.
        return (this.eventQueue.remove(listenerId) != null)
    }

    /**
     * execute all callbacks using updated TCModel
     */
    fun exec() {
        // Runs every listener still registered, each with its own listener id.
        for ((key, value) in eventQueue) {
            GetTCDataCommand(value.callback, value.param, key, value.next)
        }
    }

    /**
     * Clears event queue
     */
    fun clear() {
        this.queueNumber = 0
        this.eventQueue.clear()
    }

    val size: Int
        get() = eventQueue.size
}

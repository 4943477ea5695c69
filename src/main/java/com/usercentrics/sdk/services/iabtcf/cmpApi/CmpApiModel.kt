/*
 * Holds the shared TCF API state in companion fields, so all readers and writers use one copy.
 * Fields start out empty, or set to LOADING and HIDDEN, with disabled false.
 */
package com.usercentrics.sdk.services.iabtcf.cmpApi

import com.usercentrics.sdk.services.iabtcf.core.TCModel

/**
 * Store for the TCF data blob
 */
class CmpApiModel {
    companion object {
        val apiVersion: String = "2"
        var cmpId: Int? = null
        var cmpVersion: Int? = null
        var eventStatus: EventStatus? = null

        var gdprApplies: Boolean? = null

        var tcModel: TCModel? = null
        var tcString: String? = null
        val tcfPolicyVersion: Int = 2
        val eventQueue: EventListenerQueue = EventListenerQueue()
        var cmpStatus: CmpStatus = CmpStatus.LOADING
        var disabled = false
        var displayStatus = DisplayStatus.HIDDEN


        /**
         * Returns every variable field to its starting value and clears the listener queue, which
         * also restarts listener ids at zero; apiVersion, tcfPolicyVersion and the queue instance
         * are fixed.
         */
        fun reset(){
            this.cmpId = null;
            this.cmpVersion = null;
            this.eventStatus = null;
            this.gdprApplies = null;
            this.tcModel = null;
            this.tcString = null;

            this.cmpStatus = CmpStatus.LOADING;
            this.disabled = false;
            this.displayStatus = DisplayStatus.HIDDEN;

            // Queue of registered listeners to trigger on events
            this.eventQueue.clear ();
        }

    }
}

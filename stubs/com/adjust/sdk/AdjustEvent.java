// Stand-in for the Adjust SDK's AdjustEvent (see Adjust).
package com.adjust.sdk;

public class AdjustEvent {

    public AdjustEvent(String eventToken) {
    }
}

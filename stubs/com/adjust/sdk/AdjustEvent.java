// Stand-in for the Adjust Android SDK 4.x AdjustEvent.
package com.adjust.sdk;

public class AdjustEvent {

    final String eventToken;

    /**
     * Any token is accepted, unlike the SDK, which checks it.
     */
    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}

// Stand-in for the Adjust Android SDK 4.x entry point: keeps the config and the tracked events, sends nothing.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {

    static AdjustConfig config;
    static boolean resumed;
    static final List<AdjustEvent> trackedEvents = new ArrayList<>();

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        // Only a flag here; the SDK also starts or resumes its session tracking.
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    // As in the SDK, events tracked before onCreate are dropped.
    public static void trackEvent(AdjustEvent event) {
        if (config != null) {
            trackedEvents.add(event);
        }
    }
}

/*
 * Resets Parse's statics through package-private members, reachable because this class is in
 * com.parse: first the eventually queue, then both plugin registries.
 */
package com.parse;

import java.lang.reflect.Field;

/** Lets each test's App initialize Parse afresh: Robolectric keeps Parse's statics between tests. */
public class ParseReset {
    public static void reset() throws Exception {
        dropEventuallyQueue();
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }

    /**
     * Drops Parse's saveEventually queue, so the next saveEventually makes it afresh: Parse makes it
     * as it starts, before a test can grant the network state permission or put the device online.
     */
    public static void dropEventuallyQueue() throws Exception {
        // The swap holds the lock object kept in Parse's private MUTEX field, reached by
        // reflection.
        Field mutex = Parse.class.getDeclaredField("MUTEX");
        mutex.setAccessible(true);
        ParseEventuallyQueue queue;
        synchronized (mutex.get(null)) {
            queue = Parse.eventuallyQueue;
            Parse.eventuallyQueue = null;
        }
        // onDestroy runs outside the lock, and only for a ParseCommandCache whose notifier is set;
        // any other queue is just dropped.
        if (queue instanceof ParseCommandCache && ((ParseCommandCache) queue).notifier != null) queue.onDestroy();
    }
}

package com.parse;

/** Lets each test's App initialize Parse afresh: Robolectric keeps Parse's statics between tests. */
public class ParseReset {
    public static void reset() {
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}

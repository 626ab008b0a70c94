// Stand-in for the ACE analytics SDK's tracker: init(config) starts it, getInstance() hands it out,
// trackScreen(screen) records a screen view, flush() sends what is recorded. Nothing is sent
// anywhere.
package com.nhncorp.ace;

public class AceTracker {

    private static final AceTracker instance = new AceTracker();

    private AceConfig config;

    public static void init(AceConfig config) {
        instance.config = config;
    }

    public static AceTracker getInstance() {
        return instance;
    }

    public void trackScreen(String screenName) {
    }

    public void flush() {
    }
}

// Stand-in for the screen-view tracker of the analytics SDK (the screens call it under several
// names; they all use this one). Screen views go nowhere.
package com.nhncorp.net.analytics;

public class GoogleAnalyticsTracker {

    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void trackPageView(String screenName) {
    }
}

// Stand-in for the Google Analytics tracker: setScreenName sets the screen name, send sends a hit.
// Nothing leaves the device.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void setScreenName(String screenName) {
    }

    /**
     * This does nothing here, whereas the SDK's tracker queues the hit for dispatch.
     */
    public void send(Map<String, String> hit) {
    }
}

// Stand-in for the Google Analytics tracker under its scrambled member names: a(String) sets the
// screen name, a(Map) sends a hit. Nothing leaves the device.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void a(String screenName) {
    }

    public void a(Map<String, String> hit) {
    }
}

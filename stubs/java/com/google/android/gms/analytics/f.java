// Stand-in for the Google Analytics screen-view hit builder under its scrambled names: a() builds
// the hit parameters of a screen view.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class f {

    public Map<String, String> a() {
        Map<String, String> params = new HashMap<>();
        params.put("hitType", "screenview");
        return params;
    }
}

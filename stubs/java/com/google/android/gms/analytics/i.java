// Stand-in for the Google Analytics timing hit builder under its scrambled names:
// c(category), a(value), a(label), then a() builds the hit parameters.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class i {

    private final Map<String, String> params = new HashMap<>();

    public i c(String category) {
        params.put("category", category);
        return this;
    }

    public i a(long value) {
        params.put("value", String.valueOf(value));
        return this;
    }

    public i a(String label) {
        params.put("label", label);
        return this;
    }

    public Map<String, String> a() {
        return params;
    }
}

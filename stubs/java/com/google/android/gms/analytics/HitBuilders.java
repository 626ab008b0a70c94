// Stand-in for the Google Analytics hit builders: the timing builder takes setCategory, setValue
// and setLabel, and build() gives the hit parameters; the screen-view builder's build() gives those
// of a screen view.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class TimingBuilder {

        private final Map<String, String> params = new HashMap<>();

        public TimingBuilder setCategory(String category) {
            // Plain key names are used here; the SDK's builders store these values under its own
            // hit parameter keys.
            params.put("category", category);
            return this;
        }

        public TimingBuilder setValue(long value) {
            params.put("value", String.valueOf(value));
            return this;
        }

        public TimingBuilder setLabel(String label) {
            params.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return params;
        }
    }

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> params = new HashMap<>();
            params.put("hitType", "screenview");
            return params;
        }
    }
}

/*
 * Stand-in for the Google Analytics hit builders (com.google.android.gms.analytics.HitBuilders):
 * part of the small working replacement. Each builder collects the hit's parameters.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HitBuilders {

    public static final class AppViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new LinkedHashMap<String, String>();
            // Keys here are plain words such as "type"; the real builders use Measurement Protocol
            // names such as "&t".
            hit.put("type", "appview");
            return hit;
        }
    }

    public static final class EventBuilder {

        private final Map<String, String> hit = new LinkedHashMap<String, String>();

        public EventBuilder() {
            hit.put("type", "event");
        }

        public EventBuilder setCategory(String category) {
            hit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<String, String>(hit);
        }
    }
}

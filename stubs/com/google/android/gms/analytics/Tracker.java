/*
 * Stand-in for the Google Analytics tracker (com.google.android.gms.analytics.Tracker): part of
 * the small working replacement. send writes the hit, with the current screen name, to the log.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public final class Tracker {

    private final Logger logger;
    private String screenName;

    Tracker(Logger logger) {
        this.logger = logger;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        logger.log("Tracker", "screen=" + screenName + " " + hit);
    }
}

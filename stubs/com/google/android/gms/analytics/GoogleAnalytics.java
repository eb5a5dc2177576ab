/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics.GoogleAnalytics): a small
 * working replacement with no server. Trackers write their hits to the log.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public final class GoogleAnalytics {

    private static final String TAG = "GoogleAnalytics";
    private static GoogleAnalytics instance;
    private final Logger logger = new Logger();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * The resource id is ignored here; the real library reads the tracker's settings from that XML
     * resource.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker(logger);
    }

    public void reportActivityStart(Activity activity) {
        logger.log(TAG, "start " + activity.getClass().getSimpleName());
    }

    public void reportActivityStop(Activity activity) {
        logger.log(TAG, "stop " + activity.getClass().getSimpleName());
    }
}

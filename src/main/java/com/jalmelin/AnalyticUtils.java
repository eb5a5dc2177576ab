package com.jalmelin;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalmelin.lite.pch.Me;

/**
 * Sends screen views and events through the shared tracker from Me. Every event carries the app
 * version as its label, so counts can be split by release.
 */
public class AnalyticUtils {
    private static final String TAG = AnalyticUtils.class.getSimpleName();
    private static final String CATEGORY = "UI ACTIONS";
    private static final String CATEGORY_SETTING = "USER SETTINGS";


    /**
     * context is not used; the tracker always comes from Me.
     */
    public static void sendScreen(Context context, String pageTitle) {
        Tracker tracker = Me.getTracker();
        //set screen name
        tracker.setScreenName(pageTitle);

        // Send a screen view.
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Drawer menu clicks go under the UI ACTIONS category.
     */
    public static void trackEvent(String settingName) {

        Tracker tracker = Me.getTracker();
        //this will set the category and relevant action for some transactions
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY)
                .setAction(settingName)
                .setLabel(Me.getAppVersion())
                .build());
    }

    /**
     * Same event shape as trackEvent, but under the USER SETTINGS category.
     */
    public static void trackSettings(String settingName) {
        Tracker tracker = Me.getTracker();


            //this will set the category and relevant action for setting transactions
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(CATEGORY_SETTING)
                    .setAction(settingName)
                    .setLabel(Me.getAppVersion())
                    .build());
    }


}

/*
 * Stores and reads one theme colour under the "themeColor" key of the default shared preferences.
 */
package com.jalmelin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

public class PreferenceManagerUtil {
    private static final String TAG = PreferenceManagerUtil.class.getSimpleName();

    public static void saveThemeColor(Context context, int color) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // commit writes synchronously; its success result is discarded.
        editor.putInt("themeColor", color).commit();
    }

    public static int getThemeColor(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns Color.BLUE until a colour has been saved.
        return preferences.getInt("themeColor", Color.BLUE);
    }
}

/*
 * Keeps one lazily created, app-wide set of mutable theme colours; onColorSelection reads
 * actionBarColor and menuColor from it.
 */
package com.jalmelin;

import android.graphics.Color;

public class ThemeSingleton {
    public int backgroundColor = Color.parseColor("#8087f6");
    public int actionBarColor = Color.parseColor("#b5739d");
    public int actionBarTextColor = Color.parseColor("#ffffff");
    public int menuColor = Color.parseColor("#f3f2f4");

    private static ThemeSingleton singleton;


    /**
     * Creates the instance on the first call.
     */
    public static ThemeSingleton get() {
        if (singleton == null) {
            singleton = new ThemeSingleton();
        }
        return singleton;
    }
}

/*
 * Stand-in for the Google Analytics logger (com.google.android.gms.analytics.Logger): part of
 * the small working replacement. Messages at or above the set level go to the Android log.
 */
package com.google.android.gms.analytics;

import android.util.Log;

public final class Logger {

    public enum LogLevel {
        VERBOSE, INFO, WARNING, ERROR
    }

    private LogLevel logLevel = LogLevel.WARNING;

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    void log(String tag, String message) {
        if (logLevel.compareTo(LogLevel.INFO) <= 0) {
            Log.i(tag, message);
        }
    }
}

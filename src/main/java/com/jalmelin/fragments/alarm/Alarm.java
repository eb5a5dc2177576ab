/*
 * Holds one reminder: its time as milliseconds from midnight, its label, whether it is on, and its
 * hour and minute. Constructors that take only a long leave h and m at 0, and on defaults to
 * false.
 */
package com.jalmelin.fragments.alarm;

public class Alarm {

    private static final String TAG = Alarm.class.getCanonicalName();

    public long time;
    public String text;
    public boolean on = false;

    public int h;
    public int m;


    public Alarm(long time, String message, boolean on) {
        this.time = time;
        this.text = message;
        this.on = on;
    }

    public Alarm(int h, int m, String message, boolean on) {
        // For 22:00 the time is (79,200 + 0) * 1,000 = 79,200,000, which fits in an int.
        this((h*60*60 + m*60) * 1000, message, on);
        this.h = h;
        this.m = m;
    }

    public Alarm(int h, int m, String message) {
        this((h*60*60 + m*60) * 1000, message);
        this.h = h;
        this.m = m;
    }

    public Alarm(long time, String message) {
        this(time, message, false);
    }

    public String toString() {
        return time + " " + text;
    }
}

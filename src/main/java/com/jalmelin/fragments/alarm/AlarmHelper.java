/*
 * Schedules and cancels Alarm objects with the system AlarmManager. Each alarm becomes a broadcast
 * PendingIntent to AlarmManagerBroadcastReceiver whose request code is (int) alarm.time, for
 * example 25,200,000 for 07:00. As a result, create and cancel build matching intents, and alarms
 * with different times keep separate schedules.
 */
package com.jalmelin.fragments.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmHelper implements IAlarmHelper {

    private static final String TAG = AlarmHelper.class.getCanonicalName();

    Context context;
    AlarmManager alarmManager;

    public AlarmHelper(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    public void createAlarm(Alarm alarm) {
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, (int)alarm.time, intent, 0);
        Calendar calendar = Calendar.getInstance();

        // Only the hour and minute are replaced, so the date is today and the seconds and
        // milliseconds come from now; at 08:15:42 a 07:00 alarm gets a first trigger of today at
        // 07:00:42.
        calendar.set(Calendar.HOUR_OF_DAY, alarm.h);
        calendar.set(Calendar.MINUTE, alarm.m);
        // Repeats daily. RTC does not wake the device.
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
    }

    @Override
    public void cancelAlarm(Alarm alarm) {
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        // Uses the same request code as createAlarm, so it matches the alarm's PendingIntent.
        PendingIntent sender = PendingIntent.getBroadcast(context, (int)alarm.time, intent, 0);
        alarmManager.cancel(sender);
    }
}

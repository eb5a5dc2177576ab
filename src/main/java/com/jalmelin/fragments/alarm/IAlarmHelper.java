/*
 * Schedules and cancels one Alarm; AlarmHelper implements this with the system AlarmManager.
 */
package com.jalmelin.fragments.alarm;

public interface IAlarmHelper {
    void createAlarm(Alarm alarm);

    void cancelAlarm(Alarm alarm);
}

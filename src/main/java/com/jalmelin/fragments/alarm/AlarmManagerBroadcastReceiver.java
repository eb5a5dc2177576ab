/*
 * Turns each received broadcast into a notification that opens MainFragmentActivity on its
 * calendar page. onReceive builds the activity intent with page 1, wraps it in a PendingIntent,
 * and posts an auto-cancelling notification under a fixed id.
 */
package com.jalmelin.fragments.alarm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.jalmelin.MainFragmentActivity;
import com.jalmelin.lite.pch.R;

/**
 * Receives the reminders that AlarmHelper schedules and posts a notification whose tap opens the
 * calendar page.
 */
public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

    /**
     * The id is fixed, so a new reminder replaces one that is still showing instead of adding a
     * second.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent calendarIntent = new Intent(context, MainFragmentActivity.class);
        // MainFragmentActivity opens the calendar for any positive "page".
        calendarIntent.putExtra("page", 1);
        // Request code 0 and flags 0 mean a matching PendingIntent that already exists is reused
        // as it is; its page extra is always 1.
        PendingIntent pi = PendingIntent.getActivity(context, 0, calendarIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_cal)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(pi)
                .setAutoCancel(true);

        // The system service is cast to NotificationManager and the built notification is posted
        // under NOTIFICATION_ID.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}

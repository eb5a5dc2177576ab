/*
 * Shows four preset reminders, each row with its time, its label and an on/off switch. Flipping a
 * switch records the state on the Alarm and schedules or cancels it through the IAlarmHelper.
 * Tapping the time opens a 24-hour picker that rewrites the hour and minute, turns the alarm off,
 * cancels it and redraws the list. The alarms list is shared by the adapter and the listeners,
 * which change its Alarm objects in place.
 */
package com.jalmelin.fragments.alarm;

import android.annotation.TargetApi;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.gc.materialdesign.views.Switch;
import com.jalmelin.lite.pch.R;

import java.util.Arrays;
import java.util.List;

public class AlarmFragment extends ListFragment {

    private static final String TAG = AlarmFragment.class.getCanonicalName();

    /**
     * Arrays.asList gives a fixed-size list: rows can be edited in place, but adding or removing
     * through the adapter throws UnsupportedOperationException.
     */
    private List<Alarm> alarms = Arrays.asList(new Alarm(7, 0, "Утреняя молитва"),
            new Alarm(22, 0, "Вечерняя молитва"),
            new Alarm(10, 0, "Напоминания календаря", true),
            new Alarm(5, 1, "Напоминания календаря", true));

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper is created before the adapter is set, so any listener the rows attach finds
        // it ready.
        alarmHelper = new AlarmHelper(getActivity());

        setListAdapter(new AlarmAdapter(getActivity(), alarms));
    }

    private IAlarmHelper alarmHelper;

    public class AlarmAdapter extends ArrayAdapter<Alarm> {

        public AlarmAdapter(Context context, List<Alarm> alarms) {
            super(context, 0, alarms);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled: a new row is inflated only when convertView is null, and its
            // ViewHolder is kept in the tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.alarm_item_layout, null);
                convertView.setTag(new ViewHolder(convertView));
            }

            Alarm alarm = getItem(position);

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.updateView(alarm);

            return convertView;
        }

        class ViewHolder {
            private static final String PATTERN = "%02d:%02d";

            @InjectView(R.id.timerView)
            TextView timerView;
            @InjectView(R.id.textView)
            TextView textView;
            @InjectView(R.id.switchView)
            Switch switchView;

            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }

            /**
             * Rebinding on every getView replaces both listeners, so a recycled row acts on the
             * alarm it now shows. Hours and minutes print zero-padded, so 7 and 0 become 07:00.
             */
            public void updateView(Alarm alarm) {
                timerView.setText(String.format(PATTERN, alarm.h, alarm.m));
                textView.setText(alarm.text);
                switchView.setChecked(alarm.on);
                switchView.setOncheckListener(new OnSwitchListener(alarm));
                timerView.setOnClickListener(new SetTimeClickListener(alarm));
            }
        }

        class OnSwitchListener implements Switch.OnCheckListener {

            private Alarm alarm;

            public OnSwitchListener(Alarm alarm) {
                this.alarm = alarm;
            }

            @Override
            public void onCheck(boolean checked) {
                // The state is stored before scheduling, so the row shows the same state when it
                // is redrawn.
                alarm.on = checked;
                if (checked) {
                    alarmHelper.createAlarm(alarm);
                } else {
                    alarmHelper.cancelAlarm(alarm);
                }
            }
        }
    }

    private class SetTimeClickListener implements View.OnClickListener {
        private Alarm alarm;

        public SetTimeClickListener(Alarm alarm) {
            this.alarm = alarm;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void onClick(View v) {
            // The picker starts at 00:00 in 24-hour mode rather than at the alarm's current time.
            final TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    alarm.h = hourOfDay;
                    alarm.m = minute;
                    // Changing the time switches the alarm off and cancels it, so it must be
                    // turned on again to schedule it at the new time.
                    alarm.on = false;
                    // Only h and m change, not time, so this cancel uses the same request code
                    // that createAlarm used for this alarm.
                    alarmHelper.cancelAlarm(alarm);
                    ((ArrayAdapter)getListView().getAdapter()).notifyDataSetChanged();
                }
            }, 0, 0, true);

            timePickerDialog.show();
        }
    }


}

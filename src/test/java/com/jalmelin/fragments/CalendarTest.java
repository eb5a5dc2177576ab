/*
 * Drives the calendar page, opened from row 2 of the main activity's side menu. It checks the
 * month grid against the Calendar table, taps days, moves between months, and switches and retimes
 * the daily reminders in the page's alarm child fragment. Expected values are not hard-coded per
 * date. Instead, helpers read the same database the page uses and compute each day's grid position
 * with java.time, so the checks hold in whatever month the tests run. Each test begins from
 * setUp's freshly started activity and calendar fragment.
 */
package com.jalmelin.fragments;

import static com.jalmelin.TestHelper.clickRow;
import static com.jalmelin.TestHelper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalmelin.MainFragmentActivity;
import com.jalmelin.MainFragmentActivityTest;
import com.jalmelin.fragments.alarm.AlarmFragment;
import com.jalmelin.lite.pch.Me;
import com.jalmelin.lite.pch.R;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * The page under test and its month grid; a test that reopens the page must look both up
     * again.
     */
    private MainFragmentActivity main;
    private CalendarFragment_ calendar;
    private GridView grid;

    @Before
    public void setUp() {
        main = MainFragmentActivityTest.start();
        // Menu row 2 opens the calendar page, held in the container as the generated
        // CalendarFragment_ subclass.
        clickRow((ListView) main.findViewById(R.id.menuListView), 2);
        calendar = (CalendarFragment_) MainFragmentActivityTest.page(main);
        grid = (GridView) calendar.getView().findViewById(R.id.gridviewC);
    }

    /**
     * Day of the month → [colour, event, food] of that day, read straight from the database.
     */
    private static Map<Integer, Object[]> days(YearMonth month) {
        Map<Integer, Object[]> days = new HashMap<Integer, Object[]>();
        // Dates are stored as dd.MM.yyyy text, so characters 4 and 5 (substr is 1-based) are the
        // month; for March the parameter is "03".
        Cursor cursor = Me.getDb(Me.CALENDARDB).rawQuery("SELECT Date, Color, Event, Food FROM Calendar WHERE substr(Date, 4, 2) = ?",
                new String[]{String.format("%02d", month.getMonthValue())});
        while (cursor.moveToNext()) {
            String color = cursor.getString(1);
            // Colour names map to the constants the grid should show: a null colour means a plain
            // white day, and any unrecognised name falls through to yellow.
            int value = color == null ? Color.WHITE : color.equals("blue") ? Color.BLUE : color.equals("red") ? Color.RED
                    : color.equals("gray") ? Color.GRAY : Color.YELLOW;
            // The key is the day parsed from the first two characters, so "07.01.2024" gives 7.
            days.put(Integer.parseInt(cursor.getString(0).substring(0, 2)), new Object[]{value, cursor.getString(2), cursor.getString(3)});
        }
        cursor.close();
        return days;
    }

    private static int background(View view) {
        // Assumes the cell background is a plain ColorDrawable; any other drawable throws
        // ClassCastException here.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private View cell(int position) {
        // getChildAt counts only attached views, so the adapter position is shifted by the first
        // visible position.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /**
     * The grid shows the month: each day under its weekday (Monday first), coloured as in the
     * database, under the month's title.
     */
    private void assertShows(YearMonth month) {
        Calendar shown = Calendar.getInstance();
        // Calendar months are 0-based, hence the minus one; the date is used only to format the
        // title.
        shown.set(month.getYear(), month.getMonthValue() - 1, 1);
        // Under Robolectric the switcher's displayed child lags behind the one that setText
        // fills, so the title is looked for in both.
        String titles = ((TextView) calendar.titleC.getChildAt(0)).getText() + "|" + ((TextView) calendar.titleC.getChildAt(1)).getText();
        // The title is expected to be the short month name and year in upper case, for example
        // "MAR 2024" in an English locale.
        assertTrue(titles, titles.contains(DateFormat.format("MMM yyyy", shown).toString().toUpperCase()));

        Map<Integer, Object[]> days = days(month);
        // ISO weekday values run from Monday=1 to Sunday=7, so this is the count of blank leading
        // cells: a month starting on a Wednesday gets 2.
        int first = month.atDay(1).getDayOfWeek().getValue() - 1;
        // The adapter holds the leading blanks plus one cell per day, with no trailing padding.
        assertEquals(first + month.lengthOfMonth(), grid.getAdapter().getCount());
        for (int position = 0; position < grid.getAdapter().getCount(); position++) {
            // Cells are built through the adapter rather than read from the grid, so every
            // position is checked even when it is off screen.
            View cell = grid.getAdapter().getView(position, null, grid);
            String text = ((TextView) cell.findViewById(R.id.date)).getText().toString();
            // Position minus blanks plus one gives the day. With 2 blanks, position 2 is day 1,
            // while positions 0 and 1 give values below 1 and must be empty and white.
            int day = position - first + 1;
            assertEquals(day < 1 ? "" : String.valueOf(day), text);
            // Every day of the month needs a database row here, otherwise the lookup returns null
            // and the test fails with a NullPointerException.
            assertEquals(day < 1 ? Color.WHITE : (int) (Integer) days.get(day)[0], background(cell));
        }
    }

    @Test
    public void pageShowsThisMonthColouredWithTodaysEventAndFood() {
        assertShows(YearMonth.now());
        Object[] today = days(YearMonth.now()).get(LocalDate.now().getDayOfMonth());
        String description = ((TextView) calendar.getView().findViewById(R.id.description)).getText().toString();
        // The description is the event text, followed by a fixed heading and the food only when
        // the row has food.
        assertEquals(today[1] + (today[2] == null ? "" : "\n\nПостное меню в этот день:\n" + today[2]), description);
    }

    @Test
    public void aDayWithNoEventOpensTheMonthWithAnEmptyDescription() {
        // Deletes every row whose dd.MM prefix is today's, in any year, so today has no event. The
        // page is then reopened so that it reads the changed table.
        Me.getDb(Me.CALENDARDB).delete("Calendar", "substr(Date, 1, 5) = ?",
                new String[]{String.format("%02d.%02d", LocalDate.now().getDayOfMonth(), LocalDate.now().getMonthValue())});
        clickRow((ListView) main.findViewById(R.id.menuListView), 2);
        calendar = (CalendarFragment_) MainFragmentActivityTest.page(main);
        grid = (GridView) calendar.getView().findViewById(R.id.gridviewC);

        // With no row for today, the description stays empty while the grid still counts every
        // day.
        assertEquals("", ((TextView) calendar.getView().findViewById(R.id.description)).getText().toString());
        int first = YearMonth.now().atDay(1).getDayOfWeek().getValue() - 1;
        assertEquals(first + YearMonth.now().lengthOfMonth(), grid.getAdapter().getCount());
    }

    @Test
    public void aTapShowsTheDaysEventAndThePreviousDayGetsItsColourBack() {
        Map<Integer, Object[]> days = days(YearMonth.now());
        int coloured = 0;
        int white = 0;
        // Picks one white day and one coloured day of this month; of each kind, the last one
        // iterated is kept. The test needs at least one of each to exist.
        for (Map.Entry<Integer, Object[]> day : days.entrySet()) {
            if ((Integer) day.getValue()[0] == Color.WHITE) {
                white = day.getKey();
            } else {
                coloured = day.getKey();
            }
        }
        int first = YearMonth.now().atDay(1).getDayOfWeek().getValue() - 1;
        // Day d sits at position first + d - 1.
        View colouredCell = cell(first + coloured - 1);

        grid.performItemClick(colouredCell, first + coloured - 1, 0);
        // A tapped cell is highlighted with the focused-yellow resource colour instead of its own
        // colour.
        assertEquals(main.getResources().getColor(R.color.yellow_focused_material), background(colouredCell));
        String description = ((TextView) calendar.getView().findViewById(R.id.description)).getText().toString();
        // After a tap, the description ends with the event and optional food and begins with the
        // two-digit day, for example "05 ".
        assertTrue(description, description.endsWith("\n" + days.get(coloured)[1]
                + (days.get(coloured)[2] == null ? "" : "\n\nПостное меню в этот день:\n" + days.get(coloured)[2])));
        assertTrue(description.startsWith(String.format("%02d ", coloured)));

        // Tapping another day must restore the previously tapped cell's database colour.
        grid.performItemClick(cell(first + white - 1), first + white - 1, 0);
        assertEquals(days.get(coloured)[0], background(colouredCell));
    }

    @Test
    public void nextAndPreviousMonthGoAcrossTheYears() {
        YearMonth month = YearMonth.now();
        // Twelve steps forward and twelve back cross a year boundary in each direction, whatever
        // month the test runs in, and every month on the way is checked in full.
        for (int i = 0; i < 12; i++) {
            calendar.getView().findViewById(R.id.next_month_btn).performClick();
            month = month.plusMonths(1);
            assertShows(month);
        }
        for (int i = 0; i < 12; i++) {
            calendar.getView().findViewById(R.id.previous_month_btn).performClick();
            month = month.minusMonths(1);
            assertShows(month);
        }
    }

    @Test
    public void aReminderSwitchedOnFiresANotificationThatOpensTheCalendar() throws Exception {
        // The reminders live in a child fragment of the calendar page; row 0 is the 07:00
        // reminder.
        AlarmFragment alarms = (AlarmFragment) calendar.getChildFragmentManager().findFragmentById(R.id.alarms);
        View morning = alarms.getListView().getChildAt(0);
        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));

        // Switching the reminder on must schedule an alarm for 07:00 that repeats daily.
        morning.findViewById(R.id.switchView).performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = alarmManager.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Firing the alarm by hand lets its receiver post the notification; idle then runs
        // whatever the receiver posted to the main looper.
        alarmManager.fireAlarm(alarm);
        idle();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(main.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainFragmentActivity.class.getName(), open.getComponent().getClassName());
        // The notification's intent targets the main activity with extra "page" set to 1, and
        // starting it from that intent must land on the calendar page.
        assertEquals(1, open.getIntExtra("page", 0));
        MainFragmentActivity opened = Robolectric.buildActivity(MainFragmentActivity.class, open).setup().get();
        idle();
        assertTrue(MainFragmentActivityTest.page(opened) instanceof CalendarFragment_);

        // Switched off, the reminder is cancelled.
        morning.findViewById(R.id.switchView).performClick();
        assertTrue(alarmManager.getScheduledAlarms().isEmpty());
    }

    @Test
    public void pageOpensAtItsTopWithTheGridInView() {
        idle();
        ScrollView page = (ScrollView) calendar.getView();
        // After layout, the scroll view sits at its top and the whole grid fits within its visible
        // height.
        assertEquals(0, page.getScrollY());
        assertTrue(grid.getBottom() < page.getHeight());
    }

    private static boolean switchedOn(AlarmFragment alarms, int position) {
        // Reads the switch from the row's attached view, so the row must be on screen.
        return ((CheckBox) alarms.getListView().getChildAt(position).findViewById(R.id.switchView)).isChecked();
    }

    /**
     * Taps the reminder's time and sets the given one in the picker.
     */
    private static void setTime(AlarmFragment alarms, int position, int hour, int minute) {
        alarms.getListView().getChildAt(position).findViewById(R.id.timerView).performClick();
        // The tap opens a TimePickerDialog; setting its time and pressing the positive button
        // delivers the new time as a user would.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aNewTimeSwitchesThatReminderOffAndCancelsItButKeepsTheOthers() {
        AlarmFragment alarms = (AlarmFragment) calendar.getChildFragmentManager().findFragmentById(R.id.alarms);
        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // Row 2 is expected to be on from the start. Row 0 is switched on here, which schedules
        // the single alarm that the later counts refer to.
        assertTrue(switchedOn(alarms, 2));
        alarms.getListView().getChildAt(0).findViewById(R.id.switchView).performClick();

        // 22:00 gets 21:30: 07:00 stays on and scheduled.
        setTime(alarms, 1, 21, 30);
        assertEquals("21:30", ((TextView) alarms.getListView().getChildAt(1).findViewById(R.id.timerView)).getText().toString());
        assertTrue(switchedOn(alarms, 0));
        assertTrue(switchedOn(alarms, 2));
        // Retiming a different row leaves the one scheduled alarm untouched.
        assertEquals(1, alarmManager.getScheduledAlarms().size());

        // 07:00 gets 08:15: it is shown off and no alarm remains.
        setTime(alarms, 0, 8, 15);
        assertEquals("08:15", ((TextView) alarms.getListView().getChildAt(0).findViewById(R.id.timerView)).getText().toString());
        assertFalse(switchedOn(alarms, 0));
        // Retiming a reminder that is on switches it off and cancels its alarm, so none remain.
        assertTrue(alarmManager.getScheduledAlarms().isEmpty());
    }
}

/*
 * Shows a month grid built by CalendarAdapter, with an animated month title above it and a text
 * panel for the chosen day's event. init sets up the views and loads the current month's events
 * from CalendarDAO. The previous and next buttons move the shared month Calendar, reload its
 * events into the adapter and call refreshCalendar. The month, events and last tapped cell are
 * fields that both the buttons and the grid's click listener read, so init must run before either
 * is used.
 */
package com.jalmelin.fragments;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.jalmelin.AnalyticUtils;
import com.jalmelin.adapter.CalendarAdapter;
import com.jalmelin.db.CalendarDAO;
import com.jalmelin.lite.pch.R;
import com.jalmelin.parser.Event;

import java.util.ArrayList;
import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.calendar)
public class CalendarFragment extends Fragment implements ITitle {
    /**
     * Tag for logging
     */
    private static final String TAG = CalendarFragment.class.getSimpleName();

    /**
     * Date format
     */
    private static final String PATTERN = "MMM yyyy";

    /**
     * Animations objects
     */
    Animation in;
    Animation out;

    /**
     * Current month
     */
    public Calendar month;

    /**
     * Adapter for calendar
     */
    public CalendarAdapter adapter;

    /**
     * Events of the current month
     */
    private ArrayList<Event> events;

    /**
     * DAO object, that give us data
     */
    private CalendarDAO calendarDAO;

    @StringRes(R.string.calendar_title)
    String title;

    @ViewById(R.id.calendar_title)
    TextSwitcher titleC;

    @ViewById
    TextView description;

    @ViewById
    GridView gridviewC;

    @AfterViews
    public void init() {
        AnalyticUtils.sendScreen(getActivity(), TAG);

        // Starts on today, and today's day of month then picks the event that is shown first.
        month = Calendar.getInstance();
        in = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left);
        out = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);

        // The factory builds the two TextViews that the switcher alternates between, each in the
        // light font from assets.
        titleC.setFactory(new ViewSwitcher.ViewFactory() {

            public View makeView() {
                TextView myText = new TextView(getActivity());
                myText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                myText.setTextSize(16);
                Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto-light.ttf");
                myText.setTypeface(font);
                return myText;
            }
        });

        titleC.setInAnimation(in);
        titleC.setOutAnimation(out);

        // setCurrentText shows the first title without the slide animations that setText uses in
        // refreshCalendar.
        titleC.setCurrentText(DateFormat.format(PATTERN, month).toString().toUpperCase());

        calendarDAO = new CalendarDAO();

        // Calendar.MONTH is zero-based, so the DAO receives 1 for January through 12 for December.
        events = calendarDAO.getEventByMonth(month.get(Calendar.MONTH) + 1);
        // The day number as text, for example "7", is the key used to look up its event.
        Event event = CalendarAdapter.getEventByDate(events, String.valueOf(month.get(Calendar.DATE)));

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto-light.ttf");
        description.setTypeface(font);
        // A day that the DAO has no event for leaves the description empty.
        if (event != null) {
            // When food text is present, it is appended after a fixed heading and a blank line.
            description.setText(event.getEvent() + (!TextUtils.isEmpty(event.getFood()) ? "\n\nПостное меню в этот день:\n" + event.getFood() : ""));
        }

        adapter = new CalendarAdapter(getActivity(), month);
        gridviewC.setAdapter(adapter);

        gridviewC.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                TextView date = (TextView) v.findViewById(R.id.date);
                // Cells whose date text is empty do nothing when tapped.
                if (date instanceof TextView && !date.getText().equals("")) {
                    if (previousView != null) {
                        // Before the new cell is highlighted, the previously chosen cell gets back
                        // the color that the adapter stored in its ColorTag tag.
                        previousView.setBackgroundColor(((CalendarAdapter.ColorTag) previousView.getTag()).color);
                    }

                    v.setBackgroundColor(getResources().getColor(R.color.yellow_focused_material));

                    previousView = v;

                    Event event = CalendarAdapter.getEventByDate(events, date.getText().toString());

                    // On a day without an event, the previous description stays on screen.
                    if (event != null) {
                        description.setText(DateFormat.format("dd MMMM yyyy ", event.getDate()) + "\n" + event.getEvent() + (!TextUtils.isEmpty(event.getFood()) ? "\n\nПостное меню в этот день:\n" + event.getFood() : ""));
                    }
                }
            }
        });

    }

    @Click(R.id.previous_month_btn)
    public void onClickPrevious() {
        // January wraps to the first day of December in the year before. For example, January 2020
        // becomes December 1, 2019.
        if (month.get(Calendar.MONTH) == month.getActualMinimum(Calendar.MONTH)) {
            month.set((month.get(Calendar.YEAR) - 1), month.getActualMaximum(Calendar.MONTH), 1);
            events = calendarDAO.getEventByMonth(month.get(Calendar.MONTH) + 1);
            adapter.setEvents(events);
        } else {
            // go to the first day so that a shorter month does not roll over
            month.set(Calendar.DAY_OF_MONTH, 1);
            // For example, March 31 becomes March 1 and then February 1.
            month.set(Calendar.MONTH, month.get(Calendar.MONTH) - 1);
            events = calendarDAO.getEventByMonth(month.get(Calendar.MONTH) + 1);
            adapter.setEvents(events);
        }
        refreshCalendar();

    }

    @Click(R.id.next_month_btn)
    public void onClickNext() {
        // December wraps to January 1 of the next year.
        if (month.get(Calendar.MONTH) == month.getActualMaximum(Calendar.MONTH)) {
            month.set((month.get(Calendar.YEAR) + 1), month.getActualMinimum(Calendar.MONTH), 1);
            events = calendarDAO.getEventByMonth(month.get(Calendar.MONTH) + 1);
            adapter.setEvents(events);
        } else {
            // go to the first day so that a shorter month does not roll over
            month.set(Calendar.DAY_OF_MONTH, 1);
            month.set(Calendar.MONTH, month.get(Calendar.MONTH) + 1);
            events = calendarDAO.getEventByMonth(month.get(Calendar.MONTH) + 1);
            adapter.setEvents(events);
        }
        refreshCalendar();
    }

    /**
     * Call this after any change to month or events. The adapter rebuilds its days before the grid
     * is told to redraw, and setText slides the new title in with the in and out animations.
     */
    public void refreshCalendar() {
        adapter.refreshDays();
        adapter.notifyDataSetChanged();
        titleC.setText(DateFormat.format(PATTERN, month).toString().toUpperCase());
    }

    /**
     * Holds the cell last highlighted by a tap, or null before the first tap. Its color is
     * restored on the next tap.
     */
    private View previousView;

    @Override
    public CharSequence getTitle() {
        return "Календарь";
    }
}

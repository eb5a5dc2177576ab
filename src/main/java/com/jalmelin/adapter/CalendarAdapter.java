package com.jalmelin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmelin.db.CalendarDAO;
import com.jalmelin.lite.pch.R;
import com.jalmelin.parser.Event;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The month grid: blank cells before the 1st, so that each day sits under its weekday (the week
 * starts on Monday), then one cell per day coloured by that day's event.
 */
public class CalendarAdapter extends BaseAdapter {

	/**
	 * The colour a cell was given, kept in its tag so that a highlighted cell can get it back.
	 */
	public static class ColorTag {
		public final int color;

		public ColorTag(int color) {
			this.color = color;
		}
	}

	private final Context context;
	private final Calendar month;
	private ArrayList<Event> events;
	private final ArrayList<String> days = new ArrayList<String>();

	public CalendarAdapter(Context context, Calendar month) {
		this.context = context;
		this.month = month;
		events = new CalendarDAO().getEventByMonth(month.get(Calendar.MONTH) + 1);
		refreshDays();
	}

	public void setEvents(ArrayList<Event> events) {
		this.events = events;
	}

	/**
	 * Rebuilds the days for the month as it now stands.
	 */
	public void refreshDays() {
		days.clear();
		Calendar first = (Calendar) month.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		int blanks = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		for (int i = 0; i < blanks; i++) {
			days.add("");
		}
		for (int day = 1; day <= first.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
			days.add(String.valueOf(day));
		}
	}

	/**
	 * Returns the event on that day of the month, or null.
	 */
	public static Event getEventByDate(ArrayList<Event> events, String day) {
		if (events != null) {
			Calendar date = Calendar.getInstance();
			for (Event event : events) {
				date.setTime(event.getDate());
				if (String.valueOf(date.get(Calendar.DAY_OF_MONTH)).equals(day)) {
					return event;
				}
			}
		}
		return null;
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public Object getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
		}
		String day = days.get(position);
		Event event = getEventByDate(events, day);
		int color = event != null ? event.getColor() : Color.WHITE;
		TextView date = (TextView) convertView.findViewById(R.id.date);
		date.setText(day);
		convertView.setBackgroundColor(color);
		convertView.setTag(new ColorTag(color));
		return convertView;
	}
}

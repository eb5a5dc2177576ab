/*
 * Reads events from the Calendar table of the database obtained through Me, and turns each row
 * into an Event with a parsed date and a mapped color. Each query method stores its cursor in a
 * shared field and passes it to one converter. The converter closes the cursor and returns null,
 * not an empty list, when no row matches.
 */
package com.jalmelin.db;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Color;

import com.jalmelin.lite.pch.Me;
import com.jalmelin.parser.Event;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class CalendarDAO extends DatabaseDAO<Event> {
	private static final String TAG = CalendarDAO.class.getCanonicalName();
	private String TABLE_NAME = "Calendar";
	private Cursor cursor;

	public CalendarDAO() {
		super(Me.getDb(Me.CALENDARDB));
	}

	@Override
	public ArrayList<Event> getAll() {
		cursor = database.query(TABLE_NAME, null, null, null, null, null, null);

		return packEventToArrayList(cursor);
	}

	public ArrayList<Event> getEventByMonth(int month) {
		// Matches the month with and without a leading zero, so month 3 gives DATE LIKE '%.03.%'
		// OR DATE LIKE '%.3.%'.
		cursor = database.query(TABLE_NAME, null, "DATE LIKE '%.0" + month
				+ ".%' OR DATE LIKE '%." + month + ".%'", null, null, null,
				null);
		return packEventToArrayList(cursor);
	}

	public ArrayList<Event> getEventByDate(String date) {

		// Any value that is not exactly ten characters long gets one leading zero, so a
		// nine-character d.MM.yyyy value becomes dd.MM.yyyy.
		date=(date.length()==10)?date:("0"+date);
		// The stored Date is stripped of the characters in the blob literal before it is compared
		// with the bound argument.
		cursor = database.query(TABLE_NAME, null,
				"trim(date, X'09000d000a002000')=?", new String[] { date },
				null, null, null);

		return packEventToArrayList(cursor);
	}

	private ArrayList<Event> packEventToArrayList(Cursor cursor) {

		ArrayList<Event> events = null;

		if (cursor.moveToFirst()) {

			events = new ArrayList<Event>();
			do {

				Event event = new Event();
				String food = cursor.getString(cursor
						.getColumnIndexOrThrow("Food"));
				if (food != null) {
					event.setFood(food.trim());
				}

				String color = cursor.getString(cursor
						.getColumnIndexOrThrow("Color"));
				if (color != null) {
					event.setColor(getColor(color.trim()));
				}

				// Event and Date are trimmed without a null check, so every row must carry both.
				event.setEvent(cursor.getString(
						cursor.getColumnIndexOrThrow("Event")).trim());
				event.setDate(getDate(cursor.getString(
						cursor.getColumnIndexOrThrow("Date")).trim()));

				events.add(event);

			} while (cursor.moveToNext());

		}

		cursor.close();

		return events;
	}

	/**
	 * Parses the dd.MM.yyyy pattern; on failure the stack trace is printed and the event gets a
	 * null date.
	 */
	private Date getDate(String date) {

		SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
		Date parsedDate = null;
		try {
			parsedDate = formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return parsedDate;
	}

	/**
	 * Maps darkyellow to plain yellow, and any name other than the four listed to white.
	 */
	private int getColor(String color) {

		if ("blue".equals(color))
			return Color.BLUE;
		else if ("darkyellow".equals(color))
			return Color.YELLOW;
		else if ("red".equals(color))
			return Color.RED;
		else if ("gray".equals(color))
			return Color.GRAY;
		else
			return Color.WHITE;

	}
}

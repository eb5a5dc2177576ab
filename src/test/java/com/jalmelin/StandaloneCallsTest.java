/*
 * Exercises app calls that need no menu navigation: text highlighting, the share and market
 * intents, theme colour storage and application, calendar database queries and the vocabulary
 * database handler. Everything runs under Robolectric, so Android classes work on the JVM. Tests
 * that need an activity get one from MainFragmentActivityTest.start(). The others call static
 * helpers or DAOs directly against the context held by Me.
 */
package com.jalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;

import com.jalmelin.db.CalendarDAO;
import com.jalmelin.db.DBHandler;
import com.jalmelin.lite.pch.Me;
import com.jalmelin.lite.pch.R;
import com.jalmelin.parser.Event;
import com.jalmelin.theme.ThemeFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The public calls that stand alone, each once.
 */
@RunWith(RobolectricTestRunner.class)
public class StandaloneCallsTest {

    /**
     * Returns the first background-colour span over the whole text, or null when none is set, so a
     * test can check a highlight's range and colour as well as its absence.
     */
    private static BackgroundColorSpan span(SpannableStringBuilder text) {
        BackgroundColorSpan[] spans = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        return spans.length == 0 ? null : spans[0];
    }

    @Test
    public void highlightMarksTheFirstMatchIgnoringCaseOrTheGivenPlace() {
        // Matching ignores case, so "SPIRIT" finds "Spirit" at index 5 and the span runs from 5 to
        // 11, six letters. The lowercase "spirit" at 13 is left unmarked because only the first
        // match is highlighted.
        SpannableStringBuilder first = Me.highlightSelectedText("Holy Spirit, spirit", "SPIRIT");
        assertEquals("Holy Spirit, spirit", first.toString());
        assertEquals(5, first.getSpanStart(span(first)));
        assertEquals(11, first.getSpanEnd(span(first)));
        assertEquals(Color.RED, span(first).getBackgroundColor());
        // An empty search string produces no span at all.
        assertNull(span(Me.highlightSelectedText("Holy Spirit", "")));

        // With an explicit start of 13, the span is placed at 13 to 19 (13 plus the query's length
        // of 6) in the given colour, instead of at the first match.
        SpannableStringBuilder placed = Me.highlightSelectedText("Holy Spirit, spirit", "spirit", 13, Color.YELLOW);
        assertEquals(13, placed.getSpanStart(span(placed)));
        assertEquals(19, placed.getSpanEnd(span(placed)));
        assertEquals(Color.YELLOW, span(placed).getBackgroundColor());
        // A negative start position leaves the text with no span.
        assertNull(span(Me.highlightSelectedText("Holy Spirit", "spirit", -1, Color.YELLOW)));
    }

    @Test
    public void shareAndMarketCallsStartTheirIntents() {
        MainFragmentActivity activity = MainFragmentActivityTest.start();

        Me.shareApp(activity, "Псалом 22 ");
        // The share call wraps its send intent in a chooser, so the real intent is read back from
        // the chooser's EXTRA_INTENT extra.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // Only the prefix is checked, so text added after it does not break the test.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Псалом 22 "));

        Me.launchMarket(activity);
        // The market intent's data is a market: URI carrying the app's package id.
        assertEquals("market://details?id=com.jalmelin.lite.pch", shadowOf(activity).getNextStartedActivity().getDataString());

        // Without a store app the call shows an error instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        // checkActivities(true) makes Robolectric fail any start that no activity can handle, so
        // this second call reaches the error branch and its toast.
        Me.launchMarket(activity);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void themeCallsKeepAndApplyTheColours() {
        // Blue is what is read before anything is saved in a fresh test environment; saving green
        // and reading again proves the value is stored.
        assertEquals(Color.BLUE, PreferenceManagerUtil.getThemeColor(Me.context));
        PreferenceManagerUtil.saveThemeColor(Me.context, Color.GREEN);
        assertEquals(Color.GREEN, PreferenceManagerUtil.getThemeColor(Me.context));

        assertNotNull(ThemeFactory.getTheme(ThemeFactory.THEME_BLUE));
        assertNotNull(ThemeFactory.getTheme(ThemeFactory.THEME_BLACK));
        // An id that matches no theme constant yields null, not a default theme.
        assertNull(ThemeFactory.getTheme(7));

        MainFragmentActivity activity = MainFragmentActivityTest.start();
        // The singleton's action-bar colour is changed directly; onColorSelection must push it to
        // the status bar and set the menu list background from the same singleton.
        ThemeSingleton.get().actionBarColor = Color.MAGENTA;
        activity.onColorSelection();
        assertEquals(Color.MAGENTA, activity.getWindow().getStatusBarColor());
        assertEquals(ThemeSingleton.get().menuColor,
                ((ColorDrawable) activity.findViewById(R.id.menuListView).getBackground()).getColor());
    }

    @Test
    public void calendarQueriesReadTheDatabase() {
        CalendarDAO dao = new CalendarDAO();
        // The bundled calendar table yields 366 rows in all, and month 2 yields 29 of them.
        assertEquals(366, dao.getAll().size());
        assertEquals(29, dao.getEventByMonth(2).size());

        // A date with a single-digit day still finds its row; the formatted result shows the event
        // is dated 07.01.2024 and coloured red.
        ArrayList<Event> newYear = dao.getEventByDate("7.01.2024");
        assertEquals(1, newYear.size());
        assertEquals("07.01.2024", new SimpleDateFormat("dd.MM.yyyy").format(newYear.get(0).getDate()));
        assertEquals(Color.RED, newYear.get(0).getColor());
        // A date with no row, such as 30 February, returns null rather than an empty list.
        assertNull(dao.getEventByDate("30.02.2024"));
    }

    @Test
    public void vocabularyHandlerSelectsTheWordsInOrder() {
        // The handler is opened before the direct inserts, which write into the "value" table of
        // the "vocab" database that selectData then reads.
        DBHandler handler = new DBHandler(Me.context);
        handler.open();
        SQLiteDatabase db = Me.context.openOrCreateDatabase("vocab", 0, null);
        for (String word : new String[]{"Стезя", "Десница", "Пажить"}) {
            ContentValues values = new ContentValues();
            values.put("person", word);
            db.insert("value", null, values);
        }
        db.close();

        Cursor cursor = handler.selectData();
        StringBuilder words = new StringBuilder();
        while (cursor.moveToNext()) {
            words.append(cursor.getString(cursor.getColumnIndexOrThrow("person"))).append(' ');
        }
        cursor.close();
        handler.close();
        // The words went in as Стезя, Десница, Пажить and come back alphabetically, so the test
        // relies on selectData ordering by the person column.
        assertEquals("Десница Пажить Стезя ", words.toString());
    }
}

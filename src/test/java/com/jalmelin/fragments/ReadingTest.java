/*
 * Drives the reading screen end to end under Robolectric: before each test the main activity is
 * started, and a test presses a button on its Bible page and follows the started activities,
 * through the chapter list when one is shown, into ChapterFragment_, whose text fills its main
 * view. Helpers wait until that text is laid out and read it back by joining main's TextViews.
 * They also convert between character offsets and scroll positions through the TextView's Layout,
 * so a test can check which line stands at the top. The large text size set before each test makes
 * the chapter taller than the screen, which the scrolling and search checks depend on.
 */
package com.jalmelin.fragments;

import static com.jalmelin.TestHelper.clickRow;
import static com.jalmelin.TestHelper.idle;
import static com.jalmelin.TestHelper.startNext;
import static com.jalmelin.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmelin.MainFragmentActivity;
import com.jalmelin.MainFragmentActivityTest;
import com.jalmelin.activity.BookmarksListActivity_;
import com.jalmelin.lite.pch.ChaptersActivity_;
import com.jalmelin.lite.pch.Me;
import com.jalmelin.lite.pch.R;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadingTest {

    /**
     * Started anew before each test; the Bible page buttons and the first startNext calls are
     * taken from it.
     */
    private MainFragmentActivity main;

    @Before
    public void setUp() {
        // Large text, so that the chapters are taller than the screen and can scroll.
        PreferenceManager.getDefaultSharedPreferences(Me.context).edit().putInt("textSizeSeek", 40).commit();
        main = MainFragmentActivityTest.start();
    }

    /**
     * Looks the id up inside the view of the page fragment that MainFragmentActivityTest.page
     * returns for the main activity.
     */
    private View bibleButton(int id) {
        return MainFragmentActivityTest.page(main).getView().findViewById(id);
    }

    /**
     * Bible page → Old Testament → chapter list → first chapter, loaded.
     */
    private ActivityController<ChapterFragment_> openGenesis() throws Exception {
        bibleButton(R.id.oldbookbutton).performClick();
        // startNext gives the activity that the click launched, here the Old Testament chapter
        // list.
        ChaptersActivity_ chapters = startNext(main, ChaptersActivity_.class).get();
        ListView list = (ListView) chapters.findViewById(R.id.list);
        // The test data's Old Testament list holds two chapters, Genesis 1 first.
        assertEquals(2, list.getCount());
        assertEquals("Бытие, глава 1", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        clickRow(list, 0);
        // Picking a chapter closes the list; the reading screen is the next activity started from
        // it.
        assertTrue(chapters.isFinishing());
        return loaded(startNext(chapters, ChapterFragment_.class));
    }

    /**
     * The text arrives asynchronously, so this waits until main holds at least one TextView, then
     * calls idle() so pending work runs before the caller measures or scrolls.
     */
    private static ActivityController<ChapterFragment_> loaded(ActivityController<ChapterFragment_> controller) throws Exception {
        final ChapterFragment_ reading = controller.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reading.main.getChildCount() > 0;
            }
        });
        idle();
        return controller;
    }

    /**
     * Joins the text of every child of main in order; offsets into it match one TextView's offsets
     * only when the chapter is a single TextView, as with fast load on.
     */
    private static String text(ChapterFragment reading) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < reading.main.getChildCount(); i++) {
            text.append(((TextView) reading.main.getChildAt(i)).getText());
        }
        return text.toString();
    }

    /**
     * A fresh MenuBuilder filled by the activity's own onCreateOptionsMenu, so items can be looked
     * up and passed to onOptionsItemSelected without a real action bar.
     */
    private static MenuBuilder menu(ChapterFragment reading) {
        MenuBuilder menu = new MenuBuilder(reading);
        reading.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void oldTestamentChapterListOpensTheChapterText() throws Exception {
        ChapterFragment_ reading = openGenesis().get();

        assertTrue(text(reading).startsWith("1 В начале сотворил Бог небо и землю."));
        assertEquals("Бытие, глава 1", reading.getSupportActionBar().getTitle());
        // A Bible chapter shows the picture; the dictionary test checks that it is gone there.
        assertEquals(View.VISIBLE, reading.findViewById(R.id.image).getVisibility());
        // The last dialog shown is expected to be closed once the chapter has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Long-presses the text and picks the context menu's item at that position.
     */
    private static void contextMenu(ChapterFragment reading, int item) {
        // Long-pressing the first TextView opens the context menu as an AlertDialog; the tests use
        // item 0 to bookmark and item 1 to share.
        assertTrue(reading.main.getChildAt(0).performLongClick());
        idle();
        // Clicks the row through the shadow of the dialog's ListView, then idles so the item's
        // action and the dialog's dismissal run.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
        idle();
    }

    /**
     * Start of verse 5, used both to find where to scroll and to check which line is at the top.
     */
    private static final String VERSE_5 = "5 И назвал Бог свет днем";

    /**
     * The scroll offset of the line that holds the text's character at the given index. With
     * fast load on (the default) the whole chapter is one TextView.
     */
    private static int lineTop(ChapterFragment reading, int index) {
        TextView textView = (TextView) reading.main.getChildAt(0);
        Layout layout = textView.getLayout();
        // Adds main's top and the TextView's top to the line's top within its layout; the search
        // tests expect exactly this value as scrollY once a match is brought to the top. topLine
        // takes the same offsets off again.
        return reading.main.getTop() + textView.getTop() + layout.getLineTop(layout.getLineForOffset(index));
    }

    /**
     * Scrolls to verse 5, below the picture, which shows when the chapter list opens Genesis 1.
     */
    private static void scrollToVerse5(final ChapterFragment reading) throws Exception {
        // The picture loads in the background.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Offsets are measured only once the picture has a height, since its layout moves
                // where the text lines lie.
                return reading.image.getHeight() > 0;
            }
        });
        reading.scrollView.scrollTo(0, lineTop(reading, text(reading).indexOf(VERSE_5)));
        // With the large text verse 5 is far enough down that the view really scrolls.
        assertTrue(reading.scrollView.getScrollY() > 0);
    }

    /**
     * The text of the line at the top of the screen.
     */
    private static String topLine(ChapterFragment reading) {
        TextView textView = (TextView) reading.main.getChildAt(0);
        Layout layout = textView.getLayout();
        // Turns scrollY back into a height inside the TextView's layout by taking off the offsets
        // that lineTop adds, then returns the joined text from the start of that line onward.
        int line = layout.getLineForVertical(reading.scrollView.getScrollY() - reading.main.getTop() - textView.getTop());
        return text(reading).substring(layout.getLineStart(line));
    }

    @Test
    public void aChapterReadBeforeOpensStraightAtItsVerseWithItsTitle() throws Exception {
        ActivityController<ChapterFragment_> controller = openGenesis();
        scrollToVerse5(controller.get());
        // The screen is paused and stopped before the second visit, which must then find verse 5
        // at the top.
        controller.pause().stop();

        bibleButton(R.id.oldbookbutton).performClick();
        // This time the same button leads straight to the reading screen, with no chapter list in
        // between.
        ChapterFragment_ reading = loaded(startNext(main, ChapterFragment_.class)).get();
        assertTrue(text(reading).startsWith("1 В начале"));
        assertEquals("Бытие, глава 1", reading.getSupportActionBar().getTitle());
        assertTrue(topLine(reading).startsWith(VERSE_5));
    }

    @Test
    public void dictionaryOpensTheVocabularyWithoutAChapterList() throws Exception {
        bibleButton(R.id.vocabbutton).performClick();
        ChapterFragment_ reading = loaded(startNext(main, ChapterFragment_.class)).get();
        assertTrue(text(reading).startsWith("Алчущий"));
        assertEquals("Словарь", reading.getSupportActionBar().getTitle());
        // The dictionary has no picture.
        assertEquals(View.GONE, reading.findViewById(R.id.image).getVisibility());

        // The vocabulary belongs to no book, so the chapter list item does nothing.
        reading.onOptionsItemSelected(menu(reading).findItem(R.id.content_menu));
        // Nothing is started, so there is no next activity.
        assertNull(shadowOf(reading).getNextStartedActivity());
    }

    @Test
    public void searchKeepsTheCaseAndScrollsToEachNextMatchBelowTheFirstScreen() throws Exception {
        ChapterFragment_ reading = openGenesis().get();
        TextView textView = (TextView) reading.main.getChildAt(0);
        String text = text(reading);
        // Adding 5 skips "стал " and lands on the "свет" after it in verse 3.
        int match3 = text.indexOf("стал свет") + 5;
        // Adding 15 skips the 15 characters of "4 И увидел Бог " and lands on "свет".
        int match4 = text.indexOf("4 И увидел Бог свет") + 15;
        SearchView search = (SearchView) menu(reading).findItem(R.id.action_search).getActionView();

        // Typing and submitting move on twice: to the second match of verse 3.
        search.setQuery("Свет", true);
        idle();
        // "Свет" matches the lowercase "свет"; the shown text stays as it was, and only a span
        // marks the match.
        assertEquals(text, textView.getText().toString());
        assertEquals(match3, yellowStart(textView));
        assertEquals(lineTop(reading, match3), reading.scrollView.getScrollY());
        // The match is scrolled to the top and lies more than one screen below the start.
        assertTrue(reading.scrollView.getScrollY() > reading.scrollView.getHeight());

        // The next submit moves on to verse 4.
        search.setQuery("Свет", true);
        idle();
        assertEquals(match4, yellowStart(textView));
        assertEquals(lineTop(reading, match4), reading.scrollView.getScrollY());

        // Verse 4's second match, verse 5's, past the last one, then verse 3's first again.
        for (int k = 0; k < 4; k++) {
            search.setQuery("Свет", true);
            idle();
        }
        // Having wrapped round, the highlight is back on the first "свет" of the chapter, verse
        // 3's first match.
        assertEquals(text.indexOf("свет"), yellowStart(textView));
    }

    @Test
    public void searchWithoutFastLoadMovesOnToTheFirstMatchOfTheNextVerse() throws Exception {
        // Fast load off puts each verse into its own TextView.
        PreferenceManager.getDefaultSharedPreferences(Me.context).edit().putBoolean("fastLoad", false).commit();
        ChapterFragment_ reading = openGenesis().get();
        SearchView search = (SearchView) menu(reading).findItem(R.id.action_search).getActionView();

        // Typing and submitting: verse 3's second match; the next submit: verse 4's first.
        search.setQuery("Свет", true);
        idle();
        search.setQuery("Свет", true);
        idle();
        // Child 3 is verse 4's TextView, and 15 is where "свет" starts after "4 И увидел Бог ",
        // counted within that verse alone.
        assertEquals(15, yellowStart((TextView) reading.main.getChildAt(3)));
    }

    /**
     * Returns the start of the first yellow BackgroundColorSpan, or -1 when no span is yellow.
     */
    private static int yellowStart(TextView textView) {
        Spanned text = (Spanned) textView.getText();
        for (BackgroundColorSpan span : text.getSpans(0, text.length(), BackgroundColorSpan.class)) {
            if (span.getBackgroundColor() == Color.YELLOW) {
                return text.getSpanStart(span);
            }
        }
        return -1;
    }

    @Test
    public void aBookmarkIsListedAndReopensTheChapterAtItsVerse() throws Exception {
        ActivityController<ChapterFragment_> controller = openGenesis();
        ChapterFragment_ reading = controller.get();
        scrollToVerse5(reading);
        // Item 0 of the context menu bookmarks the current position.
        contextMenu(reading, 0);
        // The pressed text gets its look back once the menu closes.
        assertEquals(Color.WHITE, ((ColorDrawable) reading.main.getChildAt(0).getBackground()).getColor());

        // Read on, then open the bookmarks: the bookmark's own position wins over the last one.
        reading.scrollView.scrollTo(0, 100);
        // The bookmarks list is opened from the reading screen's menu, and the screen is stopped
        // before the list is read.
        reading.onOptionsItemSelected(menu(reading).findItem(R.id.bookmark_menu));
        controller.pause().stop();
        BookmarksListActivity_ bookmarks = startNext(reading, BookmarksListActivity_.class).get();
        ListView list = (ListView) bookmarks.findViewById(R.id.list);
        // Exactly one bookmark, titled with the chapter and showing the chapter's opening text.
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("Бытие, глава 1", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertTrue(((TextView) row.findViewById(android.R.id.text2)).getText().toString().startsWith("1 В начале"));

        clickRow(list, 0);
        ChapterFragment_ reopened = loaded(startNext(bookmarks, ChapterFragment_.class)).get();
        assertEquals("Бытие, глава 1", reopened.getSupportActionBar().getTitle());
        // Reopened at verse 5, not at the scroll of 100 that was last seen.
        assertTrue(topLine(reopened).startsWith(VERSE_5));
    }

    @Test
    public void shareStartsAChooserWithThePressedText() throws Exception {
        ChapterFragment_ reading = openGenesis().get();
        // Item 1 shares the pressed TextView, which with fast load on holds the whole chapter.
        contextMenu(reading, 1);

        Intent chooser = shadowOf(reading).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text begins with a quote mark before the verse.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("'1 В начале сотворил Бог"));
    }

    @Test
    public void menuScrollsUpAndOpensTheChapterList() throws Exception {
        ChapterFragment_ reading = openGenesis().get();
        MenuBuilder menu = menu(reading);
        reading.scrollView.scrollTo(0, 500);

        // The up item scrolls back to the top; idle lets that scroll run before it is checked.
        reading.onOptionsItemSelected(menu.findItem(R.id.up_menu));
        idle();
        assertEquals(0, reading.scrollView.getScrollY());

        reading.onOptionsItemSelected(menu.findItem(R.id.content_menu));
        Intent intent = shadowOf(reading).getNextStartedActivity();
        assertEquals(ChaptersActivity_.class.getName(), intent.getComponent().getClassName());
        // The chapter list is opened for the shown chapter's book, "old" for Genesis.
        assertEquals("old", intent.getStringExtra("book"));
    }
}

/*
 * Displays one chapter as TextViews inside a scroll view, lets the reader search, bookmark and
 * share passages, and keeps the reading position. initPage runs on first layout and on every new
 * intent: it copies the Chapter extra into fields, shows a blocking progress dialog, clears the
 * container, resets the search cursor and asks OpenFileBGTask to load the file. restoreBookmark
 * closes the dialog and scrolls to a requested or saved position. The saved positions are a JSON
 * map from file to scroll Y in preferences. onStop writes that map back, together with the last
 * file and title per book that BibleFragment reads.
 */
package com.jalmelin.fragments;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmelin.AnalyticUtils;
import com.jalmelin.activity.BookmarksListActivity_;
import com.jalmelin.activity.OpenFileBGTask;
import com.jalmelin.lite.pch.Bookmark;
import com.jalmelin.lite.pch.ChaptersActivity_;
import com.jalmelin.lite.pch.Me;
import com.jalmelin.lite.pch.R;
import com.jalmelin.parser.Chapter;
import com.jalmelin.settings.Preference_;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.NonConfigurationInstance;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.chapter_activity)
@OptionsMenu(R.menu.chapter_menu)
@TargetApi(Build.VERSION_CODES.FROYO)
public class ChapterFragment extends ActionBarActivity {
    /**
     * Log tag.
     */
    private static final String TAG = "ChapterActivity.class";
    /**
     * Text of the TextView long-pressed for the context menu, later used for the bookmark or share
     * action.
     */
    String bookMarkText;
    TextView bookMarkTextView;

    @ViewById
    public LinearLayout main;
    @ViewById
    LinearLayout backView;

    @Extra("chapter")
    Chapter chapter;

    private String title;
    private String file;
    private String book;
    private Boolean fromWeb;
    /**
     * A nonzero value takes priority over the saved position in restoreBookmark.
     */
    private int scrollToY;
    private ProgressDialog mProgressDialog;

    @Pref
    Preference_ preference;

    @ViewById
    public ScrollView scrollView;
    @ViewById
    TextView editText;
    @ViewById
    ImageView image;
    LinearLayout searchLinearLayout;
    SharedPreferences preferences;

    /**
     * AndroidAnnotations keeps this bean across configuration changes, so a load already running
     * survives rotation.
     */
    @Bean
    @NonConfigurationInstance
    OpenFileBGTask task;

    /**
     * The last position scrolled to by restoreBookmark.
     */
    private int y;

    public Chapter getChapter() {
        return chapter;
    }

    @AfterViews
    public void init() {
        this.initPage(chapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // An intent without the extra reloads the chapter that is already held.
        if (intent.hasExtra("chapter")) {
            chapter = (Chapter) intent.getSerializableExtra("chapter");
        }

        this.initPage(chapter);
    }

    /**
     * Dialog id passed to showDialog, onCreateDialog and dismissDialog.
     */
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

    private void initPage(Chapter chapter) {
        this.title = chapter.getName();
        this.file = chapter.getFile();
        this.book = chapter.getBook();
        this.fromWeb = chapter.getFromWeb();
        this.scrollToY = chapter.getScrollToY();

        Log.d(TAG, "init(): file " + file + " book " + book + " title " + title + " fromWb " + fromWeb);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        showProgress();
        initView();

        // Defaults to true when the setting has never been saved.
        boolean fastLoad = preferences.getBoolean("fastLoad", true);
        AnalyticUtils.trackSettings("fastLoad " + fastLoad);
        // Views from any previous chapter are removed before the task adds the new text.
        main.removeAllViews();
        // A new text is searched from its top.
        i = start = 0;
        task.openFile(fastLoad);
    }

    @UiThread
    public void showProgress() {
        showDialog(DIALOG_DOWNLOAD_PROGRESS);
    }

    public void initView() {
        initTitle();
        Me.initViewColor(backView);
    }

    /**
     * These are the search cursor: the child index and the offset inside it. They persist between
     * calls, so each call resumes after the previous match, until the search passes the last view
     * or a text is loaded.
     */
    private int i = 0;
    private int start = 0;

    /**
     * Moves to the next match after the cursor, then highlights it and scrolls to it. For example,
     * if view 2 holds the query at offsets 10 and 50, the first call sets start to 10 plus the
     * query length, the second call finds offset 50, and the third call moves on to view 3 from
     * offset 0.
     */
    public void findAndHightlightAndScroll(String s) {
        int textViewCount = main.getChildCount();
        // The text is searched lower-cased, so the query is too.
        s = s.toLowerCase();
        // A query made only of spaces does nothing, but the untrimmed query is what gets searched.
        if (s.trim().length() >= 1) {
            while (i < textViewCount) {
                View view = main.getChildAt(i);
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    String orginText = tv.getText().toString().toLowerCase();

                    if (orginText.indexOf(s, start) != -1) {
                        int indexOfSubString = orginText.indexOf(s, start);
                        start = indexOfSubString + s.length();
                        // The scroll target is the view's top plus the top of the line that
                        // contains the match. Posting it lets the scroll run after any pending
                        // layout.
                        postScroll(0, view.getTop() + tv.getLayout().getLineTop(tv.getLayout().getLineForOffset(indexOfSubString)));
                        // Highlights the span of the original text, which keeps any spans already
                        // applied to it.
                        tv.setText(Me.highlightSelectedText(tv.getText(), s, indexOfSubString, Color.YELLOW));
                        break;
                    }
                }

                // The next view is searched from its beginning.
                start = 0;
                i++;
            }
            // Past the last view, the next search starts again from the top.
            if (i >= textViewCount) {
                i = 0;
            }
        }
    }

    /**
     * Re-highlights every TextView for the query. It passes plain String text, so spans set by
     * earlier calls are not carried over.
     */
    private void findAndHightlight(String newText) {
        int textViewCount = main.getChildCount();

        for (int i = 0; i < textViewCount; i++) {
            View view = main.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                String orginText = tv.getText().toString();
                tv.setText(Me.highlightSelectedText(orginText, newText));
            }
        }
    }

    /**
     * When the chapter has no name, the title falls back to the title stored for that book, and
     * otherwise to the app name.
     */
    private void initTitle() {
        if ("NEW".equalsIgnoreCase(book)) {
            this.getSupportActionBar().setTitle(title == null ? (title = preference.lastNewBookTitle().getOr(getString(R.string.app_name))) : title);
        }

        if ("OLD".equalsIgnoreCase(book)) {
            this.getSupportActionBar().setTitle(title == null ? (title = preference.lastOldBookTitle().getOr(getString(R.string.app_name))) : title);
        } else {
            this.getSupportActionBar().setTitle(title == null ? getString(R.string.app_name) : title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        switch (item.getItemId()) {
            case R.id.up_menu:
                AnalyticUtils.trackEvent("menu action scrollUp");

                postScroll(0, 0);
                break;
            case R.id.content_menu:

                // Chapters opened without a book, such as the vocabulary text, have no chapter
                // list to show.
                if (book != null) {
                    AnalyticUtils.trackEvent("menu action chapters");

                    Intent intent = new Intent(this, ChaptersActivity_.class);
                    intent.putExtra("book", book);
                    startActivity(intent);
                }
                break;
            case R.id.bookmark_menu:
                AnalyticUtils.trackEvent("menu action bookmarks");

                item.setIntent(new Intent(this, BookmarksListActivity_.class));
                startActivity(item.getIntent());

                break;
            default:
                // Returning false lets the system handle menu items not listed here.
                res = false;
        }
        return res;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // SearchView is wired up only from Honeycomb on; on older versions the menu is created
        // without a search listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
            search.setSearchableInfo(manager.getSearchableInfo(this.getComponentName()));

            SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Highlighting every match first and then moving the cursor makes the current
                    // match the last highlight applied.
                    findAndHightlight(newText);
                    findAndHightlightAndScroll(newText);

                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    findAndHightlight(query);
                    findAndHightlightAndScroll(query);
                    AnalyticUtils.trackEvent("menu action search");
                    return true;
                }
            };

            if (null != search) {
                search.setSearchableInfo(manager.getSearchableInfo(this.getComponentName()));
                search.setIconifiedByDefault(true);
                search.setOnQueryTextListener(textChangeListener);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Assumes the view registered for the context menu is a TextView. It is grayed until the
        // menu closes.
        bookMarkTextView = (TextView) v;
        bookMarkText = bookMarkTextView.getText().toString();
        bookMarkTextView.setBackgroundColor(Color.LTGRAY);

        // Ids 0 and 1 are the cases handled in onContextItemSelected.
        menu.add(0, 0, 0, getString(R.string.add_to_bookmarks_contextmenu));
        menu.add(0, 1, 0, getString(R.string.share_contextmenu));
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);

        if (bookMarkTextView != null) {
            Me.initTextView(bookMarkTextView);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem aItem) {
        boolean res = true;

        switch (aItem.getItemId()) {
            case 0:
                AnalyticUtils.trackEvent("context menu action addToBookmarks");

                SQLiteDatabase db = Me.getDb(Me.BOOKMARKSDB);
                ContentValues cv = new ContentValues();
                // Each bookmark is one row holding a Gson JSON object with the chapter fields, the
                // pressed text and the current scroll Y.
                cv.put("BOOKMARK", new Gson().toJson(new Bookmark(title, book, file, bookMarkText, fromWeb, scrollView.getScrollY())));

                db.insert("BOOKMARKS_TABLE", null, cv);
                break;
            case 1:
                AnalyticUtils.trackEvent("context menu action shareApp");

                // The selected text is wrapped in single quotes before sharing.
                Me.shareApp(this, String.format("'%s'", bookMarkText));
                break;
            default:
                res = super.onContextItemSelected(aItem);
        }
        return res;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.initView();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The map is null when the saved JSON was the literal null; in that case the positions are
        // saved as null.
        if (lastPosition != null && lastPosition.containsKey(file)) {
            lastPosition.remove(file);
        }

        if (lastPosition != null) {
            lastPosition.put(file, (double) scrollView.getScrollY());
        }

        preference.bookmarks().put(new Gson().toJson(lastPosition));

        // These are the keys that BibleFragment reads to reopen the last chapter of each book.
        if ("NEW".equalsIgnoreCase(book)) {
            preference.lastNewBookCh().put(file);
            preference.lastNewBookTitle().put(title);
        }

        if ("OLD".equalsIgnoreCase(book)) {
            preference.lastOldBookCh().put(file);
            preference.lastOldBookTitle().put(title);
        }
    }

    private void postScroll(final int x, final int y) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(x, y);
            }
        });
    }

    public void postScrollBy(final int x, final int y) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollBy(x, y);
            }
        });
    }

    /**
     * Maps a file name to its saved scroll Y. restoreBookmark replaces it with the map parsed from
     * preferences, and onStop saves it back.
     */
    private HashMap<String, Double> lastPosition = new HashMap<String, Double>();

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS:
                // The spinner cannot be cancelled, so it stays up until restoreBookmark dismisses
                // it. Other ids return null.
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Пожалуйста подождите...");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                dialog = mProgressDialog;
        }
        return dialog;
    }

    @UiThread
    public void restoreBookmark() {

        // dismissDialog is called only if the dialog was actually created.
        if (mProgressDialog != null) {
            dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
        }

        String bookmarks = preference.bookmarks().getOr("");
        if (bookmarks.length() > 0) {
            // Gson reads JSON numbers in an untyped map as Double, which is why positions are
            // stored as doubles in onStop.
            lastPosition = new Gson().fromJson(bookmarks, HashMap.class);
            Double lastPos = null;
            if (lastPosition != null) {
                lastPos = lastPosition.get(file);
            }

            if (lastPos != null) {
                // For example, with scrollToY 0 and a saved 350.0 the view scrolls to 350, while
                // scrollToY 120 scrolls to 120 whatever is saved. With no saved entry for the file
                // there is no scroll at all, even if scrollToY is set.
                y = scrollToY != 0 ? scrollToY : (int) (double) lastPos;

                postScroll(0, y);
            }
        }
    }
}

/*
 * Lists stored bookmarks and opens the bookmarked chapter on tap. init reads every row of the
 * bookmarks table, turns each row's JSON column into a Bookmark and shows them in a two-line list.
 * bookmarkClick copies a Bookmark's fields into a new Chapter and starts ChapterFragment_ with it
 * as the "chapter" extra.
 */
package com.jalmelin.activity;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmelin.db.DbOpenHelper;
import com.jalmelin.fragments.ChapterFragment_;
import com.jalmelin.lite.pch.Bookmark;
import com.jalmelin.lite.pch.Me;
import com.jalmelin.lite.pch.R;
import com.jalmelin.parser.Chapter;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * Lists the stored bookmarks; a tap opens the chapter at the bookmarked place.
 */
@EActivity(R.layout.chapters_activity)
public class BookmarksListActivity extends ActionBarActivity {

    @ViewById
    ListView list;

    @AfterViews
    void init() {
        ArrayList<Bookmark> bookmarks = new ArrayList<Bookmark>();
        // Passing null for columns, selection and ordering returns every row of the table in
        // whatever order the database yields.
        Cursor cursor = Me.getDb(Me.BOOKMARKSDB).query(DbOpenHelper.TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            bookmarks.add(new Gson().fromJson(cursor.getString(cursor.getColumnIndexOrThrow(DbOpenHelper.BOOKMARK)), Bookmark.class));
        }
        cursor.close();

        // simple_list_item_2 supplies text1 and text2; getView replaces the default toString text
        // on text1 with the title and fills text2 with the bookmark's text.
        list.setAdapter(new ArrayAdapter<Bookmark>(this, android.R.layout.simple_list_item_2, android.R.id.text1, bookmarks) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
                ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getText());
                return view;
            }
        });
    }

    @ItemClick(R.id.list)
    void bookmarkClick(Bookmark bookmark) {
        Chapter chapter = new Chapter();
        chapter.setFile(bookmark.getFile());
        chapter.setBook(bookmark.getBook());
        chapter.setName(bookmark.getTitle());
        chapter.setFromWeb(bookmark.getFromWeb());
        // The bookmark's saved vertical scroll offset is handed to the chapter as its scroll
        // target.
        chapter.setScrollToY(bookmark.getScrollY());

        Intent intent = new Intent(this, ChapterFragment_.class);
        // The key matches CHAPTER_EXTRA in ChapterFragment_, whose injectExtras_ reads the Chapter
        // back as a Serializable.
        intent.putExtra("chapter", chapter);
        startActivity(intent);
    }
}

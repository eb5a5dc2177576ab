/*
 * Shows the book-choice screen. Each of the two book buttons reopens the chapter last read in that
 * book, or opens the chapter list for that book when no chapter is stored. A third button opens a
 * vocabulary text. The last chapter file for each book comes from preferences that ChapterFragment
 * writes in onStop, so the two screens share that state.
 */
package com.jalmelin.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalmelin.AnalyticUtils;
import com.jalmelin.lite.pch.ChaptersActivity_;
import com.jalmelin.lite.pch.R;
import com.jalmelin.parser.Chapter;
import com.jalmelin.settings.Preference_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.books_activity)
public class BibleFragment extends Fragment implements ITitle {

    @StringRes(R.string.bible_title)
    String title;
    @StringRes
    String OLD;
    @StringRes
    String NEW;
    @Pref
    Preference_ preference;

    @Click(R.id.oldbookbutton)
    public void oldBookAction(View view) {
        AnalyticUtils.trackEvent("old book");

        // An empty string is the fallback when no chapter of this book has been stored yet; it
        // makes checkLastBook return false, so the chapter list opens instead.
        if (!checkLastBook(OLD, preference.lastOldBookCh().getOr(""))) {
            Intent intent = new Intent(getActivity(), ChaptersActivity_.class);
            intent.putExtra("book", OLD);
            startActivity(intent);
        }
    }

    @Click(R.id.vocabbutton)
    public void vocabButtonAction(View view) {
        AnalyticUtils.trackEvent("vocab book");

        // This chapter gets no book, so ChapterFragment shows the app name as its title and its
        // chapter-list menu action does nothing.
        Chapter chapter = new Chapter();
        chapter.setFile("vocab.txt");
        chapter.setName(getString(R.string.vocabl));

        Intent intent = new Intent(getActivity(), ChapterFragment_.class);
        intent.putExtra("chapter", chapter);
        startActivity(intent);
    }

    @Click(R.id.newbookbutton)
    public void newBookAction(View view) {
        AnalyticUtils.trackEvent("new book");

        if (!checkLastBook(NEW, preference.lastNewBookCh().getOr(""))) {
            Intent intent = new Intent(getActivity(), ChaptersActivity_.class);
            intent.putExtra("book", NEW);
            startActivity(intent);
        }
    }

    /**
     * Returns true only after it has already started the chapter screen, which tells the caller
     * not to open the list as well. An empty file name means nothing is stored, and nothing is
     * started.
     */
    private boolean checkLastBook(String bookName, String file) {
        boolean res = false;
        if (!"".equals(file)) {
            Chapter chapter = new Chapter();
            chapter.setFile(file);
            chapter.setBook(bookName);
            chapter.setFromWeb(false);
            chapter.setImageName("");
            Intent intent = new Intent(getActivity(), ChapterFragment_.class);
            intent.putExtra("chapter", chapter);
            startActivity(intent);
            res = true;
        }

        return res;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

}

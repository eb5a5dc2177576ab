/*
 * Loads a chapter's text for ChapterFragment off the UI thread and then builds its views. openFile
 * reads the whole chapter file through BibleResource on a background thread and passes the text,
 * or null after an IOException, to showText. On the UI thread, showText adds TextViews to the
 * fragment's main layout, shows or hides the chapter image and finally asks the fragment to
 * restore its bookmark.
 */
package com.jalmelin.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmelin.fragments.ChapterFragment;
import com.jalmelin.lite.pch.Me;
import com.jalmelin.lite.pch.R;
import com.jalmelin.parser.BibleResource;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

/**
 * Reads the chapter's text off the UI thread and puts it into the reading screen: the whole text
 * in one TextView with fast load, otherwise one TextView per line.
 */
@EBean
public class OpenFileBGTask {

    private static final String TAG = OpenFileBGTask.class.getSimpleName();

    @RootContext
    ChapterFragment activity;

    @Background
    public void openFile(boolean fastLoad) {
        String text = null;
        try {
            // On failure text stays null; showText then adds no lines but still handles the image
            // and the bookmark.
            text = new BibleResource(activity, activity.getChapter().getFile()).getAll();
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }
        showText(text, fastLoad);
    }

    @UiThread
    void showText(String text, boolean fastLoad) {
        if (text != null) {
            // Fast load puts the whole text into one TextView; otherwise each newline-separated
            // line gets its own, e.g. "a\nb\nc" gives three views.
            for (String line : fastLoad ? new String[]{text} : text.split("\n")) {
                TextView textView = new TextView(activity);
                textView.setText(line);
                Me.initTextView(textView);
                activity.registerForContextMenu(textView);
                if (Me.getScrollByTab()) {
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Scrolls down by the scroll view's own height, one screenful per tap.
                            activity.postScrollBy(0, activity.scrollView.getHeight());
                        }
                    });
                }
                activity.main.addView(textView);
            }
        }

        ImageView image = (ImageView) activity.findViewById(R.id.image);
        String imageName = activity.getChapter().getImageName();
        if (TextUtils.isEmpty(imageName)) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("assets://" + imageName, image);
        }
        // Comes last so the scroll position is restored after all text views are in place.
        activity.restoreBookmark();
    }
}

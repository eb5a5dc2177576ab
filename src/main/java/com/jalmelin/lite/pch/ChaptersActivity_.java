/*
 * Wraps ChaptersActivity so that AndroidAnnotations injects the preference and the book extra,
 * then binds the list and runs init(). onCreate installs this activity's notifier, creates the
 * preference, registers the activity as a listener and reads the book extra, then runs the
 * parent's onCreate. It restores the previous notifier and finally sets chapters_activity. Every
 * setContentView overload fires the notifier, so each call rebinds list, rewires its click handler
 * and runs init() again. IntentBuilder_ builds intents carrying the book extra and starts the
 * activity from a support fragment, an activity or another context.
 */
package com.jalmelin.lite.pch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import com.jalmelin.lite.pch.R.layout;
import com.jalmelin.settings.Preference_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChaptersActivity_
    extends ChaptersActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The same key is used by injectExtras_ when reading and by the builder's book() when writing.
     */
    public final static String BOOK_EXTRA = "book";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This comes after the notifier swap is undone, but the listener was already registered in
        // onViewChangedNotifier_, and the setContentView overrides notify that field directly.
        setContentView(layout.chapters_activity);
    }

    private void init_(Bundle savedInstanceState) {
        preference = new Preference_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so book is already set when the parent's onCreate reads it.
        injectExtras_();
    }

    /**
     * Written by hand: since API 26 Activity.findViewById is generic, so it no longer implements
     * HasViews.findViewById by itself.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChaptersActivity_.IntentBuilder_ intent(Context context) {
        return new ChaptersActivity_.IntentBuilder_(context);
    }

    public static ChaptersActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ChaptersActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list = ((ListView) hasViews.findViewById(com.jalmelin.lite.pch.R.id.list));
        // Without a list in the layout, no click handler is wired, but init() is still called.
        if (list!= null) {
            list.setOnItemClickListener(new OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the row position is passed on to itemClick.
                    ChaptersActivity_.this.itemClick(position);
                }

            }
            );
        }
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // If the key is missing, book keeps its value; if the key is present with a null
            // value, book becomes null.
            if (extras_.containsKey(BOOK_EXTRA)) {
                book = extras_.getString(BOOK_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent updates book but does not rebind the views or call init().
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChaptersActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChaptersActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, since its activity is the context the intent is built
            // from.
            super(fragment.getActivity(), ChaptersActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // Started through the fragment, so the result comes back to that fragment's
                // onActivityResult.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    // A context that is not an activity cannot receive a result, so requestCode is
                    // dropped.
                    context.startActivity(intent);
                }
            }
        }

        public ChaptersActivity_.IntentBuilder_ book(String book) {
            // The value is stored under BOOK_EXTRA, where injectExtras_ reads it.
            return super.extra(BOOK_EXTRA, book);
        }

    }

}

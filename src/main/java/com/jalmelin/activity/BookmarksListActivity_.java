/*
 * Subclass of BookmarksListActivity that binds its list and click handling. onCreate registers
 * this object on its own notifier while the superclass onCreate runs, then sets the
 * chapters_activity layout. Every setContentView overload notifies, so onViewChanged finds the
 * ListView, attaches an item-click listener that forwards the tapped Bookmark to bookmarkClick,
 * and calls init to fill the list. IntentBuilder_ starts this class from a Context or a support
 * Fragment.
 */
package com.jalmelin.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import com.jalmelin.lite.pch.Bookmark;
import com.jalmelin.lite.pch.R.layout;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookmarksListActivity_
    extends BookmarksListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier lets init_ register on it; the previous notifier is
        // put back right after the superclass onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Reuses the chapters layout; its list view must have the id list for onViewChanged to
        // bind it.
        setContentView(layout.chapters_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static BookmarksListActivity_.IntentBuilder_ intent(Context context) {
        return new BookmarksListActivity_.IntentBuilder_(context);
    }

    public static BookmarksListActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new BookmarksListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 only, a non-repeated Back key calls onBackPressed; super.onKeyDown still
        // runs afterwards.
        if (((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list = ((ListView) hasViews.findViewById(com.jalmelin.lite.pch.R.id.list));
        // The listener is attached only when the layout has a view with that id.
        if (list!= null) {
            list.setOnItemClickListener(new OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter's items are Bookmark objects, so the cast holds for the adapter
                    // that init installs on this list.
                    BookmarksListActivity_.this.bookmarkClick(((Bookmark) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        // init runs after the listener is set and installs the adapter on the same list.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BookmarksListActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BookmarksListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BookmarksListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Results go back to the fragment when the builder was made from one, otherwise to the
            // Activity context; any other context starts the activity without a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        }

    }

}

/*
 * Wraps ChaptersFragment so that AndroidAnnotations binds its fields and views at the right
 * lifecycle points. onCreate installs this fragment's notifier, creates the preference, registers
 * the fragment as a view listener and restores title and book from the saved Bundle, all before
 * the parent's onCreate runs. onCreateView keeps the root view, falling back to chapters_activity.
 * onViewCreated then fires the notifier, which calls onViewChanged to bind list and run init().
 * findViewById searches only the kept root, so it returns null before onCreateView and after
 * onDestroyView.
 */
package com.jalmelin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.jalmelin.lite.pch.R.layout;
import com.jalmelin.settings.Preference_;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChaptersFragment_
    extends com.jalmelin.fragments.ChaptersFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ goes to whichever notifier is current, so this
        // fragment's notifier is swapped in first; the previous one is put back afterwards so that
        // later registrations elsewhere are not captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent returns null when it builds no view itself; in that case chapters_activity is
        // inflated unattached, and the fragment manager adds it to container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(layout.chapters_activity, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that findViewById cannot hand out views from a destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        preference = new Preference_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so title and book already hold their restored values when
        // the parent's onCreate reads them; the keys must match onSaveInstanceState.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires on every view creation, for example when the fragment returns from the back stack,
        // so list is rebound and init() runs again each time.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChaptersFragment_.FragmentBuilder_ builder() {
        return new ChaptersFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // list is null if the layout has no R.id.list, and init() still runs.
        list = ((ListView) hasViews.findViewById(com.jalmelin.lite.pch.R.id.list));
        init();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        bundle_.putString("title", title);
        bundle_.putString("book", book);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        title = savedInstanceState.getString("title");
        book = savedInstanceState.getString("book");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ChaptersFragment_.FragmentBuilder_, com.jalmelin.fragments.ChaptersFragment>
    {


        @Override
        public com.jalmelin.fragments.ChaptersFragment build() {
            ChaptersFragment_ fragment_ = new ChaptersFragment_();
            // args holds whatever the builder collected, which becomes the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

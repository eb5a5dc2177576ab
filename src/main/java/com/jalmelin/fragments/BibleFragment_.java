/*
 * Subclass of BibleFragment that injects its resources and binds its buttons. onCreate registers
 * this object on its own notifier and, in init_, creates the Preference_ helper and reads the
 * title and OLD/NEW strings. onCreateView inflates books_activity when the superclass returns no
 * view, and onViewCreated notifies so that onViewChanged attaches click listeners for the
 * new-book, vocabulary and old-book buttons. findViewById searches the inflated view and returns
 * null between onDestroyView and the next onCreateView. FragmentBuilder_ creates instances
 * carrying the builder's arguments.
 */
package com.jalmelin.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import com.jalmelin.lite.pch.R.layout;
import com.jalmelin.lite.pch.R.string;
import com.jalmelin.settings.Preference_;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BibleFragment_
    extends com.jalmelin.fragments.BibleFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lets the fragment serve as a HasViews for the notifier, resolving ids within its own content
     * view.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; the layout is inflated only when it returns
        // null, with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(layout.books_activity, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass call so findViewById returns null instead of views from a
        // destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() must be non-null here, which holds in onCreate since the fragment is
        // attached by then.
        preference = new Preference_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        title = resources_.getString(string.bible_title);
        OLD = resources_.getString(string.OLD);
        NEW = resources_.getString(string.NEW);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BibleFragment_.FragmentBuilder_ builder() {
        return new BibleFragment_.FragmentBuilder_();
    }

    /**
     * Each button is wired only if present in the layout, so a layout missing one leaves it
     * without a handler; no init method is called for this fragment.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        {
            View view = hasViews.findViewById(com.jalmelin.lite.pch.R.id.newbookbutton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BibleFragment_.this.newBookAction(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(com.jalmelin.lite.pch.R.id.vocabbutton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BibleFragment_.this.vocabButtonAction(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(com.jalmelin.lite.pch.R.id.oldbookbutton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BibleFragment_.this.oldBookAction(view);
                    }

                }
                );
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BibleFragment_.FragmentBuilder_, com.jalmelin.fragments.BibleFragment>
    {


        @Override
        public com.jalmelin.fragments.BibleFragment build() {
            BibleFragment_ fragment_ = new BibleFragment_();
            // args holds whatever was set through the builder; it becomes the fragment's arguments
            // before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

/*
 * Subclass of CalendarFragment that injects its title and binds its calendar views. onCreate
 * registers this object on a private notifier and reads the calendar title string. onCreateView
 * inflates the calendar layout unless the superclass supplies a view, and onViewCreated triggers
 * onViewChanged, which binds the description TextView, the month GridView and the TextSwitcher
 * title, wires the previous and next month buttons, and then calls init. findViewById searches
 * only the current content view and yields null once that view is destroyed.
 */
package com.jalmelin.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import com.jalmelin.lite.pch.R.layout;
import com.jalmelin.lite.pch.R.string;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalendarFragment_
    extends com.jalmelin.fragments.CalendarFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ targets this instance's notifier because of the swap; the prior
        // notifier is restored after the superclass onCreate.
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
        if (contentView_ == null) {
            // Inflated against the container for its layout parameters but not attached, as the
            // fragment manager adds the returned view.
            contentView_ = inflater.inflate(layout.calendar, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulled first so lookups after the view is destroyed return null rather than stale views.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        // Resources come through getActivity(), so the fragment must already be attached when
        // onCreate runs, as the fragment lifecycle ensures.
        title = resources_.getString(string.calendar_title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CalendarFragment_.FragmentBuilder_ builder() {
        return new CalendarFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        description = ((TextView) hasViews.findViewById(com.jalmelin.lite.pch.R.id.description));
        gridviewC = ((GridView) hasViews.findViewById(com.jalmelin.lite.pch.R.id.gridviewC));
        // The title switcher carries the layout id calendar_title.
        titleC = ((TextSwitcher) hasViews.findViewById(com.jalmelin.lite.pch.R.id.calendar_title));
        {
            View view = hasViews.findViewById(com.jalmelin.lite.pch.R.id.previous_month_btn);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CalendarFragment_.this.onClickPrevious();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(com.jalmelin.lite.pch.R.id.next_month_btn);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CalendarFragment_.this.onClickNext();
                    }

                }
                );
            }
        }
        // init runs last, after all three views and both month buttons are bound.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CalendarFragment_.FragmentBuilder_, com.jalmelin.fragments.CalendarFragment>
    {


        @Override
        public com.jalmelin.fragments.CalendarFragment build() {
            CalendarFragment_ fragment_ = new CalendarFragment_();
            // Builder arguments are set on the new instance before it is handed back.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

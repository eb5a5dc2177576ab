/*
 * Binds the three view fields of AlarmFragment's ViewHolder to the row's views with ids timerView,
 * textView and switchView, and clears them on reset. ButterKnife.inject in ViewHolder finds this
 * class by its name, and findRequiredView fails with the given field description when a view is
 * missing.
 */
package com.jalmelin.fragments.alarm;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gc.materialdesign.views.Switch;
import com.jalmelin.lite.pch.R;

public class AlarmFragment$AlarmAdapter$ViewHolder$$ViewInjector<T extends AlarmFragment.AlarmAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.timerView, "field 'timerView'");
    target.timerView = finder.castView(view, R.id.timerView, "field 'timerView'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.switchView, "field 'switchView'");
    target.switchView = finder.castView(view, R.id.switchView, "field 'switchView'");
  }

  @Override public void reset(T target) {
    target.timerView = null;
    target.textView = null;
    target.switchView = null;
  }
}

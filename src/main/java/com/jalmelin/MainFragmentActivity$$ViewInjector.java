/*
 * Binds three views of an inflated layout to package-visible fields of a MainFragmentActivity, and
 * clears them again on reset.
 */
package com.jalmelin;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.jalmelin.lite.pch.R;

public class MainFragmentActivity$$ViewInjector<T extends MainFragmentActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field is looked up by id in source and cast to its field type; a missing required view
   * stops injection with an error that names the quoted field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
    view = finder.findRequiredView(source, R.id.menuListView, "field 'menuListView'");
    target.menuListView = finder.castView(view, R.id.menuListView, "field 'menuListView'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
  }

  @Override public void reset(T target) {
    target.adView = null;
    target.menuListView = null;
    target.mDrawerLayout = null;
  }
}

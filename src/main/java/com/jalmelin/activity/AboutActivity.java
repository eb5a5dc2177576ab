/*
 * Shows the About screen, whose one bound TextView receives the app name and version once the
 * layout is inflated.
 */
package com.jalmelin.activity;

import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

import com.jalmelin.lite.pch.Me;
import com.jalmelin.lite.pch.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The About screen: the app's name and version.
 */
@EActivity(R.layout.about_activity)
public class AboutActivity extends ActionBarActivity {

    @ViewById
    TextView description;

    @AfterViews
    void init() {
        // The version resource is a format string; Me.getAppVersion() supplies its argument,
        // placed on the line after the app name.
        description.setText(getString(R.string.app_name) + "\n" + getString(R.string.version, Me.getAppVersion()));
    }
}

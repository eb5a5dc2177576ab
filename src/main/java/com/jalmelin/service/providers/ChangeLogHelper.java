/*
 * Startup service that shows the change-log dialog only when the ChangeLog library reports a first
 * run.
 */
package com.jalmelin.service.providers;

import android.content.Context;

import de.cketti.library.changelog.ChangeLog;

public class ChangeLogHelper implements IService {

    private static final String TAG = ChangeLogHelper.class.getCanonicalName();

    @Override
    public void configure(Context context) {

        ChangeLog cl = new ChangeLog(context);
        if (cl.isFirstRun()) {
            cl.getLogDialog().show();
        }
    }

}

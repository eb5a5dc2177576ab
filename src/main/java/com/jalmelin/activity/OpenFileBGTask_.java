/*
 * Subclass of OpenFileBGTask that moves its two methods onto the right threads: openFile runs the
 * inherited body on BackgroundExecutor, and showText posts the inherited body to a main-looper
 * Handler. The root context goes into the activity field only when it is a ChapterFragment, and
 * rebind swaps it after a configuration change.
 */
package com.jalmelin.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.jalmelin.fragments.ChapterFragment;
import org.androidannotations.api.BackgroundExecutor;

public final class OpenFileBGTask_
    extends OpenFileBGTask
{

    private Context context_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private OpenFileBGTask_(Context context) {
        context_ = context;
        init_();
    }

    public static OpenFileBGTask_ getInstance_(Context context) {
        return new OpenFileBGTask_(context);
    }

    private void init_() {
        if (context_ instanceof ChapterFragment) {
            activity = ((ChapterFragment) context_);
        } else {
            Log.w("OpenFileBGTask_", (("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext ChapterFragment won't be populated"));
        }
    }

    public void rebind(Context context) {
        // ChapterFragment_ calls this with the new instance after recreation, so a retained task
        // delivers its results to the current screen.
        context_ = context;
        init_();
    }

    @Override
    public void showText(final String text, final boolean fastLoad) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                OpenFileBGTask_.super.showText(text, fastLoad);
            }

        }
        );
    }

    @Override
    public void openFile(final boolean fastLoad) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OpenFileBGTask_.super.openFile(fastLoad);
                } catch (Throwable e) {
                    // Errors thrown on the background thread are handed to the default
                    // uncaught-exception handler rather than stopping inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}

/*
 * Subclass of ChapterFragment, which runs as an activity, that injects state, binds views and
 * keeps its file-loading task across configuration changes. init_ creates the Preference_ helper,
 * makes an OpenFileBGTask_ or takes the one retained from the previous instance and rebinds it,
 * and reads the Chapter extra. onCreate then sets chapter_activity, and the setContentView
 * notification makes onViewChanged bind the image, main, scrollView, editText and backView views
 * before calling init. restoreBookmark and showProgress are posted to the main looper, and
 * IntentBuilder_ can put a Chapter into the launching intent.
 */
package com.jalmelin.fragments;

import java.io.Serializable;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.jalmelin.activity.OpenFileBGTask;
import com.jalmelin.activity.OpenFileBGTask_;
import com.jalmelin.lite.pch.R.id;
import com.jalmelin.lite.pch.R.layout;
import com.jalmelin.parser.Chapter;
import com.jalmelin.settings.Preference_;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@TargetApi(8)
public final class ChapterFragment_
    extends ChapterFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Extra key under which the launching intent carries the Serializable Chapter;
     * BookmarksListActivity uses the same literal.
     */
    public final static String CHAPTER_EXTRA = "chapter";
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(layout.chapter_activity);
    }

    private void init_(Bundle savedInstanceState) {
        // Preference_ is built from this object directly, since it is itself the Context.
        preference = new Preference_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // On a fresh instance task is null, so a new task bound to this screen is made; a retained
        // task found below replaces it.
        if (task == null) {
            task = OpenFileBGTask_.getInstance_(this);
        }
        // Calls super to get the holder itself, because this class's own override unwraps the
        // holder and returns only the superclass's retained object.
        ChapterFragment_.NonConfigurationInstancesHolder nonConfigurationInstance = ((ChapterFragment_.NonConfigurationInstancesHolder) super.getLastCustomNonConfigurationInstance());
        if (nonConfigurationInstance!= null) {
            // The retained task still points at the old, destroyed instance, so rebind moves its
            // activity field to this one before any results are shown.
            task = nonConfigurationInstance.task;
            ((OpenFileBGTask_) task).rebind(this);
        }
        // Extras are read during onCreate, so chapter is set before the layout triggers init.
        injectExtras_();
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

    public static ChapterFragment_.IntentBuilder_ intent(Context context) {
        return new ChapterFragment_.IntentBuilder_(context);
    }

    public static ChapterFragment_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ChapterFragment_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 only, the first Back press is routed to onBackPressed; the key still goes on
        // to super.onKeyDown.
        if (((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        image = ((ImageView) hasViews.findViewById(id.image));
        main = ((LinearLayout) hasViews.findViewById(id.main));
        scrollView = ((ScrollView) hasViews.findViewById(id.scrollView));
        editText = ((TextView) hasViews.findViewById(id.editText));
        backView = ((LinearLayout) hasViews.findViewById(id.backView));
        // init runs once all five views are bound; OpenFileBGTask later adds lines to main and
        // reads the scrollView height.
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(com.jalmelin.lite.pch.R.menu.chapter_menu, menu);
        // Returns the superclass result, so the superclass still decides whether the menu is
        // shown.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Hides the holder from callers: they get back only what the superclass retained, or null when
     * nothing was retained.
     */
    @Override
    public Object getLastCustomNonConfigurationInstance() {
        ChapterFragment_.NonConfigurationInstancesHolder nonConfigurationInstance = ((ChapterFragment_.NonConfigurationInstancesHolder) super.getLastCustomNonConfigurationInstance());
        if (nonConfigurationInstance == null) {
            return null;
        }
        return nonConfigurationInstance.superNonConfigurationInstance;
    }

    /**
     * Wraps the superclass's retained object together with the running task so the task survives
     * recreation; init_ unpacks it on the new instance.
     */
    @Override
    public ChapterFragment_.NonConfigurationInstancesHolder onRetainCustomNonConfigurationInstance() {
        ChapterFragment_.NonConfigurationInstancesHolder nonConfigurationInstanceState_ = new ChapterFragment_.NonConfigurationInstancesHolder();
        nonConfigurationInstanceState_.superNonConfigurationInstance = super.onRetainCustomNonConfigurationInstance();
        nonConfigurationInstanceState_.task = task;
        return nonConfigurationInstanceState_;
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no chapter key, chapter keeps its current value, which is null on a
        // fresh instance.
        if (extras_!= null) {
            if (extras_.containsKey(CHAPTER_EXTRA)) {
                chapter = ((Chapter) extras_.getSerializable(CHAPTER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras so a chapter in the new intent replaces the current one.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void restoreBookmark() {
        // Posted to the main looper even when called from the UI thread, so it runs only after the
        // current message, such as showText, has finished.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChapterFragment_.super.restoreBookmark();
            }

        }
        );
    }

    @Override
    public void showProgress() {
        // Posted like restoreBookmark, so callers on any thread can request it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChapterFragment_.super.showProgress();
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChapterFragment_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChapterFragment_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChapterFragment_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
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

        /**
         * Stores the Chapter under CHAPTER_EXTRA as a Serializable, the form injectExtras_ reads
         * back.
         */
        public ChapterFragment_.IntentBuilder_ chapter(Chapter chapter) {
            return super.extra(CHAPTER_EXTRA, ((Serializable) chapter));
        }

    }

    /**
     * Carries both the task and the superclass's retained object through a configuration change,
     * so neither side's retained state is lost.
     */
    private static class NonConfigurationInstancesHolder {

        public OpenFileBGTask task;
        public Object superNonConfigurationInstance;

    }

}

/*
 * Stand-in for the discreet app rate prompt (fr.nicolaspomepuy.discreetapprate.AppRate): a small
 * working replacement. After the delay it shows a bar with the text at the top (or bottom) of the
 * activity, unless the bar was clicked or dismissed before; a click opens the store page.
 */
package fr.nicolaspomepuy.discreetapprate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AppRate {

    private static final String PREFERENCES = "app_rate";
    private static final String KEY_DONE = "done";

    public interface OnShowListener {
        void onRateAppShowing(AppRate appRate, View view);

        void onRateAppDismissed();

        void onRateAppClicked();
    }

    private final Activity activity;
    private boolean fromTop;
    private int text;
    private int delay;
    private OnShowListener listener;

    private AppRate(Activity activity) {
        this.activity = activity;
    }

    public static AppRate with(Activity activity) {
        return new AppRate(activity);
    }

    public AppRate fromTop(boolean fromTop) {
        this.fromTop = fromTop;
        return this;
    }

    public AppRate text(int text) {
        this.text = text;
        return this;
    }

    /**
     * The delay before the bar shows, in milliseconds.
     */
    public AppRate delay(int delay) {
        this.delay = delay;
        return this;
    }

    public AppRate listener(OnShowListener listener) {
        this.listener = listener;
        return this;
    }

    public void checkAndShow() {
        final SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, 0);
        if (preferences.getBoolean(KEY_DONE, false)) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    show(preferences);
                }
            }
        }, delay);
    }

    private void show(final SharedPreferences preferences) {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final LinearLayout bar = new LinearLayout(activity);
        bar.setBackgroundColor(Color.rgb(50, 50, 50));
        bar.setGravity(Gravity.CENTER_VERTICAL);

        TextView message = new TextView(activity);
        message.setText(text);
        message.setTextColor(Color.WHITE);
        message.setPadding(24, 24, 24, 24);
        bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView close = new TextView(activity);
        close.setText("\u2715");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 24, 24, 24);
        bar.addView(close);

        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(preferences, content, bar);
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // no store app: the bar is gone all the same
                }
                if (listener != null) {
                    listener.onRateAppClicked();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(preferences, content, bar);
                if (listener != null) {
                    listener.onRateAppDismissed();
                }
            }
        });

        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, fromTop ? Gravity.TOP : Gravity.BOTTOM));
        if (listener != null) {
            listener.onRateAppShowing(this, bar);
        }
    }

    private void finish(SharedPreferences preferences, ViewGroup content, View bar) {
        preferences.edit().putBoolean(KEY_DONE, true).apply();
        content.removeView(bar);
    }
}

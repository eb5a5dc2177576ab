/*
 * Sets up process-wide state when the application starts and exposes it through static helpers
 * used by the rest of the app. onCreate fills the static preferences, context, package name and
 * database helpers, creates the calendar database and configures the image loader. The static
 * getters depend on those fields, so none of them works before onCreate has run. Other helpers
 * apply night mode, font and text size to views, highlight a word in text, build private file
 * paths, and open the store page or a share chooser.
 */
package com.jalmelin.lite.pch;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.jalmelin.AnalyticUtils;
import com.jalmelin.db.DataBaseHelper;
import com.jalmelin.db.DbOpenHelper;
import com.pushbots.push.Pushbots;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.androidannotations.annotations.EApplication;

@EApplication
public class Me extends Application {
	/**
	 * Default shared preferences, holding the nightMode, typeface, scrollByTab and textSizeSeek
	 * values read below.
	 */
	public static SharedPreferences preferences;

	static public class Config {
		public static final boolean DEVELOPER_MODE = false;
	}

	public static final int CALENDARDB = 0;
	public static final int BOOKMARKSDB = 1;
	/**
	 * Cache of analytics trackers by name, filled lazily by getTracker.
	 */
	static HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		context = getApplicationContext();
		Pushbots.sharedInstance().init(this);
		Pushbots.sharedInstance().debug(false);
		packName = getPackageName();
		dbOpenHelper = new DbOpenHelper(getApplicationContext());
		calendarDbHelper = new DataBaseHelper(getApplicationContext());
		initImageLoader(getApplicationContext());
		try {
			// A failure here throws an Error, which stops the app at startup rather than running
			// without the calendar database.
			calendarDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		GoogleAnalytics.getInstance(this).getLogger()
				.setLogLevel(Logger.LogLevel.VERBOSE);
	}

	// Google Anatycis stuff
	public enum TrackerName {
		APP_TRACKER, // Tracker used only in this app.
	}

	/**
	 * Synchronized so concurrent first calls create only one tracker; later calls return the
	 * cached one.
	 */
	public static synchronized Tracker getTracker() {
		if (!mTrackers.containsKey(TrackerName.APP_TRACKER)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
			Tracker t = analytics.newTracker(R.xml.global_tracker);
			mTrackers.put(TrackerName.APP_TRACKER, t);

		}
		return mTrackers.get(TrackerName.APP_TRACKER);
	}

	// End Analytics

	@Override
	public void onTerminate() {
		super.onTerminate();
		if (db != null)
			db.close();
		if (calendarDbHelper != null)
			calendarDbHelper.close();
	}

	public static Context context;
	private static DataBaseHelper calendarDbHelper;
	private static DbOpenHelper dbOpenHelper;
	private static SQLiteDatabase db;
	private static String packName;

	/**
	 * CALENDARDB gives the calendar database and BOOKMARKSDB the bookmarks database; any other
	 * value returns null.
	 */
	public static SQLiteDatabase getDb(int bdType) {
		SQLiteDatabase database = null;
		switch (bdType) {
		case CALENDARDB:
			database = calendarDbHelper.getWritableDatabase();
			break;
		case BOOKMARKSDB:
			database = dbOpenHelper.getWritableDatabase();
			break;
		}
		return database;
	}

	/**
	 * Builds a path inside the app's private Bible directory, which getDir creates if needed; for
	 * content_prays.xml it is that directory, a separator, then content_prays.xml. Downloads and
	 * existence checks both use it, so they agree.
	 */
	public static String getFullFilePath(String fileName) {
		return context.getDir("Bible", Context.MODE_PRIVATE)
				+ File.separator + fileName;
	}

	public static String getAppVersion() {
		// Returns the version code as text, or an empty string if the package lookup fails.
		String appVersion = "";
		try {
			appVersion = String.valueOf(context.getPackageManager()
					.getPackageInfo(packName, 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appVersion;
	}

	public static boolean getScrollByTab() {
		return preferences.getBoolean("scrollByTab", false);
	}

	public static boolean getNightModePref() {
		return preferences.getBoolean("nightMode", false);
	}

	/**
	 * Loads the bundled font anew on each call when the typeface setting is on.
	 */
	public static Typeface getTypeface() {
		if (preferences.getBoolean("typeface", false))
			return Typeface.createFromAsset(context.getAssets(),
					"fonts/izh.ttf");
		else
			return Typeface.DEFAULT;
	}

	/**
	 * Also reports night mode and text size to analytics on every call. Text size defaults to 14
	 * when unset; night mode gives gray on black, otherwise black on white.
	 */
	public static void initTextView(TextView editText) {
		AnalyticUtils.trackSettings("nightMode " + Me.getNightModePref());
		AnalyticUtils.trackSettings("textSize "
				+ Me.preferences.getInt("textSizeSeek", 14));
		editText.setTypeface(getTypeface());
		editText.setTextSize(preferences.getInt("textSizeSeek", 14));
		if (Me.getNightModePref()) {
			editText.setBackgroundColor(Color.BLACK);
			editText.setTextColor(Color.GRAY);
		} else {
			editText.setBackgroundColor(Color.WHITE);
			editText.setTextColor(Color.BLACK);
		}
	}

	public static void initViewColor(LinearLayout layout) {
		if (Me.getNightModePref())
			layout.setBackgroundColor(Color.BLACK);
		else
			layout.setBackgroundColor(Color.WHITE);
	}

	public static void launchMarket(Activity activity) {
		Uri uri = Uri.parse("market://details?id="
				+ activity.getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// Without an app that handles market links, startActivity throws and a short error toast
		// is shown instead.
		try {
			activity.startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "Error", Toast.LENGTH_LONG).show();
		}
	}

	public static void shareApp(Activity activity, String msg) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// Appends the store link text to the caller's message.
		shareIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						msg
								+ "Молильная церковь на Google Play': http://short.example/app");
		activity.startActivity(Intent.createChooser(shareIntent,
				"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd..."));
	}
	
	/**
	 * Highlights in red only the first match, found ignoring case; for text "Light of light" and
	 * word "LIGHT" it marks 0 to 5. An empty or null word leaves the text plain.
	 */
	public static SpannableStringBuilder highlightSelectedText(String text, String selectedWord) {
		SpannableStringBuilder sps = new SpannableStringBuilder();
		
		if (text != null) {
			sps.append(text);
		}
		
		if (selectedWord != null && !selectedWord.equals("")) {
			int start = text.toLowerCase().indexOf(selectedWord.toLowerCase());
			if (start != -1) {
				int end = start + selectedWord.length();
				sps.setSpan(new BackgroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return sps;
	}
	
	/**
	 * The caller supplies start, and end = start + length. For example, 5 with "word" gives 5 to
	 * 9. The span must lie inside text or setSpan throws. Spans that text already carries stay.
	 */
	public static SpannableStringBuilder highlightSelectedText(CharSequence text, String selectedWord, int start, int color) {
		SpannableStringBuilder sps = new SpannableStringBuilder();
		
		if (text != null) {
			sps.append(text);
		}
		
		// A start of -1 means no match, so a caller can pass an indexOf result directly.
		if (selectedWord != null && !selectedWord.equals("")
				&& start != -1) {
			int end = start + selectedWord.length();
			sps.setSpan(new BackgroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sps;
	}

	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getCacheDirectory(context);
		

		// Each image waits 1000 ms before loading, fades in over 5000 ms, and is cached in memory
		// and on disk.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.delayBeforeLoading(1000)
				.displayer(new FadeInBitmapDisplayer(5000)).cacheInMemory(true)
				.cacheOnDisc(true).build();

		// The disk cache has no size limit and lives in the app cache directory; a pool of three
		// threads loads images.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(defaultOptions)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.threadPoolSize(3)
				.threadPriority(0)
				.build();
		// ImageLoader must be initialized before use; onCreate calls this at startup.
		ImageLoader.getInstance().init(config);

	}
}

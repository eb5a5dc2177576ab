/*
 * Shows the chapters or prayers of one book, chosen by the "book" extra, and opens the tapped item
 * in ChapterFragment_. Chapters come from bundled XML resources, and prayers come from named
 * content files. A prayer kept on the web is downloaded by DownloadFileAsync into the app's
 * private directory before it can be opened. Each download shows a blocking spinner, and its end
 * rebuilds the list through initList so local flags match the disk. The options menu item
 * refreshes the prayer and icon content files the same way.
 */
package com.jalmelin.lite.pch;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.jalmelin.adapter.ContentListAdapter;
import com.jalmelin.fragments.ChapterFragment_;
import com.jalmelin.parser.Chapter;
import com.jalmelin.parser.ChapterParser;
import com.jalmelin.parser.Pray;
import com.jalmelin.settings.Preference_;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.chapters_activity)
public class ChaptersActivity extends Activity {

	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private ProgressDialog mProgressDialog;
	private static final String AKAFIST_CONTENT_ADDRESS = "https://docs.example/document/akafist/export?format=txt";
	/**
	 * The menu item downloads these two sources into content_prays.xml and content_icons.xml.
	 */
	private static final String PREY_CONTENT_ADDRESS = "https://docs.example/document/prays/export?format=txt";
	private static final String ICONS_CONTENT_ADDRESS = "https://docs.example/document/icons/export?format=txt";

	@Pref
	Preference_ preference;

	@ViewById
	ListView list;

	@Extra("book")
	String book;
	/**
	 * Only one of these two is set for a given book, since book is fixed per activity; itemClick
	 * picks the action by which one is non-null.
	 */
	ArrayList<Chapter> chapters;
	ArrayList<Pray> prays;

	@AfterViews
	public void init() {
		initList();
	}

	private void initList() {
		list.setCacheColorHint(Color.TRANSPARENT);
		list.requestFocus(0);

		ArrayList<String> values = new ArrayList<String>();

		ContentListAdapter arrayAdapter = null;
		// prays and akafist read prayer lists; every other book value goes to the chapter branch,
		// and for a value other than new or old getListContent returns null.
		if ("prays".equals(book) || "akafist".equals(book)) {
			prays = (ArrayList<Pray>) getListContent(book);
			arrayAdapter = new ContentListAdapter(ChaptersActivity.this, prays,
					new ContentListAdapter.IOnClick(){

						@Override
						public void onClick(Pray pray) {
						}
						
					});
			for (Pray pray : prays) {
				// Sets each prayer's local flag now, because a tap later reads it to choose
				// between opening and downloading.
				checkFile(pray);
				if (pray.isLocal())
					values.add(pray.getName());
				else
					values.add("\tСкачать\n" + pray.getName());
			}
		} else {
			chapters = (ArrayList<Chapter>) getListContent(book);
			arrayAdapter = new ContentListAdapter(ChaptersActivity.this,
					chapters, new ContentListAdapter.IOnClick(){

						@Override
						public void onClick(Pray pray) {
						}
						
					});
		}

		list.setAdapter(arrayAdapter);
	}

	/**
	 * Maps the book key to its source: new and old parse XML resources into chapters, while
	 * akafist and prays parse named files into prayers.
	 */
	private ArrayList<?> getListContent(String book) {
		ArrayList<?> items = null;

		if ("new".equals(book))
			items = ChapterParser.parseChapters(this, R.xml.content_new);
		else if ("old".equals(book))
			items = ChapterParser.parseChapters(this, R.xml.content_old);
		else if ("akafist".equals(book)) {
			items = ChapterParser.parsePrays(this, "content_akafist.xml");
		} else if ("prays".equals(book)) {
			items = ChapterParser.parsePrays(this, "content_prays.xml");
		}
		return items;
	}

	/**
	 * pos is used directly as an index into prays or chapters, the same lists handed to the
	 * adapter.
	 */
	@ItemClick(R.id.list)
	public void itemClick(final int pos) {
		if (prays != null)
			sendPrayIntent(pos);
		if (chapters != null)
			sendChapterIntent(pos);
	}

	private void sendChapterIntent(int pos) {
		Chapter chapter = new Chapter();
		chapter.setFile(chapters.get(pos).getId());
		chapter.setName(chapters.get(pos).getName());
		chapter.setBook(book);
		chapter.setFromWeb(false);
		chapter.setImageName(chapters.get(pos).getImage());

		Intent chapterIntent = new Intent(this, ChapterFragment_.class);
		// Brings an already running ChapterFragment_ forward instead of stacking a new one; this
		// list then closes, unlike after opening a prayer.
		chapterIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		chapterIntent.putExtra("chapter", chapter);
		startActivity(chapterIntent);
		ChaptersActivity.this.finish();
	}

	private void sendPrayIntent(int pos) {
		openOrDownloadFile(prays.get(pos));
	}

	/**
	 * A web prayer counts as local only once its file exists under Me.getFullFilePath; a bundled
	 * prayer is always local.
	 */
	private void checkFile(Pray pray) {
		if (pray.fromWeb()) {
			File file = new File(Me.getFullFilePath(pray.getFileName()));
			if (!file.exists())
				pray.setLocal(false);
			else
				pray.setLocal(true);
		} else
			pray.setLocal(true);
	}

	private void openOrDownloadFile(Pray pray) {
		if (pray.isLocal()) {
			Chapter chapter = new Chapter();
			// The file name serves as both file and title.
			chapter.setFile(pray.getFileName());
			chapter.setName(pray.getFileName());
			chapter.setBook(book);
			chapter.setFromWeb(pray.fromWeb());
			chapter.setImageName(pray.getImage());

			Intent chapterIntent = new Intent(this, ChapterFragment_.class);
			chapterIntent.putExtra("chapter", chapter);
			startActivity(chapterIntent);
		} else {
			// The list refreshes after the download, so the user taps again to open the now local
			// prayer.
			new DownloadFileAsync().execute(pray.getUrl(), pray.getFileName());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem updateItem = menu.add(0, 3, 0, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		updateItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Two url and file pairs; doInBackground fetches the second only because four
				// values are passed. Returning false leaves the click unconsumed.
				new DownloadFileAsync().execute(PREY_CONTENT_ADDRESS,
						"content_prays.xml", ICONS_CONTENT_ADDRESS,
						"content_icons.xml");
				return false;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * showDialog calls this once per id and reuses the returned dialog, so mProgressDialog is set
	 * by the first download.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Минутку...");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			return mProgressDialog;
		default:
			return null;
		}
	}

	/**
	 * Takes url and file name pairs, works off the UI thread, and returns the first exception's
	 * text, or null on success.
	 */
	public class DownloadFileAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
		}

		@Override
		protected String doInBackground(String... aurl) {
			try {
				// The first exception stops the remaining downloads, and onPostExecute reports
				// it. A single item passes one pair.
				downloadFile(aurl[0], aurl[1]);
				if (aurl.length > 3) {
					downloadFile(aurl[2], aurl[3]);
				}
			} catch (Exception e) {
				return e.toString();
			}

			return null;
		}

		private void downloadFile(String aurl, String filename)
				throws MalformedURLException, IOException,
				FileNotFoundException {
			int count;

			URL url = new URL(aurl);
			// This connection is used only to learn the length; the body is read through
			// url.openStream, which opens a second connection.
			URLConnection conexion = url.openConnection();
			conexion.connect();

			// The length is used only for the percent. For example, 512 of 2048 bytes gives 25. An
			// unknown length (-1) or 0 gives no percent.
			int lenghtOfFile = conexion.getContentLength();
			Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

			InputStream input = new BufferedInputStream(url.openStream());
			// The body goes to a temporary file that replaces the item's file only once it is
			// whole, so a broken download leaves no file that counts as local.
			File part = new File(Me.getFullFilePath(filename) + ".part");
			OutputStream output = new FileOutputStream(part);
			byte data[] = new byte[1024];

			// A long keeps total * 100 from overflowing an int; 30,000,000 bytes times 100 is
			// 3,000,000,000, past the int limit.
			long total = 0;

			try {
				while ((count = input.read(data)) != -1) {
					total += count;
					if (lenghtOfFile > 0) {
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					}
					output.write(data, 0, count);
				}

				output.flush();
			} finally {
				output.close();
				input.close();
			}
			// Moves the finished file to the name that checkFile tests.
			part.renameTo(new File(Me.getFullFilePath(filename)));
		}

		/**
		 * Runs on the UI thread with the percent text published during the loop.
		 */
		protected void onProgressUpdate(String... progress) {
			Log.d("ANDRO_ASYNC", progress[0]);
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String error) {
			// This runs after success or failure alike, so the list always matches what is on
			// disk. A failure is told.
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			if (error != null) {
				Toast.makeText(ChaptersActivity.this, R.string.download_failed, Toast.LENGTH_LONG).show();
			}
			initList();
		}
	}

}

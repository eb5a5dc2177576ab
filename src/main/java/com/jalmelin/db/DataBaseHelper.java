package com.jalmelin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the calendar database, a prebuilt file that createDataBase copies from the assets on the
 * first start.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "calendar.db";
	private static final int DB_VERSION = 1;

	private final Context context;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * Copies the database from the assets unless a copy is already there.
	 */
	public void createDataBase() throws IOException {
		File dbFile = context.getDatabasePath(DB_NAME);
		if (dbFile.exists()) {
			return;
		}
		dbFile.getParentFile().mkdirs();
		InputStream input = context.getAssets().open(DB_NAME);
		OutputStream output = new FileOutputStream(dbFile);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = input.read(buffer)) > 0) {
			output.write(buffer, 0, length);
		}
		output.close();
		input.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

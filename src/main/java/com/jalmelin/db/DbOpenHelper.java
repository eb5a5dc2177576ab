/*
 * Opens the bookmarks database and creates its single table, an autoincrement _id plus bookmark
 * text, on first use. The table and column names are public so callers can build queries and
 * content values against it.
 */
package com.jalmelin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "BOOKMARKS_DB";
	private static final int DB_VERSION = 1;
	public static final String TABLE_NAME = "BOOKMARKS_TABLE";
	public static final String ID = "_id";
	public static final String BOOKMARK = "BOOKMARK";
	private static final String CREATE_TABLE = "create table "
			+ TABLE_NAME
			+ " ("
			+ ID
			+ " integer primary key autoincrement, "
			+ BOOKMARK
			+ " TEXT)";
	
	public DbOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL(CREATE_TABLE);
	}

	/**
	 * The body is empty, so a version change leaves the existing schema and rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

	}
}

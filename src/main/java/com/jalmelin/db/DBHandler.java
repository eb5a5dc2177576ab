/*
 * Wraps a SQLite database holding one table of person names, opened through the nested helper.
 * Call open before selectData, because the database field stays null until open runs. close
 * releases the helper's connection.
 */
package com.jalmelin.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class DBHandler {

	
	private static final String sTABLE_NAME = "value";
	private static final int sDATABASE_VERSION = 1;
	/**
	 * The _id column follows the Android convention that cursor adapters expect.
	 */
	private static final String sCREATE_DATABASE = 
									" CREATE TABLE IF NOT EXISTS "+ sTABLE_NAME+ " ( _id integer primary key autoincrement,"
											+" person"
											+" varchar(50) not null);"
								;
	
	private Context mContext;
	private SQLiteDatabase mSQLiteDatabase;
	private static final String sDB_NAME="vocab";
	private String LOG_TAG="DBHandler";
	
	private DatabaseHelper mDatabaseHelper;
	
	public DBHandler(Context context)
	{
		this.mContext=context;
		mDatabaseHelper=new DatabaseHelper(mContext);
	}
	
	public void open()
	{
		mSQLiteDatabase=mDatabaseHelper.getWritableDatabase();
	}
	
	public void close()
	{
		mDatabaseHelper.close();
	}
	
	
	/**
	 * Returns every row sorted by person in ascending order; the caller owns the cursor and must
	 * close it.
	 */
	public Cursor selectData()
	{
		String orderby="person ASC";
		Cursor cursor= mSQLiteDatabase.query(
											sTABLE_NAME, 
											null, 
											null, 
											null, 
											null, 
											null, 
											orderby);
		return cursor;
	}
	
	/**
	 * Creates the value table on first use. On a version change it shows a toast, drops the table
	 * and rebuilds it empty, so any stored names are lost.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper
	{
		Context mContext;
		DatabaseHelper(Context context)
		{
			super(context, sDB_NAME, null, sDATABASE_VERSION);
			
			this.mContext=context;
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(sCREATE_DATABASE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
			String sUPGRADE_MESSAGE="This will update the database.";
			Toast.makeText(mContext, sUPGRADE_MESSAGE, Toast.LENGTH_LONG).show();
			
			
			db.execSQL("DROP TABLE IF EXISTS "+ sTABLE_NAME);
			onCreate(db);
		}
		
	}

}

package com.jalmelin.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Base of the DAOs: holds the open database that subclasses query.
 */
public abstract class DatabaseDAO<T> {

	protected SQLiteDatabase database;

	public DatabaseDAO(SQLiteDatabase database) {
		this.database = database;
	}

	public abstract ArrayList<T> getAll();
}

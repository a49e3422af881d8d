/*
 * Holds one database handle for subclasses, opened by open() and released by close(). Every query
 * must run between the two, since getSqliteDB returns null before the first open and a closed
 * handle after close.
 */
package com.callano.newhuishangbao.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class BaseDBHelper {
	private Context context;
	private static final String DB_NAME = "Info_DB";
	private static final int VERSION = 6;
	private SQLiteDatabase sqliteDB;

	public BaseDBHelper(Context context) {
		this.context = context;
	}

	/**
	 * open the database
	 */
	protected void open() {
		InfoDB infoDB = new InfoDB(context, DB_NAME, null, VERSION);
		// An already open handle is reused, so a second open() before close() keeps the same
		// database.
		if (sqliteDB == null || !sqliteDB.isOpen()) {
			sqliteDB = infoDB.getWritableDatabase();
		}
	}

	/**
	 * close the database
	 */
	protected void close() {
		if (sqliteDB != null && sqliteDB.isOpen()) {
			sqliteDB.close();
		}
	}

	/**
	 * @return the sqliteDB
	 */
	public SQLiteDatabase getSqliteDB() {
		return sqliteDB;
	}

}

/*
 * Creates two tables on the first open of the database and rebuilds them on an upgrade; the name
 * and version come from the caller.
 */
package com.callano.newhuishangbao.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：收藏表 collection 和搜索记录表 searchtable
 */
public class InfoDB extends SQLiteOpenHelper {

	public InfoDB(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// type: 1-产品 2-商家 3-资讯
		db.execSQL("create table collection(itemid text, name text, text1 text, text2 text, text3 text, picurl text, type integer, username text)");
		db.execSQL("create table searchtable(time integer, tag text, name text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any higher version drops both tables, so every stored row of both is lost before
		// onCreate makes them again, empty.
		db.execSQL("drop table if exists collection");
		db.execSQL("drop table if exists searchtable");
		onCreate(db);
	}

}

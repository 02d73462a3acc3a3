/*
 * Opens the local SQLite database db_eims at schema version 4, creating a category table and an
 * account table when it is first made. Any version change drops both tables and builds them again,
 * so stored rows are lost on upgrade.
 */
package com.prilera.android.engine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

	private static final String name = "db_eims";
	private static final int version = 4;
	
	public DBHelper(Context context) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS t_category (_id integer primary key autoincrement,categoryId integer,name varchar(20),desc varchar(20),imgUrl varchar(20),serverTime varchar(20))");
		Log.e("DB", "创建数据库");
		db.execSQL("CREATE TABLE IF NOT EXISTS t_account (_id integer primary key autoincrement,id integer,name varchar(20),imgUrl integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS t_category");
		db.execSQL("DROP TABLE IF EXISTS t_account");
		// Reusing onCreate keeps both table definitions in one place.
		onCreate(db);
	}

}

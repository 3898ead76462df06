/*
 * Wraps an SQLiteOpenHelper for a search.db file at schema version 1 that holds one search_history
 * table of auto-numbered keyword rows. The file and table are created when the database is first
 * opened through the helper, not in the constructor.
 */
package com.ralrenix.yxekt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史数据库(搜索关键字表)。
 */
public class SearchSqliteHelper {
	SearchSqlitOpenHelper helper;

	public SearchSqliteHelper(Context context) {
		helper = new SearchSqlitOpenHelper(context, "search.db", null, 1);
	}

	public class SearchSqlitOpenHelper extends SQLiteOpenHelper {

		public SearchSqlitOpenHelper(Context context, String name,
				CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when search.db does not exist yet, so edits to this statement do not reach
			// installed copies unless the version number changes.
			db.execSQL("create table search_history(_id integer primary key autoincrement,keyword txt)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
}

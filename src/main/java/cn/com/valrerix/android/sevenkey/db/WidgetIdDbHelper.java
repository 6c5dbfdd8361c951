/*
 * Opens the WidgetIds database at schema version 1. When the database is first created, it builds
 * the widget_id table with an autoincrement key and an integer id column.
 */
package cn.com.valrerix.android.sevenkey.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WidgetIdDbHelper extends SQLiteOpenHelper {

	public WidgetIdDbHelper(Context context) {

		super(context, "WidgetIds", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists widget_id (_id integer primary key autoincrement,"
				+ "id INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}

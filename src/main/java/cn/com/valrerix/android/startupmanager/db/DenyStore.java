/*
 * Writes a per-receiver status to the deny table and reads it back, opening and closing a
 * connection on every call so nothing stays open between calls.
 */
package cn.com.valrerix.android.startupmanager.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valrerix.android.startupmanager.bean.ComponentState;

public class DenyStore {
	
	private static DatabaseHelper helper;

	public static void saveComponent(ComponentState state, Context context) {
		helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		// SQLite's REPLACE deletes any existing row that clashes on a uniqueness constraint before
		// it inserts, so a repeated save replaces rather than fails.
		db.execSQL(
				"replace into deny (compentName,packageName,status) values(?,?,?)",
				new Object[] { state.getComponentName(),
						state.getPackageName(), state.getStatus() });
		db.close();
	}

	public static int getStatus(final String compentName, Context context) {
		// -1 covers no row, a null status and any failure; PackageUtil counts a receiver whenever
		// the result is not 0, so -1 behaves as allowed.
		int status = -1;
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			helper = new DatabaseHelper(context);
			db = helper.getWritableDatabase();
			c = db.rawQuery("select * from deny where compentName=?",
					new String[] { compentName });
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				int col = c.getColumnIndex("status");
				if (!c.isNull(col))
					status = c.getInt(col);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = -1;
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
		}
		return status;
	}
}

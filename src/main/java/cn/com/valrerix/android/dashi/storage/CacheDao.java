/*
 * Stores response strings in the cache table. A response is found either by page type alone or by
 * page type, offset and page size together. Reads return the first matching row, or null when
 * there is none. Updates only change existing rows, so a key never stored through insertRecord
 * stays absent after an update.
 */
package cn.com.valrerix.android.dashi.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valrerix.android.dashi.model.CacheRecord;

public class CacheDao {
	private DatabaseHelper dbHelper;
	private static Object lock = new Object();

	public CacheDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	public ContentValues toContentValues(CacheRecord record) {
		ContentValues cv = new ContentValues();
		// Properties land in differently named columns. count goes to pagetype, score to offset
		// and level to pagesize, which are the keys the query and update methods match on. total
		// is stored in type, and rank in total.
		cv.put("type", record.getTotal());
		cv.put("response", record.getName());
		cv.put("pagetype", record.getCount());
		cv.put("total", record.getRank());
		cv.put("offset", record.getScore());
		cv.put("pagesize", record.getLevel());
		return cv;
	}

	public String getTableName() {
		return "cache";
	}

	public void insertRecord(CacheRecord record) {
		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.insert(getTableName(), null, toContentValues(record));
			db.close();
		}

	}

	public String queryResponse(int type, int offset, int pagesize) {
		String response = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select response from " + getTableName()
				+ " where pagetype=" + "? and offset=? and pagesize=? ",
				new String[] { "" + type, offset + "", pagesize + "" });
		if (cursor != null && cursor.getCount() > 0) {
			// There is no ORDER BY, so when several rows match, SQLite decides which one comes
			// first.
			cursor.moveToFirst();
			response = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return response;
	}
	
	public String queryResponseByType(int type) {
		String response = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select response from " + getTableName()
				+ " where pagetype=?",new String[] { "" + type});
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			response = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return response;
	}
	
	public void updateResponseByType(int type, String respData) {
		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Rewrites every row of this page type, whatever its offset and page size.
			db.execSQL("update " + getTableName()
					+ " set response=?  where pagetype=?",
					new Object[] { respData, type});
			db.close();
		}

	}
	
	public void updateResponse(int type, int offset, int pagesize,
			String respData) {
		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL("update " + getTableName()
					+ " set response=?  where pagetype=? and offset=? and pagesize=? ",
					new Object[] { respData, type, offset, pagesize });
			db.close();
		}

	}

}

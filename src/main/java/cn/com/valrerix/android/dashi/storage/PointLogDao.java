/*
 * Logs UsageRecord entries to the pointlog table and reads them back, newest first. Unlike the
 * other DAOs, it takes no lock. toContentValues sets each row's time column to the moment of
 * insert, and toPointLog reads it back into totalTime. The totalTime of a stored record is
 * therefore its insert time, not the value that was passed in.
 */
package cn.com.valrerix.android.dashi.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valrerix.android.dashi.model.UsageRecord;

import java.util.ArrayList;
import java.util.List;

public class PointLogDao {
	private DatabaseHelper dbHelper;

	public PointLogDao(Context context) {
		this.dbHelper = new DatabaseHelper(context);
	}

	protected UsageRecord toPointLog(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		UsageRecord pointLog = new UsageRecord();
		// The other pairings are: id to launches, aid to firstSeen, qid to lastSeen, type to
		// duration, typecontent to label and content to packageName.
		pointLog.setLaunches(cursor.getInt(cursor.getColumnIndex("id")));
		pointLog.setFirstSeen(cursor.getLong(cursor.getColumnIndex("aid")));
		pointLog.setLastSeen(cursor.getLong(cursor.getColumnIndex("qid")));
		pointLog.setDuration(cursor.getInt(cursor.getColumnIndex("type")));
		pointLog.setLabel(cursor.getString(cursor
				.getColumnIndex("typecontent")));
		pointLog.setPackageName(cursor.getString(cursor
				.getColumnIndex("content")));
		pointLog.setTotalTime(cursor.getLong(cursor.getColumnIndex("time")));
		return pointLog;
	}

	public ContentValues toContentValues(UsageRecord pointLog) {
		ContentValues cv = new ContentValues();
		cv.put("type", pointLog.getDuration());
		cv.put("typecontent", pointLog.getLabel());
		cv.put("content", pointLog.getPackageName());
		cv.put("time", System.currentTimeMillis());
		cv.put("aid", pointLog.getFirstSeen());
		cv.put("qid", pointLog.getLastSeen());
		return cv;
	}

	public String getTableName() {
		return "pointlog";
	}

	public void insertPointLog(UsageRecord pointLog) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		db.insert(getTableName(), null, toContentValues(pointLog));
		db.close();
	}

	public void updateContent(long id, String content) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		db.execSQL("update " + getTableName()
				+ " set content=?  where qid=" + id,
				new String[] { content + "" });
		db.close();
	}

	public List queryList(int offset, int limit) {
		List list = new ArrayList();
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		String sql = "select * from " + getTableName()
				+ " order by time desc limit " + offset + " , " + limit;
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			UsageRecord pointLog = toPointLog(cursor);
			list.add(pointLog);
		}
		cursor.close();
		db.close();
		return list;
	}

	public int countAll() {
		int count = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select count(*) from " + getTableName();
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		count = cursor.getInt(0);
		cursor.close();
		db.close();
		return count;
	}

	public int countByTypeAndContent(int type, String typeContent, String content) {
		int count = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select count(*) from " + getTableName()
				+ " where type=" + type + " and content=? and typecontent=?";
		Cursor cursor = db
				.rawQuery(sql, new String[] { content + "", typeContent + "" });
		cursor.moveToFirst();
		count = cursor.getInt(0);
		cursor.close();
		db.close();
		return count;
	}

}

/*
 * Stores PageData notifications in the mynotification table and reads them back a page at a time.
 * Fields and columns are paired under different names, the same way in both directions: content
 * with title, pageSize with type, title with value and url with content; id is read back into
 * pageIndex. A notification is identified by its type and value. insertIfAbsent uses this pair to
 * skip duplicates, and updateStatus uses it to find the row.
 */
package cn.com.valrerix.android.dashi.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valrerix.android.dashi.model.PageData;

import java.util.ArrayList;
import java.util.List;

public class NotificationDao {
	private DatabaseHelper dbHelper;
	/**
	 * A static lock shared by all instances. The two read methods do not take it.
	 */
	private static Object lock = new Object();

	public NotificationDao(Context context) {
		this.dbHelper = new DatabaseHelper(context);
	}

	protected PageData toNotification(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		PageData notification = new PageData();
		notification.pageIndex = cursor.getInt(cursor.getColumnIndex("id"));
		notification.content = cursor.getString(cursor
				.getColumnIndex("title"));
		notification.pageSize = cursor.getInt(cursor
				.getColumnIndex("type"));
		notification.title = cursor.getString(cursor
				.getColumnIndex("value"));
		notification.url = cursor.getString(cursor.getColumnIndex("content"));
		notification.timestamp = cursor.getLong(cursor.getColumnIndex("time"));
		notification.status = cursor.getInt(cursor
				.getColumnIndex("status"));
		return notification;
	}

	public ContentValues toContentValues(PageData notification) {
		ContentValues cv = new ContentValues();
		cv.put("title", notification.content);
		cv.put("type", notification.pageSize);
		cv.put("value", notification.title);
		cv.put("content", notification.url);
		cv.put("time", notification.timestamp);
		cv.put("status", notification.status);
		return cv;
	}

	public String getTableName() {
		return "mynotification";
	}

	public List queryList(int type, int offset, int limit, int status) {
		List list = new ArrayList();
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		StringBuilder sql = new StringBuilder();
		sql.append("select * from ").append(getTableName())
				.append(" where ");
		// A status of -1 drops the status condition; otherwise it is ANDed in before the type
		// test.
		if (status != -1) {
			sql.append("status=").append(status).append(" and ");
		}
		// SQLite's "limit a , b" skips a rows and returns b rows. For example, offset 20 and limit
		// 10 give the 21st to 30th newest rows.
		sql.append("type").append("=").append(type).append(" order by ")
				.append("time").append(" desc limit ").append(offset)
				.append(" , ").append(limit);
		Cursor cursor = db.rawQuery(sql.toString(), null);
		while (cursor.moveToNext()) {
			PageData pageData = toNotification(cursor);
			list.add(pageData);
		}
		cursor.close();
		db.close();
		return list;
	}

	public int countByType(int type, int status) {
		int count = 0;
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		StringBuilder sql = new StringBuilder();
		sql.append("select count(*) from ").append(getTableName())
				.append(" where ").append("type").append("=").append(type)
				.append(status == -1 ? "" : " and status=" + status);
		Cursor cursor = db.rawQuery(sql.toString(), null);
		// count(*) always yields exactly one row, so moveToFirst needs no check.
		cursor.moveToFirst();
		count = cursor.getInt(0);
		cursor.close();
		db.close();
		return count;
	}
	
	public void updateStatus(int type, String pushContent,int status) {
		synchronized (lock) {
			SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			// The value column holds PageData.title, so pushContent is matched against the stored
			// title field.
			db.execSQL("update " + getTableName()
					+ " set status="+status
					+" where type="+type+" and value=?",
					new Object[] { pushContent });
			db.close();
		}
	}
	
	public void insertIfAbsent(List list){
		synchronized (lock) {
			if (list != null && list.size() > 0) {
				SQLiteDatabase db = this.dbHelper.getWritableDatabase();
				List existData = new ArrayList();
				for (Object obj : list) {
					PageData notification = (PageData) obj;
					// Concatenating with "" turns a null title into the text "null" for this
					// lookup, while toContentValues stores the null itself.
					Cursor cursor = db.rawQuery("select count(*) from "+getTableName()+" where type="+notification.pageSize+" and value=?", new String[] { "" + notification.title });
					cursor.moveToFirst();
					if(cursor.getInt(0)==0){
						db.insert(getTableName(), null, toContentValues(notification));
					}else{
						existData.add(notification);
					}
					cursor.close();
				}
				// Changes the caller's list: afterwards it holds only the notifications that were
				// inserted. The list must therefore support removal.
				list.removeAll(existData);
				db.close();
			}
		}
	}
}

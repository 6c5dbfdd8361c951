/*
 * Keeps the appinfo table in step with InstalledAppInfo objects. Every write method takes a lock
 * shared by all instances of this class, opens the database, runs its statements and closes it
 * again. queryByStatus reads without the lock. toAppInfo and toContentValues convert between rows
 * and objects, pairing the same columns with the same properties, so a change to one must be
 * mirrored in the other.
 */
package cn.com.valrerix.android.dashi.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valrerix.android.dashi.model.InstalledAppInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppInfoDao {
	private DatabaseHelper dbHelper;
	/**
	 * Static, so it serialises writes from every AppInfoDao. It does not serialise them against
	 * other DAOs on the same file, which hold their own locks.
	 */
	private static Object lock = new Object();

	public AppInfoDao(Context context) {
		this.dbHelper = new DatabaseHelper(context);
	}

	public String getTableName() {
		return "appinfo";
	}

	protected InstalledAppInfo toAppInfo(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		InstalledAppInfo appInfo = new InstalledAppInfo();
		// Column names differ from the properties they fill: id goes to flags, question_num to
		// cacheSize, answer_num to dataSize, type to sortOrder and status to category.
		appInfo.setFlags(cursor.getInt(cursor.getColumnIndex("id")));
		appInfo.setPackageName(cursor.getString(cursor.getColumnIndex("pkgname")));
		appInfo.setCacheSize(cursor.getLong(cursor.getColumnIndex("question_num")));
		appInfo.setSortOrder(cursor.getInt(cursor.getColumnIndex("type")));
		appInfo.setDataSize(cursor.getLong(cursor.getColumnIndex("answer_num")));
		appInfo.setVersionCode(cursor.getInt(cursor.getColumnIndex("version_code")));
		appInfo.setCategory(cursor.getInt(cursor.getColumnIndex("status")));
		appInfo.setLabel(cursor.getString(cursor.getColumnIndex("appname")));
		appInfo.setLastModified(cursor.getLong(cursor.getColumnIndex("time")));
		appInfo.setVersionName(cursor.getString(cursor.getColumnIndex("version_name")));
		return appInfo;
	}
	
	/**
	 * Delete and reinsert share one transaction, so a failure part way keeps the old rows. Every
	 * element must be an InstalledAppInfo, or the cast throws and the transaction is rolled back.
	 */
	public void replaceAll(Context context, List list) {
		synchronized (lock) {
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
				db.execSQL("delete from appinfo");
				for (Object obj : list) {
					InstalledAppInfo askInfo = (InstalledAppInfo) obj;
					db.insert(getTableName(), null, toContentValues(askInfo));
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			// Closed only after endTransaction has committed or rolled back.
			db.close();
		}
	}
	
	public void updateCounts(InstalledAppInfo... appInfos) {
		synchronized (lock) {
			// getReadableDatabase normally returns the writable database, so these updates run.
			// The sizes are written into the SQL as numbers; only the package name is bound.
			SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			if (appInfos != null && appInfos.length > 0) {
				for (InstalledAppInfo  appInfo : appInfos) {
					db.execSQL(" update " + getTableName()
							+ " set question_num="+appInfo.getCacheSize()+" , answer_num="+appInfo.getDataSize()+
							" where pkgname=?",
							new String[]{appInfo.getPackageName()});
				}
				db.close();
			}
		}
	}
	
	public void updateStatus(int status, InstalledAppInfo... appInfos) {
		synchronized (lock) {
			if (appInfos != null && appInfos.length > 0) {
				SQLiteDatabase db = this.dbHelper.getReadableDatabase();
				for (InstalledAppInfo  appInfo : appInfos) {
					// The skip is decided from the object's in-memory category, not the stored
					// row. An object that is out of step with the table can therefore skip an
					// update the row still needs.
					if(appInfo.getCategory()!=status){
						db.execSQL(" update " + getTableName()
								+ " set status="+status+
								" where pkgname=?",
								new String[]{appInfo.getPackageName()});
					}
				}
				db.close();
			}
		}
	}
	
	public void updateType(InstalledAppInfo... appInfos) {
		synchronized (lock) {
			if (appInfos != null && appInfos.length > 0) {
				SQLiteDatabase db = this.dbHelper.getReadableDatabase();
				for (InstalledAppInfo  appInfo : appInfos) {
					// Changing the type also resets status to 0 and stamps time with the current
					// epoch milliseconds.
					db.execSQL(" update " + getTableName()
							+ " set type="+appInfo.getSortOrder()+",status=0" 
							+" , time="+System.currentTimeMillis()+
							" where pkgname=?",
							new String[]{appInfo.getPackageName()});
				}
				db.close();
			}
		}
	}
	
	public void deleteByStatusAndType(int type, int status) {
		synchronized (lock) {
			SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			db.execSQL(" delete from " + getTableName()
					+" where status="+status+" and type="+type);
			db.close();
		}
	}

	public void insertAll(InstalledAppInfo... appInfos) {
		synchronized (lock) {
			if (appInfos != null && appInfos.length > 0) {
				SQLiteDatabase db = this.dbHelper.getWritableDatabase();
				// There is no transaction here, so each insert stands alone. SQLiteDatabase.insert
				// reports a failed row by returning -1 rather than throwing, so the loop carries
				// on.
				for (InstalledAppInfo  appInfo : appInfos) {
					db.insert(getTableName(), null, toContentValues(appInfo));
				}
				db.close();
			}
		}
	}

	private ContentValues toContentValues(InstalledAppInfo appInfo) {
		ContentValues cv = new ContentValues();
		cv.put("appname", appInfo.getLabel());
		cv.put("pkgname", appInfo.getPackageName());
		cv.put("question_num", appInfo.getCacheSize());
		cv.put("status", appInfo.getCategory());
		cv.put("type", appInfo.getSortOrder());
		cv.put("answer_num", appInfo.getDataSize());
		cv.put("version_code", appInfo.getVersionCode());
		cv.put("time", appInfo.getLastModified());
		cv.put("version_name", appInfo.getVersionName());
		return cv;
	}

	public Map queryByStatus(int status) {
		Map map = new HashMap();
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		// A status of -1 means no filter, and every row is returned.
		String sql = "select * from " + getTableName()
				+ (status != -1 ? " where status=" + status : "");
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			InstalledAppInfo appInfo = toAppInfo(cursor);
			// The map is keyed by package name. If two rows share one, the later row read replaces
			// the earlier.
			map.put(appInfo.getPackageName(), appInfo);
		}
		cursor.close();
		db.close();
		return map;
	}
}

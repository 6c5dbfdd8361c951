/*
 * Reads and writes the installed table, one row per package keyed by the packageName column; on
 * its normal path each method opens a writable database from the shared helper and closes it
 * before returning. Columns are filled crosswise from AppDetailItem, packageName from getPath()
 * and appNamePy from getPackageName(), and query and loadAll map them back the same way. Reads
 * catch any exception and return null, 0 or a partly filled list.
 */
package cn.com.valrerix.android.softmanager.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valrerix.android.softmanager.bean.AppDetailItem;
import cn.com.valrerix.android.softmanager.bean.AppInfoItem;

import java.util.List;

/**
 * 功能: 存储应用基本数据到数据库
 */

public class AppInstalledDao {

    public AppInstalledDao(Context context) {
        dbHelper = new AppDbHelper(context);
    }

    /**
     * Plain INSERT: calling it for a packageName already stored fails on the primary key, while
     * replace overwrites the row instead.
     */
    public void insert(AppDetailItem app) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("insert into installed (packageName,appName,appNamePy,versionCode) values(?,?,?,?)",
        		new Object[] {
    			app.getPath(), app.getName(), app.getPackageName(),app.getVersionCode()
    	});
		db.close();
    }

    public void delete(String packageName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from installed where packageName=?", new Object[] { packageName });
        db.close();
    }

    /**
     * Matches the row by getPath(); when no row has that key nothing changes and no error is
     * raised.
     */
    public void update(AppDetailItem app) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("update installed set appName=?,appNamePy=?,versionCode=? where packageName=?",
        		new Object[]{app.getName(),app.getPackageName(),app.getVersionCode(),app.getPath()});
        db.close();
    }

    /**
     * REPLACE deletes any row with the same packageName and inserts a new one, so the icon column,
     * which this class never writes, ends up NULL.
     */
    public void replace(AppDetailItem app) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("replace into installed (packageName,appName,appNamePy,versionCode) values(?,?,?,?)", new Object[]{
                app.getPath(), app.getName(), app.getPackageName(), app.getVersionCode()
        });
        db.close();
    }


    /**
     * Returns null when no row matches, the cursor is null, or any step throws.
     */
    public AppInfoItem query(String packageName) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor c = db.rawQuery("select * from installed where packageName = ?", new String[] { packageName });
			if (c != null && c.moveToFirst()) {
				AppInfoItem appInfoItem = null;
				AppDetailItem app = new AppDetailItem();
				int index = c.getColumnIndex("packageName");
				if (!c.isNull(index)) {
					app.setPath(c.getString(index));
				}

				index = c.getColumnIndex("appName");
				if (!c.isNull(index)) {
					app.setName(c.getString(index));
				}
				index = c.getColumnIndex("appNamePy");
				if (!c.isNull(index)) {
					app.setPackageName(c.getString(index));
				}

				index = c.getColumnIndex("versionCode");
				if (!c.isNull(index)) {
					app.setVersionCode(c.getInt(index));
				}
				c.close();
				db.close();
				appInfoItem = new AppInfoItem(app);

				return appInfoItem;
			}
			if (c != null) {
				c.close();
			}
			db.close();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return null;
    }

    /**
     * Rows are prepended, so they end up in reverse cursor order ahead of anything the list
     * already held; e.g. rows A, B, C added to [X] give [C, B, A, X]. Rows whose packageName is
     * null or at most 4 characters long are skipped.
     */
    public void loadAll(List list) {
    	try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor c = db.rawQuery("select * from installed ", null);
			if (c != null) {
				while (c.moveToNext()) {
					AppDetailItem app = new AppDetailItem();
					int index = c.getColumnIndex("packageName");
					if (!c.isNull(index)) {
						app.setPath(c.getString(index));
					}

					index = c.getColumnIndex("appName");
					if (!c.isNull(index)) {
						app.setName(c.getString(index));
					}
                    index=c.getColumnIndex("appNamePy");
					if (!c.isNull(index)) {
				        app.setPackageName(c.getString(index));
				    }

					index = c.getColumnIndex("versionCode");
					if (!c.isNull(index)) {
						app.setVersionCode(c.getInt(index));
					}

					if(app.getPath()!=null&&app.getPath().length()>4){
					list.add(0,new AppInfoItem(app));
					}
				}
				c.close();
			}
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	/**
	 * Counts rows by running the full select and reading the cursor size; returns 0 if the cursor
	 * is null or an exception occurs.
	 */
	public int getCount() {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor c = db.rawQuery("select * from installed ", null);
			if (c != null) {
				int l = c.getCount();
				c.close();
				db.close();
				return l;
			} else {
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
    
    private AppDbHelper dbHelper;

}

/*
 * Keeps the sift whitelist in the siftlist table of the ListDbHelper database. Each method opens
 * the database, runs one statement or query, and closes it. ProcessKiller calls isSiftPackage for
 * every checked process, and listSiftApps matches stored names against installed packages to build
 * SiftItem entries.
 */
package cn.com.valrerix.android.taskman.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valrerix.android.taskman.SiftItem;

import java.util.ArrayList;
import java.util.List;

// 列表存储类
public class SiftListStore {
	private ListDbHelper dbHelper;
	private Context context;

	public SiftListStore(Context context) {
		this.context = context;
		this.dbHelper = new ListDbHelper(this.context);
	}
	
	// 为列表添加包名
	public void addSiftPackage(String packageName) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// No check is made for an existing row, so adding the same name twice stores a duplicate.
		database.execSQL("insert into siftlist (packagename) values(?)", new Object[] { packageName });
		database.close();
	}
	
	// 将列表中已有指定的包名删除
	public void removeSiftPackage(String packageName) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// Deletes every row with that name at once.
		database.execSQL("delete from siftlist  where packagename=?", new Object[] { packageName });
		database.close();
	}
	
	// 判断数据库中是否包含指定的包名
	public boolean isSiftPackage(String packageName) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// count(*) always returns one row, so column 0 of the first row holds the match count.
		Cursor cursor = database.rawQuery("select count(*) from siftlist where packagename=?",
				new String[] { packageName });
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		boolean isSiftPackage = count > 0L ? true : false;
		cursor.close();
		database.close();
		return isSiftPackage;
	}
	
	// 列出属于白名单的应用程序
	public ArrayList listSiftApps(Context context) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		Cursor cursor = database.rawQuery("select packagename from siftlist", null);
		ArrayList apps = new ArrayList();
		PackageManager packageManager = context.getPackageManager();
		List packList = packageManager.getInstalledPackages(0);
		while (cursor.moveToNext()) {
			String packageName = cursor.getString(0);
			SiftItem appInfo = new SiftItem();
			for (int i = 0; i < packList.size(); i++) {
				PackageInfo packInfo = (PackageInfo) packList.get(i);
				if (packInfo.packageName.equals(packageName)) {
					appInfo.setLabel(packInfo.applicationInfo.loadLabel(packageManager).toString());

					appInfo.setIcon(packInfo.applicationInfo.loadIcon(packageManager));
					appInfo.setPackageName(packageName);
					apps.add(appInfo);
				}
			}
		}
		cursor.close();
		database.close();
		return apps;
	}

    // 判断白名单中是否有记录
	public boolean hasSiftEntries() {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// The result is true when at least one row exists, and the sift click handler uses it to
		// choose between opening the list and showing a toast.
		Cursor cursor = database.rawQuery("select count(*) from siftlist", null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		boolean has = count > 0;
		cursor.close();
		database.close();
		return has;
	}
}

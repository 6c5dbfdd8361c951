/*
 * Keeps the auto-close package list in the aotocloselist table of the ListDbHelper database. Each
 * method opens the database, runs one statement or query, and closes it again, so no connection is
 * held between calls. listAutoCloseApps matches stored names against installed packages to build
 * SiftItem entries with a label and an icon.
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
public class AutoCloseListStore {
	private ListDbHelper dbHelper;
	private Context context;

	public AutoCloseListStore(Context context) {
		this.context = context;
		this.dbHelper = new ListDbHelper(this.context);
	}
	
	// 为列表添加包名
	public void addAutoClosePackage(String packageName) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// No check is made for an existing row, and the table has no unique constraint, so adding
		// the same name twice stores two rows.
		database.execSQL("insert into aotocloselist (packagename) values(?)", new Object[] { packageName });
		database.close();
	}
	
	// 将列表中已有指定的包名删除
	public void removeAutoClosePackage(String packageName) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// Deletes every row with that name, including any duplicates.
		database.execSQL("delete from aotocloselist  where packagename=?", new Object[] { packageName });
		database.close();
	}
	
	// 判断数据库中是否包含指定的包名
	public boolean isAutoClosePackage(String packageName) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// count(*) always returns one row, so moveToFirst lands on it and column 0 holds the
		// count.
		Cursor cursor = database.rawQuery("select count(*) from aotocloselist where packagename=?",
				new String[] { packageName });
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		boolean isAutoClosePackage = count > 0L ? true : false;
		cursor.close();
		database.close();
		return isAutoClosePackage;
	}
	
	// 列出自动关闭列表中的应用程序
	public ArrayList listAutoCloseApps(Context context) {
		PackageManager packageManager = context.getPackageManager();
		List packList = packageManager.getInstalledPackages(0);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		Cursor cursor = database.rawQuery("select packagename from aotocloselist", null);
		ArrayList apps = new ArrayList();
		while (cursor.moveToNext()) {
			String packageName = cursor.getString(0);
			SiftItem autoCloseItem = new SiftItem();
			// The inner scan does not stop at a match, and each duplicate row adds its own item.
			for (int i = 0; i < packList.size(); i++) {
				PackageInfo packInfo = (PackageInfo) packList.get(i);
				if (packInfo.packageName.equals(packageName)) {
					autoCloseItem.setLabel(packInfo.applicationInfo.loadLabel(packageManager).toString());
					autoCloseItem.setIcon(packInfo.applicationInfo.loadIcon(packageManager));
					autoCloseItem.setPackageName(packageName);
					apps.add(autoCloseItem);
				}
			}
		}
		cursor.close();
		database.close();
		return apps;
	}

    // 判断自动关闭列表中是否有记录
	public boolean hasAutoCloseEntries() {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// The result is true when at least one row exists, and the settings click handler uses it
		// to decide between opening the list and showing a toast.
		Cursor cursor = database.rawQuery("select count(*) from aotocloselist", null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		boolean has = count > 0;
		cursor.close();
		database.close();
		return has;
	}
}

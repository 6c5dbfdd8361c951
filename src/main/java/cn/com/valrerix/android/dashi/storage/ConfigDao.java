/*
 * Reads and changes the name/content pairs of the config table, which DatabaseHelper seeds when it
 * creates the database.
 */
package cn.com.valrerix.android.dashi.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valrerix.android.dashi.model.ItemInfo;

import java.util.HashMap;
import java.util.Map;

public class ConfigDao {
	private DatabaseHelper dbHelper;
	private static Object lock = new Object();

	public ConfigDao(Context context) {
		this.dbHelper = new DatabaseHelper(context);
	}

	protected ItemInfo toConfigItem(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		ItemInfo configItem = new ItemInfo();
		configItem.setCode(cursor.getInt(cursor.getColumnIndex("id")));
		configItem.setDescription(cursor.getString(cursor
				.getColumnIndex("content")));
		configItem.setName(cursor.getString(cursor.getColumnIndex("name")));
		return configItem;
	}

	public Map queryAll() {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Map map = new HashMap();
		Cursor cursor = db.rawQuery("select * from config", null);
		while (cursor.moveToNext()) {
			ItemInfo configItem = toConfigItem(cursor);
			// Only name and content reach the map. A repeated name keeps the last row read.
			map.put(configItem.getName(), configItem.getDescription());
		}
		cursor.close();
		db.close();
		return map;
	}

	public ItemInfo queryByName(String name) {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		ItemInfo configItem = null;
		Cursor cursor = db.rawQuery("select * from config where name=?",
				new String[] { name });
		// The loop keeps the last matching row. With no match the result is null.
		while (cursor.moveToNext()) {
			configItem = toConfigItem(cursor);
		}
		cursor.close();
		db.close();
		return configItem;
	}

	public void updateContent(String name, String content) {
		synchronized (lock) {
			SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			// Only changes an existing name. No row is inserted, so an unknown name changes
			// nothing.
			db.execSQL("update config set content=? where name=?", new Object[] {
					content, name });
			db.close();
		}
	}
}

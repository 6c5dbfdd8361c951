/*
 * Stores, lists and deletes widget ids in the widget_id table through WidgetIdDbHelper. Each
 * method creates a fresh helper and writable database, runs one SQL statement with the id bound as
 * a parameter, and closes the database before it returns. No connection stays open between calls;
 * the static fields only keep the last helper and database used.
 */
package cn.com.valrerix.android.sevenkey.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WidgetIdDao {
	private static SQLiteDatabase database;
	private static WidgetIdDbHelper helper;
	
	/**
	 * 插入一条数据
	 * 
	 * @param context
	 * @param widgetID
	 */
	public static void addWidgetId(Context context, int widgetID) {
		helper = new WidgetIdDbHelper(context);
		database = helper.getWritableDatabase();
		database.execSQL("insert into widget_id (id) values(?)",
				new Object[] { widgetID });
		database.close();
	}
	
	public static List getWidgetIds(Context context){
		helper = new WidgetIdDbHelper(context);
		database = helper.getWritableDatabase();
		Cursor cursor = database.rawQuery("select id from widget_id",
				null);
		// Ids come back in the order the query yields them, and an empty table gives an empty
		// list.
		List widgetIds = new ArrayList();
		while (cursor.moveToNext()) {
			widgetIds.add(cursor.getInt(0));
		}
		cursor.close();
		database.close();

		return widgetIds;
		
	}
	/**
	 * 删除一条数据
	 * 
	 * @param context
	 * @param widgetId
	 */
	public static void removeWidgetId(Context context, int widgetId) {
		Log.i("debug", "delete");
		helper = new WidgetIdDbHelper(context);
		database = helper.getWritableDatabase();
		database.execSQL("delete from widget_id where id=?",
				new Object[] { widgetId });
		database.close();
	}
}

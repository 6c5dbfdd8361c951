/*
 * Loads every row of the softdetail table into a JunkItem, one per row, mapping columns 1 to 4 to
 * app name, description, package name and path; column 0 is not read. Each call builds a fresh
 * list, stores it in the static field and returns it, after closing the cursor and the database.
 */
package cn.com.valrerix.android.CleanUpTool.scan;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valrerix.android.CleanUpTool.model.JunkItem;

import java.util.ArrayList;
import java.util.List;

public class SoftDetailReader {
	private static List details = null;

	public static List readSoftDetails(Context context) {
		details = new ArrayList();
		SoftDetailDbHelper h = new SoftDetailDbHelper(context);
		SQLiteDatabase db = h.getWritableDatabase();
		Cursor c = db.rawQuery("select * from softdetail ", null);
		if (c != null) {
			while (c.moveToNext()) {
				JunkItem junkItem = new JunkItem();
				junkItem.setAppName(c.getString(1));
				junkItem.setDescription(c.getString(2));
				junkItem.setPackageName(c.getString(3));
				junkItem.setPath(c.getString(4));
				details.add(junkItem);
			}
			c.close();
		}
		db.close();

		return details;
	}
}

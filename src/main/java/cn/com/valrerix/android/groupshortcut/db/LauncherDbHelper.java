package cn.com.valrerix.android.groupshortcut.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LauncherDbHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = 23;

	public LauncherDbHelper(Context context) {
		super(context, "launcher.db", null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS makes creation a no-op for a table that already exists.
		String favoritesTable = "CREATE TABLE IF NOT EXISTS favorites"
				+ " (_id INTEGER  primary key autoincrement,"
				+ " title TEXT," + " intent TEXT," + " container INTEGER,"
				+ " _index INTEGER," + " icon BLOB," + " uri TEXT,"
				+ " packageName TEXT)";

		String folderTable = "CREATE TABLE IF NOT EXISTS folders"
				+ " (_id INTEGER  primary key autoincrement,"
				+ " title TEXT," + " icon BLOB," + " idSystem INTEGER)";

		db.execSQL(favoritesTable);
		db.execSQL(folderTable);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs for any older version and adds only packageName, the last favorites column in
		// onCreate, when the table does not have it yet.
		if (!hasColumn(db, "favorites", "packageName")) {
			db.execSQL("ALTER TABLE favorites ADD packageName TEXT");
		}
	}

	private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
		// table_info yields one row per column, with the column's name in the name field. The
		// match ignores case, and finally closes the cursor on both the early true return and the
		// false one.
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		try {
			int nameIndex = cursor.getColumnIndex("name");
			while (cursor.moveToNext()) {
				if (column.equalsIgnoreCase(cursor.getString(nameIndex))) {
					return true;
				}
			}
			return false;
		} finally {
			cursor.close();
		}
	}

}

package cn.com.valrerix.android.CleanUpTool.record;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.valrerix.android.CleanUpTool.model.JunkFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers the leftover folders already cleaned, so later scans skip them. When a package is
 * removed again, its records are dropped so its new leftovers show up.
 */
public class CleanRecorder extends SQLiteOpenHelper {

	private CleanRecorder(Context context) {
		super(context, "cleanrecord.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists cleanrecord (_id integer primary key autoincrement, path text, packagename text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static void addRecord(Context context, JunkFile file) {
		SQLiteDatabase db = new CleanRecorder(context).getWritableDatabase();
		db.execSQL("insert into cleanrecord (path, packagename) values (?, ?)",
				new Object[] { file.getPath(), file.getPackageName() });
		db.close();
	}

	/** All cleaned folders; null when none is recorded. */
	public static List<JunkFile> getRecords(Context context) {
		SQLiteDatabase db = new CleanRecorder(context).getReadableDatabase();
		Cursor c = db.rawQuery("select path, packagename from cleanrecord", null);
		List<JunkFile> records = new ArrayList<JunkFile>();
		while (c.moveToNext()) {
			JunkFile file = new JunkFile();
			file.setPath(c.getString(0));
			file.setPackageName(c.getString(1));
			records.add(file);
		}
		c.close();
		db.close();
		return records.isEmpty() ? null : records;
	}

	/** Called when packageName is uninstalled: forgets what was cleaned for it before. */
	public static void record(Context context, String packageName) {
		SQLiteDatabase db = new CleanRecorder(context).getWritableDatabase();
		db.execSQL("delete from cleanrecord where packagename = ?", new Object[] { packageName });
		db.close();
	}
}

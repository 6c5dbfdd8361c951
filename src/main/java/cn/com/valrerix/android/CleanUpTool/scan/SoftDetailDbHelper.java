package cn.com.valrerix.android.CleanUpTool.scan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens filepath.db, which CacheScanner copies from the assets; its softdetail table comes with it.
 */
class SoftDetailDbHelper extends SQLiteOpenHelper {
	SoftDetailDbHelper(Context context) {
		super(context, "filepath.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

/*
 * Opens the SQLite database behind AppInstalledDao, creating the installed table on first use and
 * adding the versionCode column when an older schema is upgraded.
 */
package cn.com.valrerix.android.softmanager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDbHelper  extends SQLiteOpenHelper{

    public AppDbHelper(Context context) {
        super(context, "application.db", null, 2);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS installed (packageName TEXT primary key, appName TEXT, appNamePy TEXT, icon BLOB, versionCode INTEGER)");

    }

    /**
     * SQLiteOpenHelper calls this only when the stored version is below 2, so the check always
     * holds here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            db.execSQL("ALTER TABLE installed ADD versionCode INTEGER");
        }

    }
}

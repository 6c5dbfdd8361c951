/*
 * Owns the database file shared by the sift and auto-close stores. On first open it creates both
 * tables, each with an autoincrement id and a package name.
 */
package cn.com.valrerix.android.taskman.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ListDbHelper extends SQLiteOpenHelper {

    public ListDbHelper(Context context) {
        // 303 is the schema version handed to SQLiteOpenHelper.
        super(context, "sift_list", null, 303);
    }

    public void onCreate(SQLiteDatabase database) {
    		database.execSQL("create table if not exists siftlist (_id integer primary key autoincrement,packagename varchar(50))");
    		database.execSQL("create table if not exists aotocloselist (_id integer primary key autoincrement,packagename varchar(50))");
    }

    /**
     * Left empty, so a version change keeps the existing tables and rows as they are.
     */
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}

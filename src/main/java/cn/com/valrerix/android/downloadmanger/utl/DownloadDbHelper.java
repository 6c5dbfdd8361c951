/*
 * Creates the database download.db, version 2, with three download-record tables that share one
 * column layout. DownloadDao reads columns by position, so the column order here is relied on.
 * Upgrading from any older version drops all three tables and recreates them, which discards every
 * stored record.
 */
package cn.com.valrerix.android.downloadmanger.utl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮手
 */
public class DownloadDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "download.db";
	/**
	 * Raising this number makes onUpgrade run on existing installs, which wipes all download
	 * records.
	 */
	private static final int VERSION = 2;
	/**
	 * state has no declared type in this table, so values are stored as given rather than
	 * converted to INTEGER.
	 */
	private static final String SQL_CREATE_BACKUP = "CREATE TABLE IF NOT EXISTS backup_download_log " +
			"(id integer primary key autoincrement, download_url varchar(100), sava_path varchar(100)," +
			"filename varchar(100), filesize INTEGER ,state ,version_code INTEGER,version_name varchar(100)" +
			",icon_url varchar(100),appname varchar(100),packagename varchar(100))";
	
	private static final String SQL_CREATE_BIBEI = "CREATE TABLE IF NOT EXISTS bibei_download_log " + 
			"(id integer primary key autoincrement, download_url varchar(100), sava_path varchar(100)," +
			"filename varchar(100), filesize INTEGER ,state INTEGER,version_code INTEGER,version_name varchar(100)" +
			",icon_url varchar(100),appname varchar(100),packagename varchar(100))";
	
	private static final String SQL_CREATE_TOOLBOX = "CREATE TABLE IF NOT EXISTS toolbox_download_log " + 
			"(id integer primary key autoincrement, download_url varchar(100), sava_path varchar(100)," +
			"filename varchar(100), filesize INTEGER ,state ,version_code INTEGER,version_name varchar(100)" +
			",icon_url varchar(100),appname varchar(100),packagename varchar(100))";

	public DownloadDbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_BACKUP);
		db.execSQL(SQL_CREATE_BIBEI);
		db.execSQL(SQL_CREATE_TOOLBOX);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS backup_download_log");
		db.execSQL("DROP TABLE IF EXISTS bibei_download_log");
		db.execSQL("DROP TABLE IF EXISTS toolbox_download_log");
		// The CREATE statements use IF NOT EXISTS, so onCreate works the same on a fresh database
		// and after the drops.
		onCreate(db);
	}

}

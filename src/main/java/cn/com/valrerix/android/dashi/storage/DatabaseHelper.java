/*
 * Defines the single SQLite file, at schema version 2, that every DAO opens through its own
 * instance of this helper. onCreate builds six tables and seeds config with eight name/content
 * rows. onUpgrade drops all six tables and rebuilds them. Moving from an older version therefore
 * discards every stored row and restores the seeded config.
 */
package cn.com.valrerix.android.dashi.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "dashi_online.db";
	private static final int VERSION = 2;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	/**
	 * Every DAO has its own helper: opening is serialised so that only the first one to open a new
	 * file runs onCreate (two at once both saw version 0 and the second failed on "config").
	 */
	@Override
	public SQLiteDatabase getWritableDatabase() {
		synchronized (DatabaseHelper.class) {
			return super.getWritableDatabase();
		}
	}

	/**
	 * Guarded the same way as the writable path, because the first open here can also create or
	 * upgrade the file.
	 */
	@Override
	public SQLiteDatabase getReadableDatabase() {
		synchronized (DatabaseHelper.class) {
			return super.getReadableDatabase();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only tag and cache use IF NOT EXISTS. The other CREATE statements fail if their table
		// already exists, which is why onUpgrade drops every table before calling back in.
		db.execSQL("CREATE TABLE IF NOT EXISTS tag (tagid LONG primary key, qcid TEXT, questionnum LONG)");
		db.execSQL("CREATE TABLE IF NOT EXISTS cache (id INTEGER PRIMARY KEY AUTOINCREMENT, response LONGTEXT, type INTEGER, pagetype INTEGER, total LONG, offset INTEGER,pagesize INTEGER)");
		db.execSQL("CREATE TABLE config (id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, content VARCHAR)");
		// Seed rows that ConfigDao later reads by name. Their content is stored exactly as written
		// here, JSON text included.
		db.execSQL("INSERT INTO config (name, content)  VALUES ('version','1'); ");
		db.execSQL("INSERT INTO config (name, content)  VALUES ('host', 'http://www.server.example/app/'); ");
		db.execSQL("INSERT INTO config (name, content)  VALUES ('medal', 'M'); ");
		db.execSQL("INSERT INTO config (name, content)  VALUES ('download', 'D'); ");
		db.execSQL("INSERT INTO config (name, content)  VALUES ('point', '{\"question\":\"-0\",\"answer\":\"+5\"}'); ");
		db.execSQL("INSERT INTO config (name, content)  VALUES ('medals', '[{\"id\": \"1\",\"name\": \"初出茅庐\",\"desc\": \"回答10个问题即可点亮勋章\"}]'); ");
		db.execSQL("INSERT INTO config (name, content)  VALUES ('master', '[{\"mid\": \"1\",\"name\": \"用户甲\"},{\"mid\": \"5\",\"name\": \"用户乙\"},{\"mid\": \"8\",\"name\": \"用户丙\"},{\"mid\": \"4\",\"name\": \"用户丁\"}]'); ");
		db.execSQL("INSERT INTO config (name, content)  VALUES ('group', '[{\"groupid\":\"1\",\"groupname\":\"普通用户\"},{\"groupid\":\"2\",\"groupname\":\"大师\"}]'); ");
		db.execSQL("CREATE TABLE pointlog (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, aid LONG, qid LONG, time LONG, content VARCHAR, typecontent VARCHAR)");
		// These column names must match the ones used by AppInfoDao.toAppInfo and toContentValues.
		db.execSQL("CREATE TABLE appinfo (id INTEGER PRIMARY KEY AUTOINCREMENT, question_num LONG, answer_num LONG, time LONG, appname VARCHAR, version_name VARCHAR, type INTEGER, status INTEGER, version_code INTEGER, pkgname VARCHAR)");
		db.execSQL("CREATE TABLE mynotification (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, status INTEGER, value VARCHAR, content VARCHAR, time LONG, title VARCHAR)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No table references another, so the drop order does not matter. IF EXISTS lets this run
		// even when an older schema lacks some of the tables.
		db.execSQL("DROP TABLE IF EXISTS tag");
		db.execSQL("DROP TABLE IF EXISTS cache");
		db.execSQL("DROP TABLE IF EXISTS config");
		db.execSQL("DROP TABLE IF EXISTS pointlog");
		db.execSQL("DROP TABLE IF EXISTS appinfo");
		db.execSQL("DROP TABLE IF EXISTS mynotification");
		onCreate(db);
	}

}

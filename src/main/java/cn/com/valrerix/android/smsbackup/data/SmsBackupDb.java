/*
 * Reads backed-up messages from an SQLite file in a smsbackup directory on external storage. open
 * must be called before readMessages. It opens or creates the file, and when the stored schema
 * version differs from the one requested, it drops and recreates the smsbackdetial table, which
 * empties it. readMessages maps each row to an SmsMessage by column position, and close releases
 * the database and the list.
 */
package cn.com.valrerix.android.smsbackup.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valrerix.android.smsbackup.bean.SmsMessage;
import cn.com.valrerix.android.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SmsBackupDb {
	private final String fileName = "smsbackup.db";
	private SQLiteDatabase database;
	private List messages;

	public SmsBackupDb(Context context) {

	}

	public void open(int version) {

		database = SQLiteDatabase.openOrCreateDatabase(backupFile(fileName),
				null);
		int dbVersion = database.getVersion();
		LogUtil.log("DBSmsBackUpHelper", "version" + dbVersion);
		// Recreate the table when the stored schema version differs
		if (dbVersion != version) {
			database.execSQL("drop table if exists smsbackdetial");
			database.execSQL("create table if not exists smsbackdetial (_id INTEGER  "
					+ "primary key autoincrement," + "address TEXT,"
					+ "date TEXT," + "body TEXT," + "person TEXT,"
					+ "type INTEGER)");
			database.setVersion(version);
		}

	}

	public List readMessages() {
		messages = new ArrayList();
		Cursor c = database.rawQuery("select * from smsbackdetial ", null);
		if (c != null) {
			while (c.moveToNext()) {
				SmsMessage smsMessage = new SmsMessage();
				// Column indexes follow the create statement: index 0 is _id, followed by address,
				// date, body, person and type.
				smsMessage.setAddress(c.getString(1));
				smsMessage.setDate(c.getString(2));
				smsMessage.setBody(c.getString(3));
				smsMessage.setPerson(c.getString(4));
				smsMessage.setType(c.getInt(5));
				messages.add(smsMessage);
			}
			c.close();
		}
		return messages;

	}

	public void close() {
		if (database != null)
			database.close();
		messages = null;
	}

	public File backupFile(String path) {
		String filePath = null;
		if ("mounted".equalsIgnoreCase(android.os.Environment
				.getExternalStorageState())) {
			filePath = android.os.Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/AndroidOptimizer/smsbackup/";
			File file = new File(filePath);
			if (!file.exists()) {
				// Creates the whole directory chain on first use so that SQLite can create the
				// file inside it.
				file.mkdirs();
			}

		}
		return new File(filePath + path);
	}

}

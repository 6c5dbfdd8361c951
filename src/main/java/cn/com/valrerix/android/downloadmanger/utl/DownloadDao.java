/*
 * Keeps download records in SQLite tables and reconciles them with the files on disk. Each method
 * opens a writable database from the shared helper, runs its statements and closes the handle
 * before returning. Rows are matched on download_url, sava_path, filename and the version code and
 * name, together with other columns that vary by method. checkExistingFiles walks a list of
 * DownloadInfo and sets each one's state from what it finds. The table name is concatenated into
 * the SQL, so callers must pass one of the tables that DownloadDbHelper creates.
 */
package cn.com.valrerix.android.downloadmanger.utl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * 下载记录的数据库操作
 */
public class DownloadDao {
	/**
	 * The one helper is reused by every call, but each method still closes the database it opened.
	 */
	private DownloadDbHelper dbHelper;

	public DownloadDao(Context context) {
		dbHelper = new DownloadDbHelper(context);
	}

	/**
	 * The caller chooses the state value; DownloadThread inserts 0 for an unfinished download and
	 * later updates it to 1.
	 */
	public void insert(String tab_name, String url, String file_path, String filename, int file_size, int state,
			int versionCode, String versionName, String iconUrl, String appName, String packageName) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("insert into " + tab_name
				+ " (download_url, sava_path, filename,filesize,state,version_code,version_name,icon_url,appname,packagename) " + "values(?,?,?,?,?,?,?,?,?,?)",
				new Object[] { url, file_path, filename, file_size, state, versionCode, versionName, iconUrl, appName, packageName });
		db.close();
	}

	/**
	 * Only six columns are compared, so icon, app name and package name play no part in the match.
	 * Numbers are bound as text, for example 2048 becomes "2048", and the INTEGER affinity of
	 * filesize and version_code lets them compare as numbers.
	 */
	public boolean exists(String tab_name, String url, String file_path, String filename, int file_size, int versionCode,
			String versionName, String iconUrl, String appName, String packageName) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db
				.rawQuery("select count(*) from " + tab_name + " where download_url=? and sava_path=? and filename=? and filesize=? and version_code=? and version_name=?",
						new String[] { url, file_path, filename, file_size + "", versionCode + "", versionName });
		// count(*) always yields exactly one row, so moveToFirst succeeds even when nothing
		// matches.
		cursor.moveToFirst();
		result = cursor.getInt(0) > 0;
		cursor.close();
		db.close();
		return result;
	}

	/**
	 * Unlike exists, the WHERE clause compares all ten columns, so a row stored with a different
	 * icon, app name or package name is left unchanged.
	 */
	public void updateState(String tab_name, String url, String file_path, String filename, int file_size, int state,
			int versionCode, String versionName, String iconUrl, String appName, String packageName) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("update " + tab_name
				+ " set state=? where download_url=? and sava_path=? and filename=? and filesize=? and version_code=? and version_name=? and icon_url=? and appname=? and packagename=?",
				new Object[] { state, url, file_path, filename, file_size, versionCode, versionName, iconUrl, appName, packageName });
		db.close();
	}

	/**
	 * Returns the same list it was given, with each entry's state, size and downloaded size
	 * changed in place.
	 */
	public List checkExistingFiles(String table, List downloadList, String savePath) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		if (savePath == null) {
			// The default directory is also bound as sava_path in the queries, so rows only match
			// if they were stored with this exact string.
			savePath = Environment.getExternalStorageDirectory() + "/opda_download";
		}
		for (int i = 0; i < downloadList.size(); i++) {
			DownloadInfo downloadinfo = (DownloadInfo) downloadList.get(i);

			// A finished download is named <fileName>.apk and an unfinished one <fileName>.tmp,
			// the same names DownloadThread writes.
			File file = new File(savePath + "/" + downloadinfo.getFileName() + ".apk");
			File sdFile = new File(savePath + "/" + downloadinfo.getFileName() + ".tmp");
			// If either name resolves outside savePath, for example through "..", the entry falls
			// to the last branch: it becomes DOWNLOAD_INIT and its row is deleted without touching
			// any file.
			boolean inside = isInside(savePath, file) && isInside(savePath, sdFile);

			// A finished file counts as done only if its row has state=1. Otherwise the file is
			// moved to a random name and the row is dropped, so a new download starts from
			// nothing.
			if (inside && file.exists()) {
				// One cursor is kept across the loop, so the previous one is closed before each
				// new query.
				if (cursor != null)
					cursor.close();
				cursor = db.rawQuery("select count(*) from " + table + " where download_url=? and sava_path=? and filename=? and state=1" +
					" and version_code=? and version_name=?", new String[] { downloadinfo.getUrl(),
						savePath, downloadinfo.getFileName(), downloadinfo.getVersionCode() + "", downloadinfo.getVersionName() });
				cursor.moveToFirst();
				if (cursor.getInt(0) > 0) {
					downloadinfo.setState(DownloadManager.DOWNLOAD_FINISH);// 显示安装状态
				} else {
					downloadinfo.setState(DownloadManager.DOWNLOAD_INIT);// 显示未开始状态

					file.renameTo(new File(savePath + "/" + downloadinfo.getFileName() + "_" + UUID.randomUUID()//生成随机数
						+ ".apk"));
					db.execSQL("delete from " + table + " where download_url=? and sava_path=? and filename=? " +
						"and version_code=? and version_name=?", new Object[] { downloadinfo.getUrl(), savePath,
						downloadinfo.getFileName(), downloadinfo.getVersionCode(), downloadinfo.getVersionName() });
				}
			} else if (inside && sdFile.exists()) {
				if (cursor != null)
					cursor.close();
				// select * returns columns in table order (id, download_url, sava_path, filename,
				// filesize…), so index 4 below reads filesize.
				cursor = db.rawQuery("select * from " + table + " where download_url=? and sava_path=? and filename=? and state=0" +
					" and version_code=? and version_name=?", new String[] { downloadinfo.getUrl(),
					savePath, downloadinfo.getFileName(), downloadinfo.getVersionCode() + "", downloadinfo.getVersionName() });
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					int tmpFileSize = cursor.getInt(4);
					// With a known size the entry becomes paused at the .tmp length. For example,
					// a row with filesize 5000 and a 1200-byte .tmp gives DOWNLOAD_PAUSE and 1200
					// of 5000.
					if (tmpFileSize > 0) {
						downloadinfo.setState(DownloadManager.DOWNLOAD_PAUSE);// 显示暂停状态
						downloadinfo.setFileSize(tmpFileSize);
						downloadinfo.setDownloadedSize((int) sdFile.length());
					} else {
						downloadinfo.setState(DownloadManager.DOWNLOAD_INIT);// 显示未开始状态
						sdFile.renameTo(new File(savePath + "/" + downloadinfo.getFileName() + "_" + UUID.randomUUID()//生成随机数
							+ ".tmp"));
						db.execSQL("delete from " + table + " where download_url=? and sava_path=? and filename=? " +
							"and version_code=? and version_name=?", new Object[] { downloadinfo.getUrl(), savePath,
							downloadinfo.getFileName(), downloadinfo.getVersionCode(), downloadinfo.getVersionName() });
					}
				} else {
					// A .tmp file with no matching state=0 row is moved aside under a random name
					// so it cannot be resumed by mistake.
					downloadinfo.setState(DownloadManager.DOWNLOAD_INIT);// 显示未开始状态

					sdFile.renameTo(new File(savePath + "/" + downloadinfo.getFileName() + "_" + UUID.randomUUID()//生成随机数
						+ ".tmp"));

					db.execSQL("delete from " + table + " where download_url=? and sava_path=? and filename=? " +
						"and version_code=? and version_name=?", new Object[] { downloadinfo.getUrl(), savePath,
						downloadinfo.getFileName(), downloadinfo.getVersionCode(), downloadinfo.getVersionName() });
				}
			} else {
				// Neither file exists (or the path is outside savePath), so any leftover row for
				// this entry is removed.
				downloadinfo.setState(DownloadManager.DOWNLOAD_INIT);// 显示未开始状态
				db.execSQL("delete from " + table + " where download_url=? and sava_path=? and filename=? " +
					"and version_code=? and version_name=? ", new Object[] { downloadinfo.getUrl(), savePath,
					downloadinfo.getFileName(), downloadinfo.getVersionCode(), downloadinfo.getVersionName() });
			}
		}
		if (cursor != null)
			cursor.close();
		db.close();
		return downloadList;
	}

	/**
	 * Appending the separator to the base stops "/sd/dl" from accepting "/sd/dl2/x". An
	 * IOException while resolving either path counts as outside.
	 */
	private static boolean isInside(String dir, File file) {
		try {
			String base = new File(dir + "/").getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base += File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
}

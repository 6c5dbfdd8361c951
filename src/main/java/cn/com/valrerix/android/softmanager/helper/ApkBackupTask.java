/*
 * Copies the installed package file of each selected app into a backup directory on a worker
 * thread, reporting progress through ProgressHandler. startBackup checks external storage,
 * optionally opens a progress dialog and starts run; run copies each app's source file and posts
 * messages that the handler applies to this object's fields. Message codes: 4 starts an app, 0 is
 * copy progress, 3 marks an app done, 1 or 2 ends the run.
 */
package cn.com.valrerix.android.softmanager.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.util.AlertDialogBuilder;
import cn.com.valrerix.android.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * 备份应用安装包的任务
 */

public class ApkBackupTask implements Runnable {
	Context context;
	/**
	 * Maps with the keys name, packagename and optional versioncode; set for each run and cleared
	 * by the handler on success.
	 */
	List apps;
	String backupDir;
	ProgressDialog progressDialog = null;
	boolean showProgress = true;

	int completedCount = 0;

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that creates the task,
	 * so the task must be built on the UI thread for dialog updates.
	 */
	Handler handler = new ProgressHandler(this);

	public ApkBackupTask(Context context) {
		super();
		this.context = context;
	}

	/**
	 * backupDir is joined to file names without a separator, so it must end with one. An empty
	 * list starts no thread and shows nothing.
	 */
	public void startBackup(List apps, boolean withProgress,
			String backupDir) {
		this.backupDir = backupDir;
		if (!LogUtil.isSdCardAvailable()) {
			showMessage(context.getString(R.string.hint_no_sdcard));
			return;
		}
		showProgress = withProgress;
		completedCount = 0;
		if (apps.size() > 0) {
			this.apps = apps;
			if (withProgress) {
				// 显示一个进度条
				progressDialog = new ProgressDialog(context);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(false);
				progressDialog.setMessage(String.format(context.getString(R.string.hint_backup_apk_processing),
								((Map) apps.get(0)).get("name")));
				progressDialog.setMax(100);
				progressDialog.setProgress(0);
				progressDialog.setSecondaryProgress(0);
				progressDialog.show();
			}
			new Thread(this).start();
		}
	}

	/**
	 * 显示提示信息
	 */

	final void showMessage(String msg) {
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setTitle(R.string.hint_title);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.btn_ok, null);
		builder.show();
	}

	@Override
	public void run() {
		boolean error = false;
		for (int i = 0; i < apps.size(); i++) {
			Map pp = (Map) apps.get(i);
			Bundle bundle = new Bundle();
			bundle.putString("name", (String) pp.get("name"));
			Message msg = new Message();
			msg.setData(bundle);
			msg.what = 4;
			handler.sendMessage(msg);

			String vcode = (String) pp.get("versioncode");

			try {
				ApplicationInfo pi = context.getPackageManager()
						.getApplicationInfo((String) pp.get("packagename"), 0);
				String pn = pi.sourceDir;
				// An app with no source path is skipped without marking an error or sending a
				// completion message.
				if (pn == null)
					continue;
				int sir = pn.lastIndexOf("/");
				// Name is backupDir plus an optional versioncode prefix plus the source file's
				// base name; e.g. backupDir "/sdcard/bk/", versioncode "12" and source
				// "/data/app/x/base.apk" give "/sdcard/bk/12__base.apk".
				String fn = vcode == null ? backupDir + pn.substring(sir + 1)
						: (backupDir + vcode + "__" + pn.substring(sir + 1));
				if (!fn.endsWith(".apk")) {
					fn += ".apk";
				}
				File f = new File(backupDir);
				if (!f.exists()) {
					f.mkdirs();
				}
				File backupFile = new File(fn);
				if (backupFile.exists()) {
					backupFile.delete();
				}
				File src = new File(pn);
				// perLength is one percent of the file size, at least 1, so readLength / perLength
				// climbs toward 100; a 10,000-byte file gives perLength 100 and each 1024-byte
				// chunk adds about 10.
				long perLength = Math.max(1L, src.length() / 100L);
				InputStream in = new FileInputStream(src);
				try {
					OutputStream out = new FileOutputStream(fn);
					try {
						byte[] buf = new byte[1024];
						int len = 0;
						long readLength = 0L;
						while ((len = in.read(buf)) > 0) {
							readLength += len;
							out.write(buf, 0, len);
							Bundle bp = new Bundle();
							bp.putLong("value", readLength / perLength);
							Message msgp = new Message();
							msgp.setData(bp);
							msgp.what = 0;
							handler.sendMessage(msgp);
						}
						out.flush();
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}

				Bundle b = new Bundle();
				b.putString("pn", (String)pp.get("packagename"));
				b.putString("apkPath", fn);
				Message msg1 = new Message();
				msg1.setData(b);
				msg1.what = 3;
				handler.sendMessage(msg1);

				try {
					Thread.sleep(1L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				error = true;
			} catch (IOException e) {
				e.printStackTrace();
				error = true;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				error = true;
			}

		}
		// error stays set once any app fails, yet the loop still continues with the rest; the
		// whole run is then reported as failed.
		if (error) {
			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

}

/*
 * Applies the worker's results on the handler's thread by switching on the codes 0x00 to 0x03 that
 * UpdateChecker.run posts. Code 0 stores the ad status and notifies the listener; if the SDK and
 * version checks pass, it sets the temp path and asks the user. Code 1 refreshes the progress
 * dialog, code 2 renames the finished temp file and launches the installer, and code 3 closes the
 * progress dialog and offers network settings. All state is read from and written to the checker's
 * package-private fields.
 */
package cn.com.valrerix.opdatools.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.format.Formatter;

import cn.com.valrerix.opdatools.log.Logger;
import cn.com.valrerix.opdatools.strings.UpdateStrings;

import java.io.File;

class UpdateHandler extends Handler
{
	final UpdateChecker checker;
	
	UpdateHandler(UpdateChecker uc) { checker = uc; }
	
	@Override
	public void handleMessage(Message msg) {
		String message = null;
		File file;
		PackageManager packageManager;

		switch (msg.what)
		{
		case 0x00:
			// A null result means the parse failed, so nothing is stored or shown.
			if(checker.updateInfo != null) { // 成功获取自动更新信息
				// 保存广告状态
				PreferenceManager.getDefaultSharedPreferences(checker.context).edit().
					putInt("AD_Status", checker.updateInfo.getAd()).commit();
				
				if(checker.listener != null) {
					checker.listener.onAdStatus(checker.updateInfo.getAd());
				}
				
				// Build.VERSION.SDK is the API level as a string. Devices below minSdk get no
				// dialog at all.
				if(Integer.parseInt(Build.VERSION.SDK) >= checker.minSdk) {
					packageManager = checker.context.getPackageManager();
					try {
						// The two version codes are compared as numbers. For example, installed 12
						// and XML 13, with a package name that matches apart from case, means an
						// update is offered.
						PackageInfo info = packageManager.getPackageInfo(checker.context.getPackageName(), 0);

						// 获取当前版本号.
						int versionCode = info.versionCode;

						// 检测是否需要更新，且是否符合当前程序名
						if(checker.updateInfo.getVersionCode() > versionCode
								&& checker.context.getPackageName().equalsIgnoreCase(checker.updateInfo.getPackageName())) {
							// 保存临时的路径
							checker.updateInfo.setFilePath(Environment.getExternalStorageDirectory() + "/" + 
									checker.updateInfo.getPackageName() + "(" + checker.updateInfo.getVersionCode() +").apk.temp");

							// Without mounted external storage the prompt is skipped, even though
							// filePath has already been set.
							if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
								// SD卡存在着
								Logger.logInfo("SD卡存在，可以下载");

								// 显示询问窗口
								checker.showUpdateDialog();
							}								
						} else {
							if (checker.notifyIfLatest) {
								// 告诉用户已经是最新版本								
								checker.showLatestDialog();
							}
						}
					} catch (PackageManager.NameNotFoundException e) {
						Logger.logError(e);
					}
				}
			}

			break;
		case 0x01:
			// Builds a fallback dialog when progress arrives before any dialog exists.
			if(checker.progressDialog == null) {
				checker.progressDialog = new ProgressDialog(checker.context);
				checker.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				checker.progressDialog.setCancelable(true);
				checker.progressDialog.setIndeterminate(false);
				checker.progressDialog.setOnCancelListener(checker.cancelListener);
				checker.progressDialog.setMessage("");
				checker.progressDialog.setMax(100);
				checker.progressDialog.setProgress(0);
				checker.progressDialog.show();
			}

			// Update our dialog
			String dwnBytes = Formatter.formatFileSize(checker.context, checker.downloadedBytes);
			String totalBytes  = Formatter.formatFileSize(checker.context,  checker.totalBytes);
			message = String.format(UpdateStrings.progressMessages[checker.localeIndex], dwnBytes, totalBytes);
			checker.progressDialog.setMessage(message);
			// Example: 512 KB of 2048 KB gives 100*524288/2097152 = 25. If totalBytes is 0, or -1
			// for an unknown length, the comparison fails and 100 is shown, which also avoids
			// dividing by zero.
			checker.progressDialog.setProgress((int) (checker.downloadedBytes < checker.totalBytes ?
					((100 * checker.downloadedBytes) / checker.totalBytes) : 100));
			break;
		case 0x02:
			// 关闭进度条对话框
			if (checker.progressDialog != null) checker.progressDialog.dismiss();

			// 判断文件是否存在
			file = new File(checker.updateInfo.getFilePath());
			// A cancelled download also reaches this case, so the cancelled flag is what blocks
			// the install.
			if(file.exists() && !checker.cancelled) {
				// 重命名
				File apkFile = new File(checker.updateInfo.getFilePath().substring(0, 
						checker.updateInfo.getFilePath().lastIndexOf(".")));
				// The new name drops everything after the last dot, so pkg(13).apk.temp becomes
				// pkg(13).apk. The installer is started only if the rename succeeds.
				if(file.renameTo(apkFile) && apkFile.exists()
						&& apkFile.isAbsolute()) {
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					// The package-archive MIME type sends the file URI to the platform installer.
					intent.setDataAndType(Uri.fromFile(apkFile), 
							"application/vnd.android.package-archive");
					checker.context.startActivity(intent);
				}
			} 
			
			break;
		case 0x03:
			// 关闭进度条对话框
			if (checker.progressDialog != null) checker.progressDialog.dismiss();

			// 显示网络设置窗口对话框
			checker.showNetworkErrorDialog();	
			
			break;
		}
	}
	
}

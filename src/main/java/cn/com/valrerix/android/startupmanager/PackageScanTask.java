/*
 * Scans installed applications in the background and posts one ADD_ITEM message per boot receiver
 * to BootManagerActivity's handler, then a single UPDATE_LABEL. onPreExecute shows the activity's
 * loading dialog; onPostExecute dismisses it and clears the field. Only user apps and updated
 * system apps are considered, minus those with no source path or that PackageUtil reports as
 * protected. Receivers come from PackageUtil.parseBootReceivers. When that returns null, every
 * receiver the package manager lists for the package is used instead.
 */
package cn.com.valrerix.android.startupmanager;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import cn.com.valrerix.android.startupmanager.db.DenyStore;
import cn.com.valrerix.android.startupmanager.bean.AppInfo;
import cn.com.valrerix.android.startupmanager.bean.ReceiverInfo;
import cn.com.valrerix.android.startupmanager.util.PackageUtil;
import cn.com.valrerix.android.util.LoadingDialog;

import java.util.List;

@SuppressWarnings("rawtypes")
class PackageScanTask extends AsyncTask {
	final BootManagerActivity activity;

	PackageScanTask(BootManagerActivity bootManagerActivity) {
		activity = bootManagerActivity;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return scanPackages((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		dismissDialog((Integer) result);
	}

	/**
	 * args is never read; scanApps passes an empty array.
	 */
	protected Integer scanPackages(String... args) {
		PackageManager packageManager = activity.getPackageManager(); // 包管理对象
		List<ApplicationInfo> appList = packageManager.getInstalledApplications(
				PackageManager.GET_UNINSTALLED_PACKAGES);
		if (null != appList) {
			for (ApplicationInfo app : appList) {
				String sourceDir = app.sourceDir;
				// updated system apps are handled like user apps
				boolean isUserApp;
				// A preinstalled app that has an update installed counts as a user app even though
				// FLAG_SYSTEM is set. A plain system app (FLAG_SYSTEM only) is skipped.
				if ((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
					isUserApp = true;
				else
					isUserApp = ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) ? true
							: false;

				if (isUserApp) {
					if (sourceDir == null) {
						continue;
					}
					if (PackageUtil.isProtectedPackage(app.packageName)) {
						continue;
					}
					List<ReceiverInfo> receivers = PackageUtil
							.parseBootReceivers(activity.activity, app.sourceDir, app.packageName);
					// null from the parser selects the package-manager fallback. An empty list
					// means no boot receivers, and the package is skipped.
					if (receivers == null) {
						PackageInfo packageInfo;
						try {
							packageInfo = activity.getPackageManager()
									.getPackageInfo(app.packageName,
											PackageManager.GET_RECEIVERS);
							ActivityInfo[] activities = packageInfo.receivers;
							if (null != activities) {
								for (int j = 0; j < activities.length; j++) {
									if (activity
											.isExcludedReceiver(activities[j].name)) {
										continue;
									}
									Drawable icon = app
											.loadIcon(activity.getPackageManager());
									String label = app.loadLabel(
											activity.getPackageManager()).toString();
									AppInfo appInfo = new AppInfo();
									appInfo.setPackageName(app.packageName);
									appInfo.setIcon(icon);
									appInfo.setLabel(label);
									appInfo.setClassName(activities[j].name);
									// lastResult 1 reads the live component state. Only an
									// explicit DISABLED shows as denied, so DEFAULT and ENABLED
									// both show as allowed. Otherwise a DenyStore status of 0
									// means denied and any non-zero status means allowed.
									if (activity.lastResult == 1) {
										switch (PackageUtil
												.getComponentState(
														activity.activity,
														app.packageName,
														activities[j].name)) {
											case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
												appInfo.setEnabled(false);
												break;
											default:
												appInfo.setEnabled(true);
												break;
										}
									} else {
										int status = DenyStore.getStatus(appInfo.getClassName(), activity);
										appInfo.setEnabled(status != 0);
									}
									// Each AppInfo reaches the main thread as msg.obj. This task
									// never touches the adapter; the handler makes every list
									// change.
									activity.handler.sendMessage(activity.handler.obtainMessage(
									BootManagerHandler.ADD_ITEM, appInfo));
								}
							}
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						continue;
					}
					if (receivers.isEmpty()) {
						continue;
					}
					for (ReceiverInfo receiverInfo : receivers) {
						String receiverClassName = receiverInfo.getClassName();
						if (activity.isExcludedReceiver(receiverClassName)) {
							continue;
						}
						Drawable icon = app.loadIcon(activity.getPackageManager());
						String label = app.loadLabel(
								activity.getPackageManager()).toString();
						AppInfo appInfo = new AppInfo();
						appInfo.setPackageName(app.packageName);
						appInfo.setIcon(icon);
						appInfo.setLabel(label + receiverInfo.getLabelSuffix());
						appInfo.setClassName(receiverClassName);
						appInfo.setEnabled(receiverInfo.isEnabled());
						// The parser's flag set just above stands only when lastResult is 1;
						// otherwise DenyStore's record replaces it.
						if (activity.lastResult == 1) {
							appInfo.setEnabled(receiverInfo.isEnabled());
						} else {
							int status = DenyStore.getStatus(appInfo.getClassName(), activity);
							appInfo.setEnabled(status != 0);
						}
						activity.handler.sendMessage(activity.handler.obtainMessage(
								BootManagerHandler.ADD_ITEM, appInfo));
					}
				}
			}
		}
		// Sent after every ADD_ITEM from this same thread, so the handler processes it last and
		// checks the counters once all items are placed.
		activity.handler.sendEmptyMessage(BootManagerHandler.UPDATE_LABEL);
		return null;
	}

	/**
	 * Clearing the field makes the next scan create a fresh dialog in onPreExecute.
	 */
	protected void dismissDialog(Integer result) {
		super.onPostExecute(result);
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Reuses the dialog BootManagerActivity created for the root probe when it is still
		// referenced.
		if (activity.progressDialog == null) {
            activity.progressDialog = new LoadingDialog(activity.activity);
        }
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.show();
	}
}

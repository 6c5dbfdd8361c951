/*
 * Runs the Uninstaller list on the UI thread through numbered messages. 555 arrives after the
 * service connects: it restores the list from the observer when a full load was done before, and
 * otherwise starts AppLoadTask. 556 and 561 end a load by updating the count, closing the progress
 * dialog and restarting AppIconLoadTask, and 561 also records in preferences that a load finished.
 * 557, 558 and 559 apply observer events to the adapter, and 562 and 563 report how a reload
 * ended.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.widget.Toast;

import cn.com.valrerix.android.softmanager.bean.AppInfoItem;
import cn.com.valrerix.android.util.LogUtil;

class UninstallerHandler extends Handler {

	final Uninstaller uninstaller;

	UninstallerHandler(Uninstaller uninstaller) {
		this.uninstaller = uninstaller;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Sent by UninstallerServiceConnection once the observer is bound and the callback is
		// registered.
		case 555:

			if (uninstaller.observer != null && uninstaller.adapter != null) {

				SharedPreferences pre = PreferenceManager
						.getDefaultSharedPreferences(uninstaller);
				// uninstaller_loaded is written only by the 561 case, so until one full
				// AppLoadTask has finished, the list is always rebuilt from PackageManager.
				if (pre.getBoolean("uninstaller_loaded", false)) {
					try {
						uninstaller.observer.setItems(uninstaller.adapter
								.getItems());

						if (uninstaller.selectedPackages != null) {
							// Selected rows are moved to the top. For [A, B, C] with B selected at
							// i=1, removing gives [A, C] and inserting gives [B, A, C]; the loop
							// then checks C at i=2, so no row is skipped or checked twice.
							for (int i = 0; i < uninstaller.adapter.getCount(); i++) {
								AppInfoItem info = (AppInfoItem) uninstaller.adapter
										.getItem(i);
								if (uninstaller.isSelected(info.getInfo()
										.getPath())) {
									info.getInfo().setEnabled(true);
									uninstaller.adapter.removeItem(i);
									uninstaller.adapter.insertItem(info, 0);
								}
							}
						}

						uninstaller.adapter.refresh();

						// If the adapter still holds no items after the observer call, a full scan
						// runs instead of the quick path through 556.
						if (!uninstaller.adapter.getItems().isEmpty()) {
							uninstaller.handler
									.sendEmptyMessage(556);
						} else {
							new AppLoadTask(uninstaller)
									.execute((Void[]) null);
						}

					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else {
					new AppLoadTask(uninstaller).execute((Void[]) null);
				}
				// The count is set immediately and may show 0 while AppLoadTask is still filling
				// the list.
				uninstaller.countText.setText(uninstaller.getString(
						R.string.uninstaller_string3, uninstaller.adapter
								.getCount()));
			}
			break;
		case 556:
			if (uninstaller.adapter != null) {
				int len = uninstaller.adapter.getCount();
				uninstaller.countText.setText(uninstaller.getString(
						R.string.uninstaller_string3, len));
			}
			if (uninstaller.progressDialog != null) {
				uninstaller.progressDialog.dismiss();
				uninstaller.progressDialog = null;
			}
			// The previous icon task is cancelled before a new one replaces it in scanTask.
			if (uninstaller.scanTask != null) {
				uninstaller.scanTask.cancel(true);
			}
			uninstaller.scanTask = new AppIconLoadTask(uninstaller);
			uninstaller.scanTask.execute();
			break;
		// Sent by UninstallerListCallback.onItemRemoved; the item it carries is inserted at the
		// top of the list.
		case 557:
			if (msg.obj instanceof AppInfoItem && uninstaller.adapter != null) {
				AppInfoItem info = (AppInfoItem) msg.obj;
				uninstaller.adapter.insertItem(info, 0);
				uninstaller.adapter.refresh();
				int len = uninstaller.adapter.getCount();
				uninstaller.countText.setText(uninstaller.getString(
						R.string.uninstaller_string3, len));
			}
			break;
		case 558:
			if (msg.obj instanceof String && uninstaller.adapter != null) {
				String packageName = (String) msg.obj;
				// Only the first row whose path equals the package name is removed, because the
				// loop stops at the first match.
				for (int i = 0; i < uninstaller.adapter.getCount(); i++) {
					if (((AppInfoItem) uninstaller.adapter.getItem(i)).getInfo()
							.getPath().equals(packageName)) {
						uninstaller.adapter.removeItem(i);
						uninstaller.adapter.refresh();
						int len = uninstaller.adapter.getCount();
						uninstaller.countText.setText(uninstaller.getString(
								R.string.uninstaller_string3, len));
						break;
					}
				}
			}
			break;

		case 559:
			if (msg.obj instanceof AppInfoItem && uninstaller.adapter != null) {
				AppInfoItem appItem = (AppInfoItem) msg.obj;

				// The row with the same path is replaced, and the updated item is appended, so it
				// moves to the end of the list. If no row matches, nothing is added.
				for (int i = 0; i < uninstaller.adapter.getCount(); i++) {
					if (((AppInfoItem) uninstaller.adapter.getItem(i)).getInfo()
							.getPath().equals(appItem.getInfo().getPath())) {
						uninstaller.adapter.removeItem(i);
						uninstaller.adapter.addItem(appItem);
						uninstaller.adapter.refresh();
						int len = uninstaller.adapter.getCount();
						uninstaller.countText.setText(uninstaller.getString(
								R.string.uninstaller_string3, len));
						
						break;
					}
				}
			}
			break;
		// Posted by AppLoadTask.onLoadComplete. commit writes the flag at once, so the next 555
		// takes the restore path.
		case 561:
			
			SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(uninstaller);
			SharedPreferences.Editor editor = pre.edit();
			editor.putBoolean("uninstaller_loaded", true);
			editor.commit();
			
			if (uninstaller.adapter != null) {
				int len = uninstaller.adapter.getCount();
				uninstaller.countText.setText(uninstaller.getString(
						R.string.uninstaller_string3, len));
			}
			if (uninstaller.progressDialog != null) {
				uninstaller.progressDialog.dismiss();
				uninstaller.progressDialog = null;
			}
			if (uninstaller.scanTask != null) {
				uninstaller.scanTask.cancel(true);
			}

			uninstaller.scanTask = new AppIconLoadTask(uninstaller);
			uninstaller.scanTask.execute();
			break;
		// 562 and 563 both close the waitDialog shown by ReloadListener without clearing the
		// field, so the next reload reuses it; they differ only in the toast text and the log
		// message.
		case 562:
			if (uninstaller.waitDialog != null) {
				uninstaller.waitDialog.dismiss();
			}
			
			uninstaller.toast = Toast.makeText(uninstaller, R.string.uninstaller_string5, Toast.LENGTH_LONG);
			uninstaller.toast.show();
			LogUtil.log("Uninstaller",
					"uninstallerlist_updata_finish");
			break;
		case 563:
			if (uninstaller.waitDialog != null) {
				uninstaller.waitDialog.dismiss();
			}
			
			uninstaller.toast = Toast.makeText(uninstaller, R.string.uninstaller_string6, Toast.LENGTH_LONG);
			uninstaller.toast.show();
			LogUtil.log("Uninstaller",
					"uninstallerlist_updata_fail");
			break;
		default:
			break;
		}
	}

}

/*
 * Opens the system settings screen for running services on click, and shows an alert instead when
 * that screen cannot be started.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import cn.com.valrerix.android.util.AlertDialogBuilder;

/**
 * 打开系统正在运行的服务管理器
 */
class OpenRunningServicesListener implements View.OnClickListener {
	final ServiceActivity activity;

	OpenRunningServicesListener(ServiceActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		try {
			// The intent names the settings component explicitly; if the device lacks it,
			// startActivity throws and the catch shows the not_supported dialog rather than
			// letting the click crash.
			Intent serviceIntent = new Intent(Intent.ACTION_MAIN, null);
			serviceIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName componentName = new ComponentName(
					"com.android.settings",
					"com.android.settings.RunningServices");
			serviceIntent.setComponent(componentName);
			// NEW_TASK starts the settings screen in its own task rather than on the caller's back
			// stack.
			serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);				
			activity.startActivity(serviceIntent);
		} catch (Exception e) {
			AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
			dialog.setTitle(R.string.mark);
			dialog.setMessage(R.string.not_supported);
			dialog.setPositiveButton(R.string.ok, null);
			dialog.show();
		}
	}
}

/*
 * Applies one allow or deny change to a single receiver behind a loading dialog and returns the
 * outcome to BootManagerActivity. onCreate finishes at once when the extras bundle, package name
 * or component name is missing, or when state is neither 0 nor 1. Otherwise run() executes on a
 * worker thread and posts RootUtil's result code to RunCMDHandler, which returns it together with
 * the list position.
 */
package cn.com.valrerix.android.startupmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import cn.com.valrerix.android.startupmanager.util.RootUtil;
import cn.com.valrerix.android.util.LoadingDialog;

public class RunCMDActivity extends Activity implements Runnable {
	private Activity activity;
	private String packageName = null;
	private String componentName = null;
	int position;

	LoadingDialog progressDialog = null;
	private int state;
	private Handler resultHandler = new RunCMDHandler(RunCMDActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.run_cmd);
		activity = this;
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			finish();
			return;
		}
		packageName = bundle.getString("packageName");
		if (packageName == null) {
			finish();
			return;
		}
		componentName = bundle.getString("componentName");
		if (componentName == null) {
			finish();
			return;
		}
		position = bundle.getInt("position", -1);
		state = bundle.getInt("state", -1);
		// state 0 denies a currently enabled receiver and 1 allows a denied one. The two branches
		// differ only in the dialog text.
		if (state == 0) {
			if (progressDialog == null) {
				progressDialog = new LoadingDialog(activity, R.string.deny_app);
            }
			progressDialog.setCancelable(false);
			progressDialog.show();
			new Thread(this).start();
		} else if (state == 1) {
			if (progressDialog == null) {
				progressDialog = new LoadingDialog(activity, R.string.allow_app);
            }
			progressDialog.setCancelable(false);
			progressDialog.show();
			new Thread(this).start();
		} else {
			finish();
		}
	}

	@Override
	public void run() {
		ContentResolver attacher = activity.getContentResolver();
		// Same temporary adb switch as BootManagerActivity.run: it is turned on only if off, and
		// the finally block turns it back off only if this method turned it on.
		boolean enabled = Settings.Secure.getInt(attacher, "adb_enabled", 0) == 1;
		boolean changed = false;
		if (!enabled) {
			if (RootUtil.setAdbEnabled(attacher, true, activity)) {
				changed = true;
				RootUtil.sleepQuietly(1000);
			}
		}
		// Maps state to the enabled flag passed to RootUtil: state 1 means true (allow) and state
		// 0 means false (deny).
		boolean status = state != 0;
		int result;
		try {
			result = RootUtil.setPackageEnabled(status, packageName, componentName);
		} finally {
			if(changed) {
				RootUtil.setAdbEnabled(attacher, false, activity);
				RootUtil.sleepQuietly(5000);
			}
		}
		// The result code travels as the message's what field, so RunCMDHandler can return it
		// unchanged.
		resultHandler.sendEmptyMessage(result);
	}
}

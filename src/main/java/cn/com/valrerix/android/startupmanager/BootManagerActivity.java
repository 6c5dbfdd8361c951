/*
 * Lists the boot receivers of installed user apps in two sections, allowed then denied, and
 * toggles one by starting RunCMDActivity for a result. If a superuser app is present, onCreate
 * runs run() on a worker thread to probe the file-system type with adb switched on for the
 * duration. COMMAND_OK then tells BootManagerHandler to start the scan; without a superuser app
 * the scan starts at once. PackageScanTask posts each receiver to the handler, which places it
 * using enabledCount and disabledCount. onActivityResult moves toggled items with the same
 * counters. The boot-time line comes from preferences, or from BootTimeTask when ranking
 * notification is on.
 */
package cn.com.valrerix.android.startupmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.app.ListActivity;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.android.startupmanager.adapter.ElementAdapter;
import cn.com.valrerix.android.startupmanager.db.DenyStore;
import cn.com.valrerix.android.startupmanager.bean.AppInfo;
import cn.com.valrerix.android.startupmanager.bean.ComponentState;
import cn.com.valrerix.android.startupmanager.model.AppElement;
import cn.com.valrerix.android.startupmanager.util.RootUtil;
import cn.com.valrerix.android.util.AlertDialogBuilder;
import cn.com.valrerix.android.util.LoadingDialog;
import cn.com.valrerix.android.util.LogUtil;

import com.mobclick.android.MobclickAgent;

import java.text.DecimalFormat;
import java.util.Locale;

public class BootManagerActivity extends ListActivity implements View.OnClickListener,
		Runnable {

	/**
	 * Receivers that are left out of the list.
	 */
	final boolean isExcludedReceiver(String className) {
		// Only the second column is compared, ignoring case; the first column is never read.
		String[][] array = {
				{ "应用汇", "com.yingyonghui.market.downloader.DownloadReceiver" },
				{ "应用汇", "com.yingyonghui.market.downloader.BootReceiver" }, };
		boolean boo = false;
		for (int i = 0; i < array.length; i++) {
			if (array[i][1].equalsIgnoreCase(className)) {
				boo = true;
				break;
			}
		}

		return boo;
	}

	ElementAdapter adapter;
	/**
	 * Layout kept by these counters with e enabled and d disabled items: the allow title is at
	 * index 0 when e > 0, and enabled items fill 1..e. The deny title is at e+1, or at 0 when e is
	 * 0, and disabled items follow it. For example, e=2 and d=1 gives [allow, x, y, deny, z].
	 */
	int enabledCount = 0;
	int disabledCount = 0;
	float lastBootTime, bootStartTime;
	/**
	 * Shared across threads and classes: run() sets it from the file-system probe, and
	 * onActivityResult overwrites it with RunCMDActivity's result. PackageScanTask reads it to
	 * choose the live component state (1) or DenyStore (anything else).
	 */
	int lastResult = 0;
	TextView bootTimeView, usedTimeView;

	Activity activity;
	LoadingDialog progressDialog;

	/**
	 * Constructed while the activity is instantiated on the main thread, so messages posted from
	 * run() and PackageScanTask are handled there.
	 */
	Handler handler = new BootManagerHandler(BootManagerActivity.this);
	SharedPreferences prefs;

	// 是否开启异步排行
	private boolean rankingNotification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_boot_manager);
		setTitle(R.string.app_manager);

		setupHeader();

		activity = this;
		if ("from_notification".equals(getIntent().getStringExtra(
				"notification"))) {
			NotificationManager notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notifyManager.cancel(R.layout.in_app_alert);
		}

		prefs = getSharedPreferences("DiagnosticSystem",
				Activity.MODE_PRIVATE);
		rankingNotification = prefs.getBoolean("ranking_notification", false);

		adapter = new ElementAdapter(this);
		setListAdapter(adapter);

		Button refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		// Here the scan waits until run() posts COMMAND_OK. PackageScanTask reuses this dialog
		// because the handler dismisses it without clearing the field.
		if (RootUtil.hasSuperuserApp(this)) {
			if (progressDialog == null)
				progressDialog = new LoadingDialog(activity);
			progressDialog.setCancelable(false);
			progressDialog.show();
			new Thread(this).start();
		} else {
			scanApps();
		}

		ImageButton setRankingButton = (ImageButton) findViewById(R.id.updata_ranking);
		setRankingButton.setOnClickListener(this);

		LinearLayout boot_panel = (LinearLayout) findViewById(R.id.boot_panel);
		boot_panel.setOnClickListener(this);
		usedTimeView = (TextView) findViewById(R.id.text_used_time);
		bootTimeView = (TextView) findViewById(R.id.text_boot_time);

		// With ranking on, BootTimeTask writes the boot-time line in its onPreExecute. Otherwise
		// the stored value is shown here, and 0 (also the default when nothing is stored) shows
		// the no-value text.
		if (rankingNotification) {
			new BootTimeTask(this).execute(new Void[] {});
		} else {
			bootStartTime = prefs.getFloat("Mobile_bootstart_time_float", 0);
			if (bootStartTime > 0)
				bootTimeView.setText(getString(R.string.startup_time)
						+ formatTime(activity, bootStartTime));
			else
				bootTimeView.setText(R.string.boot_time_no_value);

		}
	}

	private void setupHeader() {

		RelativeLayout header = (RelativeLayout) findViewById(R.id.top_banner);
		ImageButton update_ranking = (ImageButton) header.findViewById(R.id.sub_button);

		View options = header.findViewById(R.id.title_bar_button_panel);
		ImageView logo = (ImageView) header.findViewById(R.id.logo);

		update_ranking.setVisibility(View.GONE);
		options.setVisibility(View.GONE);
		// The logo variant depends only on the default locale's country code.
		if ("CN".equalsIgnoreCase(Locale.getDefault().getCountry()))
			logo.setImageResource(R.drawable.titlebar_logo);
		else
			logo.setImageResource(R.drawable.titlebar_logo_en);
	}

	/**
	 * Scans the installed packages for startup receivers.
	 * 
	 * 查询所有已安装应用的开机启动项。
	 */
	final void scanApps() {
		// Passes an empty String[]; scanPackages ignores its arguments.
		new PackageScanTask(this).execute(new String[0]);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();

	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 235 is both the request code from onListItemClick and the result code RunCMDHandler
		// sets. A RunCMDActivity that finishes early returns a cancelled result and is ignored
		// here. Result 2 only reports a root failure. Result 1 toggles the item without recording
		// it. Any other value toggles it and records the new state in DenyStore (1 allowed, 0
		// denied).
		if (requestCode == 235 && resultCode == 235) {
			int position = data.getIntExtra("position", -1);
			lastResult = data.getIntExtra("result", -1);
			if (position != -1) {
				if (lastResult == 2) {
					LogUtil.showRootFailure(activity);
				} else {
					AppElement element = (AppElement) adapter.getItem(position);
					// The item is flipped locally to mirror the state RunCMDActivity was asked to
					// apply; the list is not rescanned.
					element.getInfo().setEnabled(!element.getInfo().isEnabled());
					if (lastResult != 1) {
						ComponentState state = new ComponentState();
						state.setPackageName(element.getInfo().getPackageName());
						state.setComponentName(element.getInfo().getClassName());
						state.setStatus(element.getInfo().isEnabled() ? 1 : 0);
						DenyStore.saveComponent(state, BootManagerActivity.this);
					}
					// Worked example, denying: with [allow, x, y, deny, z] (e=2, d=1), clicking y
					// at position 2 removes it, which gives [allow, x, deny, z]. enabledCount
					// drops to 1 and y is inserted at 1+2=3, giving [allow, x, deny, y, z] with
					// d=2. Allowing moves the other way: the item goes to index ++enabledCount,
					// the end of the enabled section.
					if (element.getInfo().isEnabled()) {
						adapter.removeElement(position);
						if (enabledCount == 0) {
							adapter.insertTitle(
									getString(R.string.allow_startup_apps), 0);
						}
						adapter.insertElement(++enabledCount, element);
						disabledCount--;
					} else {
						adapter.removeElement(position);
						if (disabledCount == 0) {
							adapter.addTitle(getString(R.string.deny_startup_apps));
						}
						adapter.insertElement(--enabledCount + 2, element);
						disabledCount++;
					}

					// Removes the title of a section that just became empty. The allow title is
					// always at 0; the deny title is at enabledCount+1 once every item is enabled.
					if (enabledCount == 0) {
						adapter.removeElement(0);
					} else if (disabledCount == 0) {
						adapter.removeElement(1 + enabledCount);
					}

					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onListItemClick( ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		AppInfo appInfo = ((AppElement) adapter.getItem(position)).getInfo();
		Intent cmdIntent = new Intent(BootManagerActivity.this,
				RunCMDActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", appInfo.getLabel());
		bundle.putString("packageName", appInfo.getPackageName());
		bundle.putString("componentName", appInfo.getClassName());
		// state is the target, not the current state: 0 asks RunCMDActivity to deny an enabled
		// receiver, and 1 asks it to allow a denied one.
		if (appInfo.isEnabled()) {
			bundle.putInt("state", 0);
		} else {
			bundle.putInt("state", 1);
		}
		bundle.putInt("position", position);
		cmdIntent.putExtras(bundle);
		startActivityForResult(cmdIntent, 235);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updata_ranking:
			final CheckBox rankCheckBox = new CheckBox(this);
			rankCheckBox.setText(R.string.ranking_notification_hint);
			rankCheckBox.setTextColor(Color.BLACK);
			rankCheckBox.setChecked(prefs.getBoolean(
					"ranking_notification", false));

			AlertDialogBuilder noticeDialogBuilder = new AlertDialogBuilder(this);
			noticeDialogBuilder.setTitle(R.string.ranking_notification);
			noticeDialogBuilder.setView(rankCheckBox);
			noticeDialogBuilder.setPositiveButton(R.string.yes,
					new RankingClickListener(this, rankCheckBox,
							noticeDialogBuilder));
			noticeDialogBuilder.setNegativeButton(R.string.no, null);
			noticeDialogBuilder.show();
			break;

		// The counters must be zeroed along with the adapter, because the handler positions new
		// items from them. Stale counts would insert items at wrong indices.
		case R.id.btn_refresh:
			adapter.clear();
			enabledCount = 0;
			disabledCount = 0;
			scanApps();
			break;

		default:
			break;
		}

	}

	/**
	 * Format time
	 */
	public static String formatTime(Context mContext, float bootStartTime) {
		// Above 60 seconds the value is split into whole minutes and seconds with three decimals.
		// For example, 125.5 gives 125/60 = 2 minutes and 125.5 % 60 = 5.5, shown as "5.500".
		// Values of 60 or less, including exactly 60, use the float's plain string form, such as
		// "45.2".
		DecimalFormat df = new DecimalFormat("#.000");
		String bootStartTimeString = null;
		if (bootStartTime > 60) {
			bootStartTimeString = (long) bootStartTime / 60 + mContext.getString(R.string.time_minute)
					+ df.format(bootStartTime % 60) + mContext.getString(R.string.time_second);

		} else {
			bootStartTimeString = bootStartTime
					+ mContext.getString(R.string.time_second);
		}
		return bootStartTimeString;
	}

	@Override
	public void run() {
		// Runs on the worker thread started in onCreate. adb is switched on only if it is off,
		// with a 1 s pause after enabling. The finally block switches it back off only when this
		// method turned it on, then waits 5 s.
		ContentResolver attacher = activity.getContentResolver();
		// A missing setting reads as off.
		boolean enabled = Settings.Secure.getInt(attacher, "adb_enabled", 0) == 1;
		boolean changed = false;
		if (!enabled) {
			if (RootUtil.setAdbEnabled(attacher, true, activity)) {
				changed = true;
				RootUtil.sleepQuietly(1000);
			}
		}
		lastResult = -1;
		try {
			lastResult = RootUtil.getFileSystemType(this);
			LogUtil.log("test", "doMountRw -------> " + lastResult);
		} finally {
			if(changed) {
				RootUtil.setAdbEnabled(attacher, false, activity);
				RootUtil.sleepQuietly(5000);
			}
		}
		// The handler dismisses the dialog and starts the scan on the main thread, so the scan
		// sees the lastResult set by the probe.
		handler.sendEmptyMessage(BootManagerHandler.COMMAND_OK);
	}
}

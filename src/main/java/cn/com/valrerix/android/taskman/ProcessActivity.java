/*
 * Running-process screen of the task manager. Each onResume shows a loading dialog that the back
 * key cannot dismiss and starts ProcessRefreshRunnable on a new thread. loadProcesses gathers the
 * running app processes and posts each new ProcessInfo to the handler as message 1, then message 0
 * when done. The static processList is shared with the listeners, the adapter and
 * MemoryRefreshTask, which all address entries by list position. A tap asks to confirm a force
 * stop; a long press opens a popup with kill, auto-close, open and uninstall actions.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import cn.com.valrerix.android.diagnostic.utils.SystemUtils;
import cn.com.valrerix.android.dashi.model.MenuItem;
import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.util.AlertDialogBuilder;
import cn.com.valrerix.android.util.LoadingDialog;

import com.mobclick.android.MobclickAgent;

public class ProcessActivity extends Activity implements
		OnItemClickListener, OnItemLongClickListener {
	/**
	 * Static, so it outlives any single activity instance; onCreate clears it so each new instance
	 * starts empty. It is a raw list holding ProcessInfo objects.
	 */
	static ArrayList processList = new ArrayList();
	/**
	 * Static and assigned only in loadProcesses; ScanListener reads it, so it stays null until a
	 * load has run.
	 */
	public static ActivityManager activityManager;
	ListView listView;
	TextView memoryText;
	TextView countText;
	TextView emptyText;
	long availableMemory;
	long availableMemoryMb;
	CheckBox selectAllBox;
	ProcessAdapter adapter;
	/**
	 * Messages sent here: 1 carries a new ProcessInfo in obj, 0 marks the end of a load, and 2
	 * follows each CPU refresh.
	 */
	Handler handler = new ProcessHandler(this);
	LoadingDialog loadingDialog;
	/**
	 * Set by ScanListener after a kill, which cancels any previous timer first. It is cancelled
	 * again in onDestroy, so at most one refresh timer belongs to this activity.
	 */
	Timer refreshTimer;

	private Button scanButton;
	private Button killButton;

	cn.com.valrerix.android.taskman.manager.ProcessKiller cleaner;

	cn.com.valrerix.android.taskman.manager.SiftListStore siftStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.process_activity);

		if (processList != null) {
			processList.clear();
		}

		listView = (ListView) findViewById(R.id.process_list);
		memoryText = (TextView) findViewById(R.id.process_memory);
		countText = (TextView) findViewById(R.id.process_count);
		scanButton = (Button) findViewById(R.id.process_scan_button);
		emptyText = (TextView) findViewById(R.id.empty_prompt);
		selectAllBox = (CheckBox) findViewById(R.id.process_select_all);
		selectAllBox.setOnCheckedChangeListener(new SelectAllListener(this));
		// ScanListener kills the checked processes, even though it is attached to the scan button.
		scanButton.setOnClickListener(new ScanListener(this));

		killButton = (Button) findViewById(R.id.process_kill_button);
		killButton.setOnClickListener(new RolesSettingsClickListener(this));
		
		

		adapter = new ProcessAdapter(this,this, processList);
		
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	protected void onResume() {
		// The dialog is created once and then reused on every resume.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		// Loading runs off the UI thread; results come back as handler messages, so the list
		// itself is changed from the handler.
		new Thread(new ProcessRefreshRunnable(this)).start();
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		AlertDialogBuilder dialog = new AlertDialogBuilder(this);
		dialog.setTitle(R.string.alert);
		// position indexes processList directly, so the list must stay in the same order as the
		// adapter rows.
		dialog.setMessage(getString(R.string.will_kill) + "\""
				+ ((ProcessInfo) processList.get(position)).getLabel()
				+ "\"");
		dialog.setPositiveButton(R.string.ok,
				new ProcessForceStopListener(this, position, dialog));
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.show();

	}

	/**
	 * Runs on the background thread. A process is skipped when its name equals this app's package,
	 * appears in the sift store, or already has an entry in processList. So a resume only adds new
	 * processes, and entries for processes that have ended are not removed here. cpuTime is read
	 * once so every new ProcessInfo shares the same CPU interval.
	 */
	public void loadProcesses() {
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager
				.getRunningAppProcesses();

		siftStore = new cn.com.valrerix.android.taskman.manager.SiftListStore(this);

		int cpuTime = SystemUtils.getCpuTotalDelta();
		for (RunningAppProcessInfo runningAppInfo : runningApps) {
			if (!runningAppInfo.processName.equals(getPackageName())
					&& !siftStore.isSiftPackage(runningAppInfo.processName)) {
				boolean exists = false;
				for (int i = 0; i < processList.size(); i++) {
					ProcessInfo p = (ProcessInfo) processList.get(i);
					if (runningAppInfo.processName.equals(p.getPackageName())) {
						exists = true;
						break;
					}
				}
				if (!exists) {
					ProcessInfo process = new ProcessInfo(this,
							runningAppInfo, cpuTime);
					Message msg = handler.obtainMessage(1, process);
					handler.sendMessage(msg);
				}
			}

		}
		// Sent after every message 1 of this pass on the same handler queue, so it is handled
		// after all of them.
		handler.sendEmptyMessage(0);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// The popup anchors on the row's item_main view, and each action gets the same position
		// and popup so it can dismiss it.
		ActionPopup action = new ActionPopup(view.findViewById(R.id.item_main));
		MenuItem item1 = new MenuItem();
		item1.setTitle(getString(R.string.kill));
		item1.setClickListener(new ProcessKillClickListener(this, position, action));
		action.addItem(item1);

		MenuItem item6 = new MenuItem();
		item6.setTitle(getString(R.string.kill_white));
		item6.setClickListener(new WhitelistListener(this, position, action));
		action.addItem(item6);

		MenuItem item7 = new MenuItem();
		item7.setTitle(getString(R.string.open_app));
		item7.setClickListener(new OpenAppListener(this, position, action));
		action.addItem(item7);

		MenuItem item8 = new MenuItem();
		item8.setTitle(getString(R.string.uninstall));
		item8.setClickListener(new UninstallListener(this, position, action));
		action.addItem(item8);

		action.show();

		// Returning true consumes the long press, so onItemClick is not also fired for it.
		return true;
	}

	@Override
	protected void onDestroy() {
		// Stops the CPU refresh task so it no longer touches the static list or this handler after
		// the activity is gone.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		super.onDestroy();
	}

}

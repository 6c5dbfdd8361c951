/*
 * Running-services screen. Each onResume clears the static serviceList, shows a loading dialog the
 * back key cannot dismiss, and starts ServiceRefreshRunnable on a new thread. loadServices reads
 * up to 100 running services and posts one RunningServiceItem per process to the handler as
 * message 1, then message 0. A tap asks for confirmation and passes the position to
 * ServiceStopListener. Listeners reach items by position, so the list must stay aligned with the
 * adapter.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.com.valrerix.android.util.AlertDialogBuilder;
import cn.com.valrerix.android.util.LoadingDialog;

import com.mobclick.android.MobclickAgent;

public class ServiceActivity extends Activity implements OnItemClickListener {
	ActivityManager activityManager;
	ListView listView;
	TextView runningText;
	TextView memoryText;
	TextView countText;
	long availableMemory;
	long availableMemoryMb;
	CheckBox selectAllBox;
	/**
	 * Static and shared; cleared in onCreate and again at every onResume before a reload.
	 */
	static ArrayList serviceList = new ArrayList();
	ProcessListAdapter adapter;

	cn.com.valrerix.android.taskman.manager.ServiceCleaner serviceStore;

	private Handler handler = new ServiceHandler(this);
	LoadingDialog loadingDialog;

	private Button stopButton;
	private Button killButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.service_activity);

		if (serviceList != null) {
			serviceList.clear();
		}
		listView = (ListView) findViewById(R.id.service_list);
		// stopButton comes from service_kill_button and gets ServiceClearListener; killButton
		// comes from service_open_button and gets OpenRunningServicesListener.
		stopButton = (Button) findViewById(R.id.service_kill_button);
		killButton = (Button) findViewById(R.id.service_open_button);
		runningText = (TextView) findViewById(R.id.service_running_text);
		memoryText = (TextView) findViewById(R.id.service_memory);
		countText = (TextView) findViewById(R.id.service_count);

		selectAllBox = (CheckBox) findViewById(R.id.service_select_all);
		selectAllBox.setOnCheckedChangeListener(new ServiceSelectAllListener(
				this));
		stopButton.setOnClickListener(new ServiceClearListener(this));

		killButton.setOnClickListener(new OpenRunningServicesListener(this));

		adapter = new ProcessListAdapter(this, this, serviceList);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		// Clearing and notifying before the load starts keeps the adapter from showing the
		// previous rows while new ones arrive.
		serviceList.clear();
		adapter.notifyDataSetChanged();
		new Thread(new ServiceRefreshRunnable(this)).start();
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		AlertDialogBuilder dialog = new AlertDialogBuilder(this);
		dialog.setTitle(R.string.alert);
		dialog.setMessage(getString(R.string.will_stop) + "\""
				+ ((RunningServiceItem) serviceList.get(position)).getLabel() + "\"");
		dialog.setPositiveButton(R.string.ok, new ServiceStopListener(this, position, dialog));
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.show();

	}

	/**
	 * The suppression covers the deprecated getRunningServices call.
	 */
	@SuppressWarnings("deprecation")
	public void loadServices() {
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningServices = activityManager
				.getRunningServices(100);
		Set<String> postedProcesses = new HashSet<String>();
		for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
			// Services in the system process, the phone process and this app are skipped.
			if (!runningServiceInfo.process.equals("system")
					&& !runningServiceInfo.process.equals("com.android.phone")
					&& !runningServiceInfo.process.equals(getPackageName())) {
				boolean exists = false;
				for (int i = 0; i < serviceList.size(); i++) {
					RunningServiceItem item = (RunningServiceItem) serviceList
							.get(i);
					if (runningServiceInfo.process.equals(item.getProcessName())) {
						exists = true;
						break;
					}
				}
				// A process gets only one item. It is skipped when serviceList already holds an
				// item for it, and postedProcesses catches repeats within this pass, because
				// posted items reach serviceList only when the handler adds them. For example, two
				// services in one process give one item.
				if (!exists && postedProcesses.add(runningServiceInfo.process)) {
					RunningServiceItem item = new RunningServiceItem(this,
							runningServiceInfo);
					Message msg = handler.obtainMessage(1, item);
					handler.sendMessage(msg);
				}

			}
		}
		// Sent after all message 1 posts, so it is handled after them on the same queue.
		handler.sendEmptyMessage(0);
	}

}

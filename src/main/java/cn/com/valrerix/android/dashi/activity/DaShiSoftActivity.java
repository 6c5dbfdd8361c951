/*
 * Lists installed apps for this device model. onCreate shows a loading dialog, binds an empty
 * appList to a SimpleItemAdapter and starts SoftLoadTaskRunnable on a new thread, which works on
 * this activity and reports through SoftHandler. Tapping a row opens that app's question list, and
 * the same-model button opens the tag question list titled with the device model. Each time
 * scrolling stops, the running LoadAppInfoTask is cancelled and a new one is started for the rows
 * then on screen.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.adapter.SimpleItemAdapter;
import cn.com.valrerix.android.dashi.model.InstalledAppInfo;
import cn.com.valrerix.android.dashi.util.Navigator;
import cn.com.valrerix.android.util.LoadingDialog;
import cn.com.valrerix.opdatools.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class DaShiSoftActivity extends Activity implements OnClickListener,
		OnScrollListener, OnItemClickListener {

	private final int msgLoad = 1;
	private final int msgDone = 2;
	private final int msgError = 3;
	private final int msgCancel = 4;
	private final int msgRetry = 5;
	ListView listView;
	List appList;
	private SimpleItemAdapter adapter;
	boolean isLoading = false;
	long loadStartTime;
	long lastLoadTime;
	/**
	 * Row window that is recomputed each time scrolling stops; it holds 0 and 12 until the first
	 * stop.
	 */
	int firstVisiblePosition = 0;
	int lastVisiblePosition = 12;
	LoadingDialog loadingDialog;
	LoadAppInfoTask loadTask;

	Handler handler = new SoftHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.soft_detail_view);

		findViewById(R.id.titlebar_left).setVisibility(View.GONE);

		TextView tv = (TextView) findViewById(R.id.soft_title);
		tv.setText(getString(R.string.i_su_ying_gai_de_rua,
				AppHelper.getDeviceModel()));

		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		listView = (ListView) findViewById(R.id.list_view_view);
		// The same list object is handed to the adapter and read by onItemClick.
		appList = new ArrayList();
		adapter = new SimpleItemAdapter(this, appList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		findViewById(R.id.same_model_button).setOnClickListener(this);
		loadData();
	}

	private void loadData() {
		new Thread(new SoftLoadTaskRunnable(this)).start();
	}

	/**
	 * Moves the first entry whose package equals this app's package to index 0, changing and
	 * returning the same list; e.g. [a, self, b] becomes [self, a, b], and a list without this app
	 * comes back unchanged.
	 */
	final List moveCurrentAppToFront(List appList2) {
		for (int i = 0; i < appList2.size(); i++) {
			if (((InstalledAppInfo) appList2.get(i)).getPackageName().equals(
					getPackageName())) {
				InstalledAppInfo appInfo = ((InstalledAppInfo) appList2.get(i));
				appList2.remove(i);
				appList2.add(0, appInfo);
				break;
			}
		}
		return appList2;
	}

	@Override
	public void onItemClick(AdapterView parent, View arg1, int position,
			long arg3) {
		// Positions with no backing entry are ignored, e.g. position 5 when appList holds 5 items.
		if (position < appList.size())
			Navigator.startAppQuestionList(this, (InstalledAppInfo) appList
					.get(position), 2);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// State 0 is the idle state: the current task is cancelled and a fresh one is started for
		// the rows visible once scrolling has stopped.
		case 0:
			loadTask.cancel(true);
			firstVisiblePosition = view.getFirstVisiblePosition();
			// One past the last visible row, e.g. rows 3 to 10 on screen give 3 and 11.
			lastVisiblePosition = view.getLastVisiblePosition() + 1;
			loadTask = new LoadAppInfoTask(this);
			loadTask.execute(new Void[0]);
			break;
		default:
			break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.same_model_button:
			Navigator.startSameTagQuestionList(this, 0, getString(
					R.string.i_su_ying_gai_de_rua, AppHelper.getDeviceModel()));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		com.mobclick.android.MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		com.mobclick.android.MobclickAgent.onPause(this);
		super.onPause();
	}

}

/*
 * Shows a list of recommended apps that the user can download one by one or all at once. onCreate
 * builds a DownloadManager that saves into an AndroidOptimizer/bibei folder on external storage
 * and logs under a fixed name. It wraps that manager in a DownloadAdapter, which becomes the list
 * adapter, then shows a non-cancelable loading dialog and starts BibeiLoadTask. The download-all
 * button picks eligible items from the adapter and hands them back to the same manager.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.downloadmanger.utl.DownloadManager;
import cn.com.valrerix.android.softmanager.adapter.DownloadAdapter;
import cn.com.valrerix.android.softmanager.bean.TaskItem;
import cn.com.valrerix.android.softmanager.helper.AppJsonParser;
import cn.com.valrerix.android.util.LoadingDialog;
import cn.com.valrerix.android.util.LogUtil;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 必备
 */
public class BibeiActivity extends ListActivity implements View.OnClickListener {
    private DownloadManager mDownloadManager;
    private CheckBox mCheckBox;
	List items;
	DownloadAdapter adapter;
	AppJsonParser dataHelper;
	Toast toast;
	LoadingDialog loadingDialog;
	/**
	 * logName is passed to DownloadManager as its log name. path is filled in onCreate from the
	 * external storage root before the manager is built, so the manager gets the full folder.
	 */
	String logName="bibei_download_log";
	String path="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bibei);
		TextView title=(TextView)findViewById(R.id.erweima_title);
		mCheckBox = (CheckBox) findViewById(R.id.check_all);
		mCheckBox.setOnCheckedChangeListener(new BibeiCheckAllListener(BibeiActivity.this));
		dataHelper=new AppJsonParser(this);
		title.setText("必备软件 - 精彩推荐");
		path=Environment.getExternalStorageDirectory()+"/AndroidOptimizer/bibei";
		mDownloadManager = new DownloadManager(BibeiActivity.this,
				1, path,logName,new BibeiDownloadListener(BibeiActivity.this));
		adapter = new DownloadAdapter(this, mDownloadManager);
		setListAdapter(adapter);
		((Button)findViewById(R.id.down_all_btn)).setOnClickListener(this);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelable(false);
		// setCancelable(false) keeps the back key from closing the dialog while the load task
		// runs.
		loadingDialog.show();
		BibeiLoadTask mLoadTask = new BibeiLoadTask(BibeiActivity.this);
		mLoadTask.execute();
	}
	
	@Override
	protected void onDestroy() {
		// clearAll is static, so this resets DownloadManager state shared across instances. It
		// runs before this manager's timer is stopped and before super.onDestroy.
		DownloadManager.clearAll();
		mDownloadManager.stopTimer();
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();

	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.down_all_btn:
			List<TaskItem> templist = new ArrayList<TaskItem>();
			for (int i = 0; i < adapter.getCount(); i++) {
				TaskItem mTaskItem = (TaskItem) adapter.getItem(i);
				// Only items that are paused, have state 1 and are not failed are queued; all
				// others are left alone. If nothing matches, an empty list is still passed to
				// addDownloads.
				if (mTaskItem.isPaused()
						&& mTaskItem.getState() == 1
						&& !mTaskItem.isFailed()) {
					templist.add(mTaskItem);
				}
			}
			LogUtil.log("BibeiActivity", "templist" + templist.size());
			mDownloadManager.addDownloads(templist, true);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

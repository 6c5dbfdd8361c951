/*
 * Scans installed apps for cached data on a background task and lists those with a non-zero cache,
 * with rescan and clear-all buttons. onCreate binds the views and starts a CacheScanTask, which
 * fills the adapter, summary and buttons and only then attaches the listeners. The task and the
 * listener classes write this activity's package-private fields directly, so adapter, scanTask and
 * progressDialog are shared state that rescan, clear and onDestroy replace or release.
 */
package cn.com.valrerix.android.trash;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrerix.android.trash.adapter.TrashListAdapter;
import cn.com.valrerix.android.util.LoadingDialog;
import cn.com.valrerix.opdatools.AppHelper;

import com.mobclick.android.MobclickAgent;

import java.util.Comparator;

/**
 * 列出安装的应用中有垃圾的应用
 * 
 */
public class CacheListActivity extends Activity {

    /**
     * Used by CacheScanTask to order the results largest cache first.
     */
    Comparator              sizeComparator = new SizeComparator(this);

    LoadingDialog           progressDialog;

    TextView                emptyView;

    TextView                summaryText;

    Button                  clearButton;

    private Button                rescanButton;

    /**
     * The running scan; rescan replaces it and onDestroy cancels it so that a late result is not
     * applied.
     */
    CacheScanTask           scanTask;

    ListView                listView;

    /**
     * Null until a scan finds caches; rescan, clear and onDestroy release it and set it back to
     * null.
     */
    TrashListAdapter       adapter;
    
    String                  TAG             = "CacheListActivity";

    @ Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);

        // The views must be bound before the scan starts, because showResult writes to them.
        bindViews();

        scanTask = new CacheScanTask(this);
        scanTask.execute(new Void[0]);        
    }

    @ Override
    protected void onStart() {
        super.onStart();
    }

    private void bindViews() {
        listView = (ListView) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.text_empty);
        summaryText = (TextView) findViewById(R.id.text_summary);
        rescanButton = (Button) findViewById(R.id.button_rescan);
        clearButton = (Button) findViewById(R.id.button_clear);
    }

    /**
     * Called by CacheScanTask only after a scan finds at least one app with a cache, so each such
     * scan installs new listener objects.
     */
    final void bindListeners() {
        listView.setOnItemClickListener(new ItemClickListener(this));
        rescanButton.setOnClickListener(new RescanClickListener(this));
        clearButton.setOnClickListener(new ClearClickListener(this));
    }

    final void openLink(String packageName) {
    		AppHelper.openAppSettings(this, packageName);
    }

    @ Override
    protected void onDestroy() {
        // Cancelling makes showResult skip its updates when the result arrives after the activity
        // is destroyed.
        if (scanTask != null) {
            scanTask.cancel(true);
            scanTask = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        super.onDestroy();
    }

  
    @Override
	public void onResume() {
    	MobclickAgent.onResume(this);  
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(this);  
		super.onPause();
	}

}

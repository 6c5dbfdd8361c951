/*
 * Shows the auto-close app list full screen with no title bar. onCreate reads the stored entries
 * from AutoCloseListStore once and hands them to an AutoCloseAdapter, so the list is read only
 * when the activity is created.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;

public class AotoCloseActivity extends Activity{

	ListView listView;
	
	cn.com.valrerix.android.taskman.manager.AutoCloseListStore store;	
	
	// ViewHolder
	AutoCloseViewHolder helper;
	
	private AutoCloseAdapter adapter;	
	
	
	ArrayList appList;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// 没有标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		setContentView(R.layout.auto_close_activity);
		
		
		listView = (ListView)findViewById(R.id.aoto_close_list);
		
		
		store = new cn.com.valrerix.android.taskman.manager.AutoCloseListStore(this);
		
		appList = store.listAutoCloseApps(AotoCloseActivity.this);		
		
		adapter = new AutoCloseAdapter(AotoCloseActivity.this, AotoCloseActivity.this,appList);

		listView.setAdapter(adapter);
		
	}

}

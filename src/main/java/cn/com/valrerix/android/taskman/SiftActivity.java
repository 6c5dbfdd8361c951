/*
 * Lists the apps stored in SiftListStore. onCreate hides the title bar, loads the stored entries
 * once and shows them through a SiftAdapter.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;

public class SiftActivity extends Activity{

	ListView listView;

	
	// ViewHolder
	SiftViewHolder helper;
	
	private SiftAdapter adapter;	
	
	ArrayList appList;
	
	cn.com.valrerix.android.taskman.manager.SiftListStore siftStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sift_activity);
		listView = (ListView)findViewById(R.id.sift_list);

		siftStore = new cn.com.valrerix.android.taskman.manager.SiftListStore(this);

		// The list is read only here, so the screen shows the store as it was when the activity
		// was created.
		appList = siftStore.listSiftApps(SiftActivity.this);
		
		adapter = new SiftAdapter(SiftActivity.this, SiftActivity.this,
				appList);		
		listView.setAdapter(adapter);
	}
	

	/**
	 * Only calls the superclass; nothing is released here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}

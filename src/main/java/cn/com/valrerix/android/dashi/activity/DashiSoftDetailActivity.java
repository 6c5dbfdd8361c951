/*
 * Lists installed apps under a title naming the device model. onCreate binds an empty appList to a
 * SimpleItemAdapter and starts LoadAppsTask on a new thread, which works on this activity and
 * updates through RefreshHandler. Unlike DaShiSoftActivity, it has no loading dialog, click
 * handling or scroll handling.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.adapter.SimpleItemAdapter;
import cn.com.valrerix.android.dashi.model.InstalledAppInfo;
import cn.com.valrerix.opdatools.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class DashiSoftDetailActivity extends Activity {

	ListView listView;
	List appList;
	private SimpleItemAdapter adapter;

	Handler handler = new RefreshHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.soft_detail_view);

		TextView tv = (TextView) findViewById(R.id.soft_title);
		tv.setText(getString(R.string.i_su_ying_gai_de_rua,
				AppHelper.getDeviceModel()));

		listView = (ListView) findViewById(R.id.list_view_view);
		appList = new ArrayList();
		adapter = new SimpleItemAdapter(this, appList);
		listView.setAdapter(adapter);
		loadData();
	}

	private void loadData() {
		new Thread(new LoadAppsTask(this)).start();
	}

	/**
	 * Puts this app's own entry first: the first match is removed and reinserted at index 0 in the
	 * same list, e.g. [a, b, self, c] becomes [self, a, b, c].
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
}

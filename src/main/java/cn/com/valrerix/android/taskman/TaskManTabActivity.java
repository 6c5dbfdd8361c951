package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * Hosts two tabs, TAB1 for processes and TAB2 for services, each backed by an activity launched by
 * intent.
 */
public class TaskManTabActivity extends TabActivity {
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.task_man_tab_activity);
		TabHost tabHost = getTabHost(); // The activity TabHost
		TabHost.TabSpec spec; // Reusable TabSpec for each tab
		Intent intent; // Reusable Intent for each tab

		// Each tab inflates its own indicator view, because one view cannot be attached as the
		// indicator of two tabs.
		View view = View.inflate(this, R.layout.tab_view, null);
		ImageView logoImageView = (ImageView) view
				.findViewById(R.id.tab_logo_view);
		logoImageView.setImageResource(R.drawable.tab_icon_process);
		TextView nameTextView = (TextView) view.findViewById(R.id.tab_name);
		nameTextView.setText(R.string.process_tab);

		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent(this, ProcessActivity.class);
		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = tabHost.newTabSpec("TAB1").setIndicator(view).setContent(intent);
		tabHost.addTab(spec);

		View view2 = View.inflate(this, R.layout.tab_view, null);
		ImageView logoImageView2 = (ImageView) view2
				.findViewById(R.id.tab_logo_view);
		logoImageView2.setImageResource(R.drawable.tab_icon_service);
		TextView nameTextView2 = (TextView) view2.findViewById(R.id.tab_name);
		nameTextView2.setText(R.string.service_tab);

		// Do the same for the other tabs
		intent = new Intent(this, ServiceActivity.class);
		spec = tabHost.newTabSpec("TAB2").setIndicator(view2).setContent(intent);
		tabHost.addTab(spec);

	}
}

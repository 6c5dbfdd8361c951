package cn.com.valrerix.android.filemanageractivity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.valrerix.android.filemanageractivity.filemanager.FileManagerActivity;

/**
 * <p>
 * 文件浏览主界面
 * <p>
 *
 */
public class FileManagerTabActivity extends TabActivity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, which fixes the window's features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.file_manager_tab);
		TabHost tabHost = getTabHost(); // The activity TabHost
		TabHost.TabSpec spec; // Reusable TabSpec for each tab

		// Each tab inflates its own indicator because one view cannot belong to two parents.
		View categoryView = View.inflate(this, R.layout.tab_layout, null);
		((ImageView) categoryView.findViewById(R.id.img))
				.setImageResource(R.drawable.tab_category_indicator);
		((TextView) categoryView.findViewById(R.id.text))
				.setText(R.string.category_view);
		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = tabHost.newTabSpec("tab1").setIndicator(categoryView)
				.setContent(new Intent(this, FileManagerCategoryActivity.class));
		// The first tab added is shown at start, so FileManagerCategoryActivity is created first
		// and loads the static resolvers the category screens need.
		tabHost.addTab(spec);

		// Do the same for the other tabs
		View listView = View.inflate(this, R.layout.tab_layout, null);
		((ImageView) listView.findViewById(R.id.img))
				.setImageResource(R.drawable.tab_file_indicator);
		((TextView) listView.findViewById(R.id.text))
				.setText(R.string.file_view);
		// The content is an Intent, so the file browser runs as an activity embedded in the tab.
		spec = tabHost.newTabSpec("tab2").setIndicator(listView)
				.setContent(new Intent(this, FileManagerActivity.class));
		tabHost.addTab(spec);

	}
}

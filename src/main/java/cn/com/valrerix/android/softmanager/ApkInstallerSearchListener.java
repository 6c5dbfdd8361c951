package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valrerix.android.widget.ActionPopup;
import cn.com.valrerix.android.softmanager.bean.AppItem;

class ApkInstallerSearchListener implements View.OnClickListener {

	final TextView statusView;
	final ApkInstaller installer;
	final ActionPopup dialog;
	
	ApkInstallerSearchListener(ApkInstaller i, TextView t, ActionPopup d) {
		installer = i;
		statusView = t;
		dialog = d;
	}
	
	@Override
	public void onClick(View v) {
		installer.mode = 2;
		installer.searchBar.setVisibility(View.GONE);
		installer.tabButtons.setVisibility(View.GONE);
		installer.tabBar.setVisibility(View.GONE);
		installer.backBar.setVisibility(View.VISIBLE);
		installer.backButton.setVisibility(View.VISIBLE);

		installer.searchAdapter.clear();
		for (int i = 0; i < installer.adapter.getCount(); i++) {
			AppItem item = (AppItem) installer.adapter.getItem(i);
			if (item.getApkPath().indexOf(installer.searchKeyword) == 0) {
				installer.searchAdapter.addItem(item);
			}
		}
		
		installer.countText.setText(installer.getString(R.string.count_select, 
				installer.searchAdapter.getCount()));
		installer.setListAdapter(installer.searchAdapter);
		
		LinearLayout topStatusBar = 
				(LinearLayout)installer.findViewById(R.id.top_status_bar);
		TextView title = (TextView)topStatusBar.findViewById(R.id.bar_title);
		title.setText(R.string.title_activity_apk_installer_search);
		
		if (installer.searchAdapter.getCount() > 0) {
			statusView.setVisibility(View.GONE);
		} else {
			statusView.setText(R.string.no_result_match);
			statusView.setVisibility(View.VISIBLE);
		}
		dialog.dismiss();
	}

}

/*
 * Runs a local search when clicked: it switches the installer into mode 2, hides the search bar
 * and the tab bars, and shows the back bar. It refills networkAdapter with the localAdapter items
 * whose APK path begins with searchKeyword. It then shows that adapter with its count and the
 * search title, shows statusView only when nothing matched, and closes the popup.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.util.ActionPopup;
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
		installer.currentMode = 2;
		installer.searchBar.setVisibility(View.GONE);
		installer.tabButtons.setVisibility(View.GONE);
		installer.tabBar.setVisibility(View.GONE);
		installer.backBar.setVisibility(View.VISIBLE);
		installer.backButton.setVisibility(View.VISIBLE);

		// Clearing first stops results from an earlier search from piling up with the new ones.
		installer.networkAdapter.clearItems();
		for (int i = 0; i < installer.localAdapter.getCount(); i++) {
			AppItem item = (AppItem) installer.localAdapter.getItem(i);
			// indexOf equal to 0 keeps only prefix matches: with keyword "/sdcard/a", the path
			// "/sdcard/a/x.apk" matches but "/mnt/sdcard/a/x.apk" does not.
			if (item.getApkPath().indexOf(installer.searchKeyword) == 0) {
				installer.networkAdapter.addItem(item);
			}
		}
		
		installer.countText.setText(installer.getString(R.string.count_select, 
				installer.networkAdapter.getCount()));
		installer.setListAdapter(installer.networkAdapter);
		
		LinearLayout topStatusBar = 
				(LinearLayout)installer.findViewById(R.id.top_status_bar);
		TextView title = (TextView)topStatusBar.findViewById(R.id.bar_title);
		title.setText(R.string.title_activity_apk_installer_search);
		
		if (installer.networkAdapter.getCount() > 0) {
			statusView.setVisibility(View.GONE);
		} else {
			statusView.setText(R.string.no_result_match);
			statusView.setVisibility(View.VISIBLE);
		}
		dialog.dismiss();
	}

}

/*
 * Hosts up to three tabs, each an activity launched by Intent: Uninstaller, ApkInstaller and, only
 * when RootUtil reports a superuser app, SysAppConstrictListActivity. Every tab indicator is
 * inflated from the same layout and gets its own icon selector and title string. The TabHost and
 * currentTab are public static, so code in other classes can reach them without holding a
 * reference to this activity.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.valrerix.android.startupmanager.util.RootUtil;

public class SoftwareEncyTab extends TabActivity {
	// Tab
	public static TabHost tabHost;
	/**
	 * Static and starts at 1; nothing in this class changes it.
	 */
	public static int currentTab = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.software_ency_tab);
		tabHost = getTabHost();

		// 卸载软件
		TabHost.TabSpec uninstaller = null;
		View uninstallerIndictor = View.inflate(this,
				R.layout.itemdetail_downtab, null);
		((ImageView) uninstallerIndictor.findViewById(R.id.itemdetaildown_icon))
				.setImageResource(R.drawable.tab_icon_uninstaller_selector);
		((TextView) uninstallerIndictor.findViewById(R.id.itemdetailwap_text))
				.setText(R.string.title_uninstaller);
		uninstaller = tabHost.newTabSpec("tab1").setIndicator(
				uninstallerIndictor);
		uninstaller.setContent(new Intent(this, Uninstaller.class));
		tabHost.addTab(uninstaller);

		// 安装包清理
		TabHost.TabSpec apkinstaller = null;
		View apkinstallerIndictor = View.inflate(this,
				R.layout.itemdetail_downtab, null);
		((ImageView) apkinstallerIndictor
				.findViewById(R.id.itemdetaildown_icon))
				.setImageResource(R.drawable.tab_icon_apkinstaller_selector);
		((TextView) apkinstallerIndictor.findViewById(R.id.itemdetailwap_text))
				.setText(R.string.apkinstaller_cleaner);
		apkinstaller = tabHost.newTabSpec("tab2").setIndicator(
				apkinstallerIndictor);
		apkinstaller.setContent(new Intent(this, ApkInstaller.class));
		tabHost.addTab(apkinstaller);

		// 系统软件
		TabHost.TabSpec sysapp = null;
		// Without a superuser app the third tab, tagged tab3, is never added, so the host holds
		// only tab1 and tab2.
		if (RootUtil.hasSuperuserApp(SoftwareEncyTab.this)) {
			View sysappIndictor = View.inflate(this,
					R.layout.itemdetail_downtab, null);
			((ImageView) sysappIndictor.findViewById(R.id.itemdetaildown_icon))
					.setImageResource(R.drawable.tab_icon_sysapp_selector);
			((TextView) sysappIndictor.findViewById(R.id.itemdetailwap_text))
					.setText(R.string.sysapp);
			sysapp = tabHost.newTabSpec("tab3").setIndicator(
					sysappIndictor);
			sysapp.setContent(new Intent(this, SysAppConstrictListActivity.class));
			tabHost.addTab(sysapp);
		}

		// Registered only after every tab exists, so the initial selection TabHost makes while
		// tabs are added is not reported to this listener.
		tabHost.setOnTabChangedListener(new SoftwareEncyTabListener(SoftwareEncyTab.this));

	}
	
}

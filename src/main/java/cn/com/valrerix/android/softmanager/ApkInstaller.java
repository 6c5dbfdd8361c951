/*
 * Shows APK files in a list, under a local, network or restore mode, and lets the user install,
 * delete, uninstall, sort, search or download them. onCreate wires the adapters, buttons and a
 * DownloadManager. On the first resume on tab 1 it starts and binds SoftManagerDBService; later
 * resumes only reshow the controls for the current mode, and tab 2 switches to restore mode, which
 * runs a load task behind a loading dialog. Visible local items are parsed lazily from their
 * archives when scrolling stops, and getInstallState compares them against installedApps, which
 * loadInstalledApps must fill first. onDestroy unregisters the callback, unbinds only if bound,
 * and stops the service.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.dashi.model.MenuItem;
import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.downloadmanger.utl.DownloadManager;
import cn.com.valrerix.android.softmanager.appinfo.AppInfoLoader;
import cn.com.valrerix.android.softmanager.adapter.BackupAdapter;
import cn.com.valrerix.android.softmanager.adapter.CloudBackUpAdapter;
import cn.com.valrerix.android.softmanager.bean.AppItem;
import cn.com.valrerix.android.softmanager.bean.CloudBackUpItem;
import cn.com.valrerix.android.softmanager.helper.AlertHelper;
import cn.com.valrerix.android.softmanager.helper.AppJsonParser;
import cn.com.valrerix.android.softmanager.helper.DateUtils;
import cn.com.valrerix.android.softmanager.service.SoftManagerDBService;
import cn.com.valrerix.android.util.AlertDialogBuilder;
import cn.com.valrerix.android.util.LoadingDialog;
import cn.com.valrerix.android.util.LogUtil;

import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApkInstaller extends ListActivity implements View.OnClickListener,AbsListView.OnScrollListener,AdapterView.OnItemLongClickListener {
	Handler statusHandler = new StatusHandler(this);
	/**
	 * Bound in onResume's first-load branch and unbound in onDestroy only when serviceStarted was
	 * set.
	 */
	private ServiceConnection serviceConnection = new InstallerServiceConnection(this);
	private DownloadManager downloadManager;
	/**
	 * Unregistered from softManagerObserver in onDestroy, provided the observer is non-null by
	 * then.
	 */
	SoftManagerObserverCallbackStub appListCallback = new ApkInstallerCallback(this);
	/**
	 * Stays null until something assigns it; onDestroy checks it before unregistering.
	 */
	ISoftManagerObserver softManagerObserver;
	/**
	 * Created on the first switch to restore mode and reused by later switches.
	 */
	LoadingDialog loadingDialog;
	AppJsonParser appJsonParser;
	CheckBox selectAllCheckBox;
	Button scanButton;
	Button installButton;
	Button bibeiButton;
	Button downloadButton; 
	String logName;
	Toast toast;
	/**
	 * Read once when the activity object is built; skipDirs and backupPath are built from it.
	 */
	final String sdCardPath = Environment.getExternalStorageDirectory().toString();
	final String[] skipDirs = {sdCardPath+"/gameloft/",sdCardPath+"/OpenRecovery/",
			sdCardPath+"/Camera/",sdCardPath+"/LOST.DIR/",sdCardPath+"/TitaniumBackup/",
			sdCardPath+"/AndroidOptimizer/systembackup/"};
	String backupPath = sdCardPath+"/AndroidOptimizer/backup/";
	
	//modes
	private final int MODE_NONE = 0;
	/**
	 * currentMode picks which adapter the click and long-click handlers read items from, and which
	 * controls onResume shows.
	 */
	private final int MODE_LOCAL = 1;
	private final int MODE_NETWORK = 2;
	private final int MODE_RESTORE = 3;
	private final int MODE_BACKUP = 4;
	
	/**
	 * Values for sortList's mode argument: SORT_ASC and SORT_DESC order by pinyin, and SORT_STATE
	 * groups by install state.
	 */
	private final int SORT_ASC = 1;
	private final int SORT_DESC = 2;
	private final int SORT_STATE = 3;
	
	
	/**
	 * onResume's first-load branch also sets this explicitly before binding the service.
	 */
	int currentMode = MODE_LOCAL; //default mode;
	
	
	
	private TextView statusView;
	
	
	
	/**
	 * Holds the scanned APK items. onDestroy clears it and then sets it to null.
	 */
	BackupAdapter localAdapter = null;
	BackupAdapter networkAdapter = null;
	/**
	 * Shares downloadManager; the download button collects its checked items.
	 */
	CloudBackUpAdapter cloudAdapter = null;
	
	TextView countText = null;
	/**
	 * Raw list of ApplicationInfo, null until loadInstalledApps runs; getInstallState iterates it.
	 */
	private List installedApps = null;
	
	/**
	 * Passed to the DownloadManager together with logName.
	 */
	String logNameValue = "backup_download_log"; //备份下载log

	// Parts of the action-menu modes: sort state, search prefix and the bars each mode shows.
	int sortState = 0;
	final int localState = 1;
	final int sortByState = 2;
	String searchKeyword = "";
	View searchBar, tabButtons, tabBar, backBar, backButton, selectAllBar, bottomBar, sortButton, refreshButton, countBar;

	/**
	 * messageBase is 0 when the next two fields are initialised, so MESSAGE_ONE is 1 and
	 * MESSAGE_TWO is 2.
	 */
	int messageBase = 0;
	final int MESSAGE_ONE = messageBase + 1;
	final int MESSAGE_TWO = messageBase + 2;



	/**
	 * When this returns, the scan, install, action-menu and bibei controls are disabled, because
	 * setButtonsEnabled(false) runs; nothing in onCreate enables them again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.software_manager);
		this.setTitle(this.getString(R.string.backup_list_title) + " - " + getString(R.string.backup));
		
		appJsonParser = new AppJsonParser(this);

		localAdapter = new BackupAdapter(this);
		
		setListAdapter(localAdapter);
		this.getListView().setOnItemLongClickListener(this);
		this.getListView().setOnScrollListener(this);
		statusView = (TextView) findViewById(R.id.LocalListStatus);
		downloadButton = (Button)findViewById(R.id.button_download);
		downloadButton.setOnClickListener(this);
		
		networkAdapter = new BackupAdapter(this);
		logName = Environment.getExternalStorageDirectory() + "/AndroidOptimizer/networkbackup";
		// Must be built before cloudAdapter, which is given this instance; the log file sits under
		// external storage.
		downloadManager = new DownloadManager(ApkInstaller.this,1,logName,logNameValue,new DownloadProgressAdapter(this));
		cloudAdapter = new CloudBackUpAdapter(this,downloadManager);
		
		
		selectAllCheckBox = (CheckBox)findViewById(R.id.checkbox_selectall);
		// The listener is given this activity so it can reach the adapters and checkbox state.
		selectAllCheckBox.setOnCheckedChangeListener(new SelectAllListener(this));
		countText = (TextView)findViewById(R.id.text_appcount);
		scanButton = (Button)findViewById(R.id.Button_scan);
		scanButton.setEnabled(false);
		scanButton.setOnClickListener(this);
		installButton = (Button)findViewById(R.id.Button_install);
		installButton.setEnabled(false);
		installButton.setOnClickListener(this);
		
		LinearLayout actionMenu = (LinearLayout)findViewById(R.id.layoutActionMenu);
		actionMenu.setOnClickListener(this);
		
		
		bibeiButton = (Button)findViewById(R.id.Button_bibei);
		bibeiButton.setOnClickListener(this);
		TextView menutext = (TextView) actionMenu.findViewById(R.id.menu_text);
		menutext.setText(R.string.action_menu);
		searchBar = findViewById(R.id.search_bar);
		tabButtons = findViewById(R.id.tab_buttons);
		tabBar = findViewById(R.id.tab_bar);
		backBar = findViewById(R.id.back_bar);
		backButton = findViewById(R.id.back_button);
		selectAllBar = findViewById(R.id.select_all_bar);
		bottomBar = findViewById(R.id.bottom_bar);
		sortButton = findViewById(R.id.sort_button);
		refreshButton = findViewById(R.id.refresh_button);
		countBar = findViewById(R.id.count_bar);
		setButtonsEnabled(false);
		
		// Leaves the adapter empty, so the first onResume on tab 1 sees a count of 0 and starts
		// loading.
		localAdapter.clearItems();

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};
	
	@Override
	protected void onDestroy() {
		// The list is cleared first, and unbinding is attempted whenever onResume has bound the
		// service.
		this.localAdapter.clearItems();
		this.localAdapter=null;
		// Clears the DownloadManager through a static call, then stops this instance's timer.
		DownloadManager.clearAll();

		downloadManager.stopTimer();
		try {
			// A RemoteException is only logged, so unbinding and stopping the service still run
			// afterwards.
			if (null != softManagerObserver) {
				softManagerObserver.unregisterCallback(appListCallback);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Unbinding a connection that was never bound throws IllegalArgumentException, so this is
		// gated on the flag set at bind time.
		if (serviceStarted) {
			getApplicationContext().unbindService(serviceConnection);
		}
		// Stops the service started in onResume; once unbound and stopped, it can be destroyed.
		stopService(new Intent(this,SoftManagerDBService.class));
		super.onDestroy();
	};

	/**
	 * Looks the views up by id again instead of using the fields. Any exception, such as a missing
	 * view, is printed and swallowed, so callers never see it.
	 */
	void setButtonsEnabled(boolean enabled)
	{
		try {
			Button scanButton = (Button)findViewById(R.id.Button_scan);
			Button installButton = (Button)findViewById(R.id.Button_install);
			LinearLayout actionMenu = (LinearLayout)findViewById(R.id.layoutActionMenu);
			Button bibeiButton = (Button)findViewById(R.id.Button_bibei);
			scanButton.setEnabled(enabled);
			installButton.setEnabled(enabled);
			actionMenu.setEnabled(enabled);
			bibeiButton.setEnabled(enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}
	
	/**
	 * Set to true only in onResume's first-load branch and never reset in this class, so the
	 * service is bound at most once per activity instance.
	 */
	private boolean serviceStarted = false;
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// Any currentTab other than 1 or 2 leaves the current views untouched.
		if (SoftwareEncyTab.currentTab == 1){
			int count = localAdapter.getCount(); //先判断其它界面切换回来后，数组有没有内容，有就直接用
			// If the service was already bound but the list is still empty, this branch is skipped
			// and control falls to the mode branches below, for example refreshing an empty local
			// list.
			if (count == 0 && serviceStarted == false)  //没有记录才加载,
			{
				serviceStarted = true;
				currentMode = MODE_LOCAL;
				downloadButton.setVisibility(View.GONE);
				selectAllCheckBox.setVisibility(View.GONE);
				scanButton.setVisibility(View.VISIBLE);
				bibeiButton.setVisibility(View.VISIBLE);
				installButton.setVisibility(View.VISIBLE);
				setListAdapter(localAdapter);
				LinearLayout actionMenu = (LinearLayout)findViewById(R.id.layoutActionMenu);
				TextView menutext = (TextView) actionMenu.findViewById(R.id.menu_text);
				menutext.setText(R.string.action_menu);
				// Starting the service as well as binding keeps it running independently of the
				// binding until stopService in onDestroy.
				startService(new Intent(this,SoftManagerDBService.class));
	            // setPackage limits resolution of the action intent to this app's own package.
	            getApplicationContext().bindService(new Intent("cn.com.valrerix.android.optimizebox.pad.ISoftManagerObserver").setPackage(getPackageName()),
	            		serviceConnection, Context.BIND_AUTO_CREATE);
			}

			else if (currentMode == MODE_LOCAL )
			{
				downloadButton.setVisibility(View.GONE);
				selectAllCheckBox.setVisibility(View.GONE);
				scanButton.setVisibility(View.VISIBLE);
				bibeiButton.setVisibility(View.VISIBLE);
				installButton.setVisibility(View.VISIBLE);
				// Fills apk_count_selected with the adapter's total item count, not the result of
				// countSelected.
				countText.setText(this.getString(R.string.apk_count_selected,count));
				localAdapter.refresh();
			}
			else if (currentMode == MODE_NETWORK) {
				downloadButton.setVisibility(View.GONE);
				scanButton.setVisibility(View.GONE);
				bibeiButton.setVisibility(View.GONE);
				installButton.setVisibility(View.VISIBLE);
				selectAllCheckBox.setVisibility(View.VISIBLE);
			}
		}

		else if (SoftwareEncyTab.currentTab == 2) {
			// Runs on every resume on tab 2, so the restore list reloads behind the loading dialog
			// each time.
			setMode(MODE_RESTORE);
		}

		super.onResume();
	}

	final void loadInstalledApps()
	{
		// GET_UNINSTALLED_PACKAGES also returns packages that were uninstalled with their data
		// kept; getInstallState skips entries whose sourceDir is null.
		installedApps = getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
	}
	
	private int getInstallState(String packageName,int newVersionCode)
	{
		// Linear scan matching the package name case-insensitively. Example: archive versionCode 5
		// over installed 3 gives STATE_DONE; 3 over 3, or 2 over 3, gives STATE_DOWNLOADING; if
		// the package is not listed, the result is STATE_NONE.
		Iterator it = installedApps.iterator();
		while (it.hasNext()) {
			ApplicationInfo ai = (ApplicationInfo)it.next();
			if(ai.sourceDir == null) continue;
			if (packageName.equalsIgnoreCase(ai.packageName)) {
				try {
					PackageInfo pi = getPackageManager().getPackageInfo(packageName, 0);
					if (newVersionCode > pi.versionCode)
						return AppItem.STATE_DONE;
					else if (newVersionCode == pi.versionCode)
						return AppItem.STATE_DOWNLOADING; //用来表示 已安装
					return AppItem.STATE_DOWNLOADING; //用来表示 已安装
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// Reached when getPackageInfo throws, so a listed package whose info cannot be
				// read is still reported as installed.
				return AppItem.STATE_DOWNLOADING;
			}
		}
		return AppItem.STATE_NONE;
	}
	
	/**
	 * 解析APK文件，获得所需而外信息
	 * 
	 * @param item
	 */
	void parseApkLabel(AppItem item) {
		// Fills only size, package name, label and pinyin. Unlike parseApkInfo, it sets no icon or
		// state and leaves the item unfinished. A missing file leaves the item untouched.
		File file = new File(item.getApkPath());
		if (file != null && file.exists()) {
			item.setSize(file.length());
			String appPkgFilePath = item.getApkPath();
			PackageManager pp = getPackageManager();
			if (pp != null) {
				// The hidden PackageParser is gone; the public archive parser gives the same
				// package name, label, icon and version.
				PackageInfo pkg = pp.getPackageArchiveInfo(appPkgFilePath, 0);
				if (null != pkg) {
					String appPkgName = null;
					CharSequence readName = null;
					ApplicationInfo appInfo = pkg.applicationInfo;
					appPkgName = pkg.packageName;
					item.setPkgName(appPkgName);
					Resources pRes = getResources();
					String archiveSourcePath = appPkgFilePath;
					// Pointing both source dirs at the archive lets getResourcesForApplication
					// load resources from the APK file itself rather than from an installed copy.
					appInfo.sourceDir = appInfo.publicSourceDir = archiveSourcePath;
					Resources sRes;
					try {
						sRes = pp.getResourcesForApplication(appInfo);
					} catch (PackageManager.NameNotFoundException e) {
						sRes = null;
					}
					if (appInfo.labelRes != 0 && sRes != null) {
						try {
							readName = sRes
									.getText(appInfo.labelRes);
						} catch (Resources.NotFoundException e) {
							// missing label resource: fall back below
						}
					}
					// Label fallback order: the labelRes text, then nonLocalizedLabel, then the
					// package name, so the label is never null when setLabel runs.
					if (readName == null) {
						if (appInfo.nonLocalizedLabel != null) {
							readName = appInfo.nonLocalizedLabel;
						} else {
							readName = appInfo.packageName;
						}
					}
					item.setLabel(readName.toString());
					// A null pinyin leaves the item's previous pinyin in place; sortList's name
					// order compares this value.
					String pinyin = AppInfoLoader.toPinyin(item.getLabel());
					if (null != pinyin) {
						item.setPinyin(pinyin);
					}
				}
			}
		}
	}

	/**
	 * 解析APK文件，获得所需而外信息.
	 * 
	 * @param item
	 */
	final void parseApkInfo(AppItem item) {
		File file = new File(item.getApkPath());
		if (file != null && file.exists()) {
			item.setSize(file.length());
			String appPkgFilePath = item.getApkPath();
			PackageManager pp = getPackageManager();
			if (pp != null) {
				// The hidden PackageParser is gone; the public archive parser gives the same
				// package name, label, icon and version.
				PackageInfo pkg = pp.getPackageArchiveInfo(appPkgFilePath, 0);
				if (null != pkg) {
					String appPkgName = null;
					CharSequence readName = null;
					ApplicationInfo appInfo = pkg.applicationInfo;
					appPkgName = pkg.packageName;
					item.setPkgName(appPkgName);
					Resources pRes = getResources();
					String archiveSourcePath = appPkgFilePath;
					appInfo.sourceDir = appInfo.publicSourceDir = archiveSourcePath;
					Resources sRes;
					try {
						sRes = pp.getResourcesForApplication(appInfo);
					} catch (PackageManager.NameNotFoundException e) {
						sRes = null;
					}
					if (appInfo.labelRes != 0 && sRes != null) {
						try {
							readName = sRes
									.getText(appInfo.labelRes);
						} catch (Resources.NotFoundException e) {
							// missing label resource: fall back below
						}
					}
					if (readName == null) {
						if (appInfo.nonLocalizedLabel != null) {
							readName = appInfo.nonLocalizedLabel;
						} else {
							readName = appInfo.packageName;
						}
					}
					item.setLabel(readName.toString());
					String pinyin = AppInfoLoader.toPinyin(item.getLabel());
					if (null != pinyin) {
						item.setPinyin(pinyin);
					}
					// Uses the platform default icon when the archive declares none, when its
					// resources could not be loaded, or when the icon resource is missing.
					Drawable icon = null;
					// Load the icon if necessary.
					if (appInfo.icon != 0 && sRes != null) {
						try {
							icon = sRes.getDrawable(appInfo.icon);
							item.setIcon(icon);
						} catch (Resources.NotFoundException e) {
							item.setIcon(getResources().getDrawable(
									android.R.drawable.sym_def_app_icon));
						}
					} else {
						icon = pRes
								.getDrawable(android.R.drawable.sym_def_app_icon);
						item.setIcon(icon);
					}
					// Depends on installedApps having been filled by loadInstalledApps; the
					// archive's versionCode is compared against the installed one.
					item.setState(getInstallState(item.getPkgName(), pkg.versionCode));
					// Reached only when the archive parsed. onScrollStateChanged skips finished
					// items, so unparsable files are parsed again on every idle scroll.
					item.setFinished(true);
				}
			}
		}
	}
	
	
	/**
	 * Back resets currentTab so the next onResume shows the local list. Returning false without
	 * calling super leaves Back unhandled by this activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SoftwareEncyTab.currentTab = 1;
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onListItemClick(ListView list, View v, int position, long id) {
		super.onListItemClick(list, v, position, id);
		// RESTORE and the other modes ignore taps.
		if (currentMode == MODE_LOCAL || currentMode == MODE_NETWORK )
		{
			View confirmView = View.inflate(this, R.layout.software_dialog_view, null);
			TextView versionName = (TextView)confirmView.findViewById(R.id.item_version_text);
			TextView sizeText = (TextView)confirmView.findViewById(R.id.item_size_text);
			TextView downdateText = (TextView)confirmView.findViewById(R.id.item_downdate_text);
			TextView pathText = (TextView)confirmView.findViewById(R.id.item_path_text);
			TextView packageNameText = (TextView)confirmView.findViewById(R.id.item_pakaname_text);
			AppItem item = null;
			if (currentMode == MODE_LOCAL)
			{
				item = (AppItem)localAdapter.getItem(position);
			}
			else if (currentMode == MODE_NETWORK){
				item = (AppItem)networkAdapter.getItem(position);
			}
			// Size and path are filled before the file check, but the dialog is shown only when
			// the file exists and storage is mounted.
			sizeText.setText(String.format(this.getString(R.string.size_text), Formatter.formatFileSize(this, item.getSize())));
			pathText.setText(String.format(this.getString(R.string.apk_file_path), item.getApkPath()));


			File file = new File(item.getApkPath());
			if (file != null && file.exists() && Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
				downdateText.setText(String.format(this.getString(R.string.date_text), DateUtils.formatDateTime(file.lastModified())));
				/**
				 * Description:显示包名
				 */
				PackageManager pm=getPackageManager();
				PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), 0);
				if (info!=null) {
					// If the archive cannot be parsed, the version and package fields keep the
					// layout's defaults.
					versionName.setText(String.format(this.getString(R.string.version_code_text), info.versionName));
					packageNameText.setText(String.format(this.getString(R.string.package_name), info.packageName));
				}
				AlertHelper.showConfirmDialog(this,item.getIcon(), item.getLabel(), confirmView, item.getPkgName());
			} 
		}

	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
		// Always returns true, so a long press is consumed and never also treated as a click.
		if (currentMode == MODE_LOCAL || currentMode == MODE_NETWORK)
		{
			String apkPath = null;
			if (currentMode == MODE_LOCAL)
			{
				apkPath = (((AppItem)localAdapter.getItem(position)).getApkPath());
			}
			else if (currentMode == MODE_NETWORK){
				apkPath = (((AppItem)networkAdapter.getItem(position)).getApkPath());
			}

			
			final File file = new File(apkPath);
			// When the file is missing or storage is unmounted, the press is consumed without
			// showing a popup.
			if (file == null || !Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) || !file.exists()) {
				return true;
			}
			
			// The popup anchors to the row's item_layout. The install and delete entries are
			// always added.
			ActionPopup actionPopup = new ActionPopup(v.findViewById(R.id.item_layout));
			MenuItem actionInstall = new MenuItem();
			actionInstall.setIcon(android.R.drawable.ic_menu_agenda, this);
			actionInstall.setTitle(this.getString(R.string.apk_installer));
			actionInstall.setClickListener(new ItemActionClickListener(this,position,actionPopup));
			actionPopup.addItem(actionInstall);
			
			MenuItem actionDel = new MenuItem();
			actionDel.setIcon(android.R.drawable.ic_menu_delete, this);
			actionDel.setTitle(this.getString(R.string.apk_installer_delete));
			actionDel.setClickListener(new DeleteApkClickListener(this,file,position,actionPopup));
			actionPopup.addItem(actionDel);
			
			// Uninstall is offered only for items whose state is not STATE_NONE, meaning
			// getInstallState matched an installed package.
			if (((AppItem)(currentMode == MODE_LOCAL ? localAdapter : networkAdapter).getItem(position)).getState() != AppItem.STATE_NONE)
			{
				MenuItem actionUninstall = new MenuItem();
				actionUninstall.setIcon(android.R.drawable.ic_menu_manage, this);
				actionUninstall.setTitle(this.getString(R.string.uninstall_apkfile));
				actionUninstall.setClickListener(new UninstallApkClickListener(this,position,actionPopup));
				actionPopup.addItem(actionUninstall);
			}
			actionPopup.show();
		}
		return true;
	}
	
	
	/**
	 * ACTION_VIEW with the APK MIME type hands the file to the system package installer. NEW_TASK
	 * starts it in its own task.
	 */
	void installApk(String apkPath) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	/**
	 * Counts selected items in localAdapter only, whatever the current mode.
	 */
	private int countSelected()
	{
		List items = localAdapter.getItems();
		int selectCount = 0;
		for (AppItem item:(List<AppItem>)items) {
			if (item.isSelected()){
				selectCount ++;
			}
		}
		return selectCount;
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.Button_scan:
			// Controls are disabled and the list emptied before the scan task repopulates it.
			setButtonsEnabled(false);
			localAdapter.clearItems();
			new ApkScanTask(this).execute((Object[]) null);
			
			break;
		case R.id.Button_install:
			// With nothing selected, a tip dialog is shown instead of installing.
			if (countSelected() > 0)
				installSelected();
			else {
				AlertDialogBuilder build = new AlertDialogBuilder(this);
				build.setTitle(R.string.tip);
				build.setMessage(R.string.none_select_notice);
				build.setButton(R.string.Sure, null);
				build.show();
			}
			break;
		case R.id.button_download:
			List<CloudBackUpItem> list=new ArrayList<CloudBackUpItem>();
			for(int i=0;i<cloudAdapter.getCount();i++){
				CloudBackUpItem ci=(CloudBackUpItem)cloudAdapter.getItem(i);
				// Only checked cloud items whose state equals 1 are queued; the list goes to
				// addDownloads with true.
				if(ci.isChecked()
						&&ci.getState()==1){
					list.add(ci);
				}
			}
			LogUtil.debug("ApkInstaller", "downloadInfosize"+list.size());
			downloadManager.addDownloads(list,true); 
			break;
		case R.id.layoutActionMenu:
			showActionMenu(v);
			break;
		case R.id.Button_bibei:
			Intent intent = new Intent(this,BibeiActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Launches one installer intent per selected item, back to back, without waiting for any to
	 * finish.
	 */
	private void installSelected()
	{
		List items = localAdapter.getItems();
		
		for (AppItem item:(List<AppItem>)items) {
			if (item.isSelected()){
				installApk(item.getApkPath());
			}
		}
	}
	
	/**
	 * Sorts the list in place. In state mode, three passes each move matching items to the front,
	 * one at a time. Example: [x NONE, y DOWNLOADING, z DONE] becomes [y,x,z], then [z,y,x], then
	 * [x,z,y]. NONE items end first, then DONE, then DOWNLOADING, and items of other states stay
	 * behind them.
	 */
	void sortList(List items,int mode,ApkSortMode sortMode)
	{
		if (mode == SORT_STATE && sortMode == ApkSortMode.ESORTBY_STATE)
		{
			for(int i=0;i<items.size();i++) //从已安装的开始
			{
				AppItem item = (AppItem)items.get(i);
				if (item.getState() == AppItem.STATE_DOWNLOADING)
				{
					items.add(0, item);
					items.remove(i+1);
				}
			}
			
			for(int i=0;i<items.size();i++) //从报名相等的开始
			{
				AppItem item = (AppItem)items.get(i);
				if (item.getState() == AppItem.STATE_DONE)
				{
					items.add(0, item);
					items.remove(i+1);
				}
			}
			
			for(int i=0;i<items.size();i++) //从未安装开始
			{
				AppItem item = (AppItem)items.get(i);
				if (item.getState() == AppItem.STATE_NONE)
				{
					items.add(0, item);
					items.remove(i+1);
				}
			}
			return;
		}
		
		// sortResult is set only for ESORTBY_NAME. For any other sort mode it stays 0, and no
		// swaps happen.
		long  sortResult = 0L;
		for(int i=0;i<items.size();i++)
		{
			// For each i, j walks from the end down to i+1 and swaps when out of order. Example:
			// ascending [c,a,b] becomes [b,a,c], then [a,b,c], and i=1 changes nothing.
			for(int j=items.size()-1;j>i;j--)
			{
				if (sortMode == ApkSortMode.ESORTBY_NAME) {
					sortResult = (((AppItem)items.get(i)).getPinyin()).compareToIgnoreCase(((AppItem)items.get(j)).getPinyin());
				}
				if (mode == SORT_ASC)
				{
					if (sortResult > 0)
					{
						swapItems(items,i,j);
					}
				}
				else if (mode == SORT_DESC)
				{
					if (sortResult < 0)
					{
						swapItems(items,i,j);
					}
				}

			}
		}
	}

	/**
	 * Swaps items with two add-then-remove pairs, so only add and remove by index are needed. The
	 * first element is saved before its slot is overwritten, and this works whichever index is
	 * larger.
	 */
	private void swapItems(List items,int index1,int index2)
	{
		AppItem item = (AppItem)items.get(index1);
		items.add(index1, items.get(index2));
		items.remove(index1+1);
		items.add(index2, item);
		items.remove(index2+1);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case SCROLL_STATE_IDLE :
				if (currentMode == MODE_LOCAL)
				{
					int startPosition = view.getFirstVisiblePosition();
					int endPosition = view.getLastVisiblePosition();
					for(;startPosition <= endPosition;startPosition++)
					{
						AppItem item = (AppItem)localAdapter.getItem(startPosition);
						if(item.isFinished()==false){
							parseApkInfo(item);
						}
					}

					localAdapter.refresh();
				}
				break;
			default :
				break;
		}
	}

	/**
	 * Required by OnScrollListener; parsing is driven by the idle state instead.
	 */
	public void onScroll(AbsListView view, int start, int end,int total) {

	}
	



	/**
	 * Builds a four-entry popup. Each listener is given this activity, the popup and, for three
	 * entries, the status view.
	 */
	private void showActionMenu(View v)
	{
		
		TextView statusView = (TextView) findViewById(R.id.LocalListStatus);
		ActionPopup popup = new ActionPopup(v);
		MenuItem showList = new MenuItem();
		showList.setTitle(this.getString(R.string.apk_show_installed_list));
		showList.setClickListener(new ShowListClickListener(this,popup,statusView));
		
		MenuItem selectMode = new MenuItem();
		selectMode.setTitle(this.getString(R.string.select_action));
		selectMode.setClickListener(new ApkInstallerTabListener(this,popup,statusView));
		
		MenuItem searchItem = new MenuItem();
		searchItem.setTitle(this.getString(R.string.apk_installer_search));
		searchItem.setClickListener(new ApkInstallerSearchListener(this,statusView,popup));
		
		MenuItem sortItem = new MenuItem();
		sortItem.setTitle(this.getString(R.string.apk_installer_sort));
		sortItem.setClickListener(new ApkInstallCancelListener(this,popup));
		
		
		popup.addItem(showList);
		popup.addItem(selectMode);
		popup.addItem(searchItem);
		popup.addItem(sortItem);
		popup.show();
	}
	
	/**
	 * Every mode hides the status view, but only MODE_RESTORE changes anything else. It swaps the
	 * buttons for the download button and select-all, relabels the menu as sort, shows the loading
	 * dialog and starts the load task.
	 */
	void setMode(int mode)
	{
		TextView statusView = (TextView) findViewById(R.id.LocalListStatus);
		statusView.setVisibility(View.GONE);

		switch (mode) {

			case MODE_RESTORE: {
				downloadButton.setVisibility(View.VISIBLE);
				scanButton.setVisibility(View.GONE);
				installButton.setVisibility(View.GONE);
				bibeiButton.setVisibility(View.GONE);
				selectAllCheckBox.setVisibility(View.VISIBLE);
				currentMode = MODE_RESTORE;
				LinearLayout actionMenu = (LinearLayout)findViewById(R.id.layoutActionMenu);
				TextView menutext = (TextView) actionMenu.findViewById(R.id.menu_text);
				menutext.setText(R.string.apk_installer_sort);
				if(loadingDialog!=null){
					loadingDialog.show();
				}else{
					loadingDialog = new LoadingDialog(this);
					// Non-cancellable only when first created; a reused dialog keeps whatever
					// settings it has.
					loadingDialog.setCancelable(false);
					loadingDialog.show();
				}
				new ApkInstallerLoadTask(ApkInstaller.this).execute();
				break;
			}

		}
	}

}

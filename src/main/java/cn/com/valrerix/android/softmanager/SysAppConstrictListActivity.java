/*
 * Shows two lists for system-app management on one screen: a system list backed by AppItemAdapter
 * and a user list backed by AppListAdapter and filled by SysAppApkFileLoader. viewMode decides
 * which list is visible and what the tool and switch buttons reload. Clicks and long clicks open
 * dialogs or popups whose listener classes receive this activity. run() reads mode, together with
 * filePath or packageName, to perform one step and reports a result code through SysAppHandler, so
 * those fields must be set before it runs. parseApkInfo fills an AppEntry from an APK file, and
 * sortList orders entries by size or by getPackageName.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.model.MenuItem;
import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.softmanager.adapter.AppItemAdapter;
import cn.com.valrerix.android.softmanager.adapter.AppListAdapter;
import cn.com.valrerix.android.softmanager.appinfo.AppInfoLoader;
import cn.com.valrerix.android.softmanager.bean.AppEntry;
import cn.com.valrerix.android.softmanager.helper.ApkBackupTask;
import cn.com.valrerix.android.startupmanager.util.RootUtil;
import cn.com.valrerix.android.util.AlertDialogBuilder;
import cn.com.valrerix.android.util.LoadingDialog;
import cn.com.valrerix.android.util.LogUtil;

import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class SysAppConstrictListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Runnable{
	
	private Button switchButton;
	
	private ListView sysAppList;
	
	AppItemAdapter sysAppAdapter;
	
	AppListAdapter userAppAdapter;
	
	ListView userAppList;
	
	TextView countText;
	
	int mode ;
	
	Activity activity ;
	
	/**
	 * Action codes run from 0 to 5 in declaration order. run() compares mode against them, and
	 * actionBackup and actionDeleteFile are also sent as handler message codes on success.
	 */
	int actionRemount = 0 ;
	int actionInstall = actionRemount + 1 ;
	int actionSort = actionInstall +1;
	int actionBackup = actionSort + 1;
	int actionMoveToSystem = actionBackup + 1;
	int actionDeleteFile = actionMoveToSystem + 1;
	
	ApkBackupTask loadTask = null;
	
	LoadingDialog progressDialog;
	
	int pendingAction = -1;
	
	/**
	 * filePath and packageName are inputs to run(). filePath feeds the install, move-to-system and
	 * delete branches; packageName feeds backup.
	 */
	String filePath = null;
	
	String packageName = null;
	
	/**
	 * viewMode starts equal to viewModeSys (0); the switch button toggles it between that and
	 * viewModeUser (1).
	 */
	int viewMode = 0 ;
	int viewModeSys = 0 ;
	int viewModeUser = viewModeSys + 1;
	
	/**
	 * The backup folder path ends in a slash, so run() can append a bare file name to it.
	 */
	String backupDir = Environment.getExternalStorageDirectory().getPath()+"/AndroidOptimizer/systembackup/";
	
	private SysAppApkFileLoader sortTask = null;
	
	Handler handler = new SysAppHandler(SysAppConstrictListActivity.this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_app);
		activity = this;
		Button moreButton = (Button) findViewById(R.id.more);
		moreButton.setOnClickListener(this);
		Button toolButton = (Button) findViewById(R.id.tool);
		toolButton.setOnClickListener(this);
		switchButton = (Button) findViewById(R.id.switch_list);
		switchButton.setOnClickListener(this);
		
		sysAppAdapter = new AppItemAdapter(this);
		sysAppList = (ListView) findViewById(R.id.applist);
		sysAppList.setAdapter(sysAppAdapter);
		sysAppList.setOnItemLongClickListener(this);
		sysAppList.setOnItemClickListener(this);

		userAppAdapter = new AppListAdapter(this);
		userAppList = (ListView) findViewById(R.id.userapp_list);
		userAppList.setAdapter(userAppAdapter);
		userAppList.setOnItemLongClickListener(this);
		userAppList.setOnItemClickListener(this);
		
		countText = (TextView) findViewById(R.id.app_count);
		// Without a superuser app, the bottom bar and the more and tool buttons are hidden and an
		// instructions text is shown instead. With one, a dialog that cannot be cancelled forces a
		// choice between the StartupScanListener and FinishActivityListener buttons.
		if (!RootUtil.hasSuperuserApp(SysAppConstrictListActivity.this)) {
			findViewById(R.id.bottom_button).setVisibility(View.GONE);
			moreButton.setVisibility(View.GONE);
			toolButton.setVisibility(View.GONE);
			TextView textView = (TextView) findViewById(R.id.sys_instructions);
			textView.setVisibility(View.VISIBLE);
		}else{
			AlertDialogBuilder alertDialog = new AlertDialogBuilder(this);
			alertDialog.setTitle(R.string.info);
			alertDialog.setMessage(R.string.sysapp_merly_tip);
			alertDialog.setPositiveButton(R.string.sysapp_merly_secondtext,
					new StartupScanListener(SysAppConstrictListActivity.this,alertDialog));
			alertDialog.setNegativeButton(R.string.sysapp_merly_cancel,
					new FinishActivityListener(SysAppConstrictListActivity.this,alertDialog));
			alertDialog.setCancelable(false);
			alertDialog.show();
			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.more) {
			showMenu(v);
		} else if (v.getId() == R.id.tool) {
			// The tool button reloads whichever list is visible. The system list is cleared and
			// refilled by SysAppLoader with mode set to actionSort; the user list is cleared and
			// refilled by a new SysAppApkFileLoader. Both paths reuse one non-cancelable progress
			// dialog, created on first use.
			if (viewMode == viewModeSys) {
				if (progressDialog == null) {
					progressDialog = new LoadingDialog(activity);
				}
				progressDialog.setCancelable(false);
				progressDialog.show();
				
				sysAppAdapter.getItems().clear();
				mode = actionSort;
				new SysAppLoader(SysAppConstrictListActivity.this).execute();
			} else {

				if (progressDialog == null) {
					progressDialog = new LoadingDialog(activity);
				}
				progressDialog.setCancelable(false);
				progressDialog.show();
				userAppAdapter.getItems().clear();
				sortTask = new SysAppApkFileLoader(SysAppConstrictListActivity.this);
				sortTask.execute();
			}
		} else if (v.getId() == R.id.switch_list) {
			if (viewMode == viewModeSys) {
				// The user list is loaded only the first time it is opened, while sortTask is
				// still null. Later switches show whatever the adapter already holds.
				if (sortTask == null) {
					if (progressDialog == null) {
						progressDialog = new LoadingDialog(activity);
					}
					progressDialog.setCancelable(false);
					progressDialog.show();
					userAppAdapter.getItems().clear();
					sortTask = new SysAppApkFileLoader(SysAppConstrictListActivity.this);
					sortTask.execute();
				}

				userAppList.setVisibility(View.VISIBLE);
				sysAppList.setVisibility(View.GONE);
				viewMode = viewModeUser;
				switchButton.setText(R.string.sys_tab);
				countText.setText(getString(R.string.sysapp_user_format, userAppAdapter.getCount()));
			} else if (viewMode == viewModeUser) {
				userAppList.setVisibility(View.GONE);
				sysAppList.setVisibility(View.VISIBLE);
				viewMode = viewModeSys;
				switchButton.setText(R.string.user_tab);
				countText.setText(getString(R.string.sysapp_sys_format, sysAppAdapter.getCount()));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		// A plain click opens an information dialog whose positive button is labelled backup. The
		// system list passes the entry and its position to RunSortedTaskListener; the user list
		// passes only the entry to RunTaskListener.
		if (parent.getId() == R.id.applist) {
			AppEntry entry = (AppEntry) sysAppAdapter.getItem(pos);
			AlertDialogBuilder alertDialog = new AlertDialogBuilder(this);
			alertDialog.setTitle(R.string.title_information);
			alertDialog.setMessage(String.format(getString(R.string.sysapp_runsort_text),entry.getName()));
			alertDialog.setPositiveButton(R.string.backup,
					new RunSortedTaskListener(SysAppConstrictListActivity.this, entry, pos,alertDialog));
			alertDialog.setNegativeButton(R.string.cancle, null);
			alertDialog.show();

		} else if (parent.getId() == R.id.userapp_list) {
			AppEntry entry = (AppEntry) userAppAdapter.getItem(pos);
			AlertDialogBuilder alertDialog = new AlertDialogBuilder(this);
			alertDialog.setTitle(R.string.title_information);
			String warningText = getString(R.string.sysapp_runtask_text, entry.getName());
			alertDialog.setMessage(warningText);

			alertDialog.setPositiveButton(R.string.backup, new RunTaskListener(SysAppConstrictListActivity.this, entry,alertDialog));
			alertDialog.setNegativeButton(R.string.cancle, null);
			alertDialog.show();
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int pos,
			long id) {
		if (parent.getId() == R.id.applist) {
			AppEntry entry = (AppEntry) sysAppAdapter.getItem(pos);
			ActionPopup popup = new ActionPopup(view.findViewById(R.id.app_icon));
			MenuItem action = new MenuItem();
			action.setIcon(android.R.drawable.ic_menu_save, this);
			action.setTitle(getString(R.string.installfromsystem));
			action.setClickListener(new AddEntryListener(SysAppConstrictListActivity.this, entry,popup));
			popup.addItem(action);

			action = new MenuItem();
			action.setIcon(android.R.drawable.ic_menu_manage, this);
			action.setTitle(getString(R.string.backupsystem));
			action.setClickListener(new RunAdapterTaskListener(SysAppConstrictListActivity.this, entry, pos,popup));
			popup.addItem(action);
			popup.show();
		} else if (parent.getId() == R.id.userapp_list) {
			AppEntry entry = (AppEntry) userAppAdapter.getItem(pos);
			ActionPopup popup = new ActionPopup(view.findViewById(R.id.app_icon));

			MenuItem action = new MenuItem();
			action.setIcon(android.R.drawable.ic_menu_revert, this);
			action.setTitle(getString(R.string.sysapp_move_tosystem));
			action.setClickListener(new RunThirdTaskListener(SysAppConstrictListActivity.this, entry,popup));
			popup.addItem(action);

			action = new MenuItem();
			action.setIcon(android.R.drawable.ic_menu_delete, this);
			action.setTitle(getString(R.string.sysapp_uninstall));
			action.setClickListener(new RunSecondTaskListener(SysAppConstrictListActivity.this, entry, pos,popup));
			popup.addItem(action);
			popup.show();
		}
		// Returning true consumes the long click, so onItemClick is not also called for the same
		// press.
		return true;
	}

	/**
	 * The entry's summary holds the APK path. A missing file leaves the entry unchanged; an
	 * archive PackageManager cannot parse leaves it with only its size set. On success setPath
	 * receives the package name, and setPackageName receives the pinyin of the label, which
	 * sortList compares.
	 */
	void parseApkInfo(AppEntry entry) {
		File file = new File(entry.getSummary());
		if (file == null || !file.exists()) {
			return;
		}
		entry.setSize(file.length());
		String packageFilePath = entry.getSummary();
		// The hidden PackageParser is gone; the public archive parser gives the same name,
		// label and icon.
		PackageManager packageParser = getPackageManager();
		PackageInfo mPkgInfo = packageParser.getPackageArchiveInfo(packageFilePath, 0);
		if (mPkgInfo == null) {
			return;
		}
		ApplicationInfo applicationInfo = mPkgInfo.applicationInfo;
		entry.setPath(mPkgInfo.packageName);
		Resources pRes = getResources();
		// Pointing both source paths at the archive lets getResourcesForApplication load the label
		// and icon from the APK file itself.
		applicationInfo.sourceDir = applicationInfo.publicSourceDir = packageFilePath;
		Resources res;
		try {
			res = packageParser.getResourcesForApplication(applicationInfo);
		} catch (PackageManager.NameNotFoundException e) {
			res = null;
		}
		CharSequence label = null;
		if (applicationInfo.labelRes != 0 && res != null) {
			try {
				label = res.getText(applicationInfo.labelRes);
			} catch (Resources.NotFoundException e) {
			}
		}
		// The label falls back in order: the resource string, then nonLocalizedLabel, then the
		// package name.
		if (label == null) {
			label = (applicationInfo.nonLocalizedLabel != null) ? applicationInfo.nonLocalizedLabel
					: applicationInfo.packageName;
		}
		entry.setName(label.toString());
		String py = AppInfoLoader.toPinyin(entry.getName());
		if (py != null)
			entry.setPackageName(py);
		// A missing or unreadable icon resource falls back to the platform default app icon, taken
		// from this app's own resources.
		if (applicationInfo.icon != 0 && res != null) {
			try {
				entry.setIcon(res.getDrawable(applicationInfo.icon));
			} catch (Resources.NotFoundException e) {
				entry.setIcon(pRes
						.getDrawable(android.R.drawable.sym_def_app_icon));
			}
		} else {
			entry.setIcon(pRes.getDrawable(android.R.drawable.sym_def_app_icon));
		}
	}

	/**
	 * Each branch ends by sending a message whose what is its result code. A mode that matches no
	 * branch, such as actionSort, sends nothing.
	 */
	@Override
	public void run() {
		if(mode == actionRemount ){
			int retVal = 0 ;
			boolean enabled = false ;
			// 仅当本次临时打开了 USB 调试时，结束后才将其关闭
			boolean adbChanged = false ;
			ContentResolver resolver = activity.getContentResolver();
			try {
				// A missing ADB setting aborts run() with a RuntimeException before anything is
				// changed.
				enabled = Settings.Secure.getInt(resolver, Settings.Secure.ADB_ENABLED) == 1;
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
			// USB debugging is switched on only if it was off and RootUtil reports success,
			// followed by a one-second pause before the root call.
			if(!enabled && RootUtil.setAdbEnabled(resolver, true,activity)){
				adbChanged = true ;
				RootUtil.sleepQuietly(1000);
			}
			try{
				retVal = RootUtil.getFileSystemType(SysAppConstrictListActivity.this);
				LogUtil.log("test", "doMountRw -------> "+retVal);
			}finally{
				if(adbChanged){
					RootUtil.setAdbEnabled(resolver, false,activity);
					RootUtil.sleepQuietly(5000);
				}
			}
			handler.sendEmptyMessage(retVal);
		}else if(mode == actionInstall){
			File file = new File(filePath);
			int retVal = 0 ;
			// A missing file skips all root work and sends 1 instead of a RootUtil result.
			if(file.exists()){
				boolean enabled = false ;
				// 仅当本次临时打开了 USB 调试时，结束后才将其关闭
				boolean adbChanged = false ;
				ContentResolver resolver = activity.getContentResolver();
				try {
					enabled = Settings.Secure.getInt(resolver, Settings.Secure.ADB_ENABLED) == 1;
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
					throw new RuntimeException(e);
				}
				if(!enabled && RootUtil.setAdbEnabled(resolver, true,activity)){
					adbChanged = true ;
					RootUtil.sleepQuietly(1000);
				}
				try{
					retVal = RootUtil.removeFile(filePath);
				}finally{
					if(adbChanged){
						RootUtil.setAdbEnabled(resolver, false,activity);
						RootUtil.sleepQuietly(5000);
					}
				}
				handler.sendEmptyMessage(retVal);
			}else{
				handler.sendEmptyMessage(1);
			}
		}else if(mode == actionBackup){
			try {
				PackageManager manager = getPackageManager();
				ApplicationInfo info = manager.getApplicationInfo(packageName, 0);
				String sourceDir = info.sourceDir;
				// Example: a sourceDir of /system/app/Foo.apk keeps Foo.apk after the last slash,
				// giving backupDir + Foo.apk; a name without .apk gets it appended. Any existing
				// copy is deleted first, so the backup is written fresh.
				if(sourceDir != null){
					int index = sourceDir.lastIndexOf("/");
					String desPath = backupDir + sourceDir.substring(index+1);
					if(!desPath.endsWith(".apk")){
						desPath = desPath + ".apk";
					}
					
					File file = new File(backupDir);
					if(!file.exists()){
						file.mkdirs();
					}
					
					file = new File(desPath);
					if(file.exists()){
						file.delete();
					}
					file = new File(sourceDir);
					
					InputStream fis = new FileInputStream(file);
					OutputStream fos = null;
					try {
					fos = new FileOutputStream(desPath);
					long total=0;
				        int bytesWritten;
				        byte[] buf = new byte[1024];
				        // Copies in 1024-byte chunks until read reports end of stream. The nested
				        // finally closes the output first and still closes the input if that close
				        // throws.
				        while ((bytesWritten = fis.read(buf))>0) {
				        	total+=bytesWritten;                
				            fos.write(buf, 0, bytesWritten);
				            
				        }
				        fos.flush();
					} finally {
						try {
							if (fos != null) {
								fos.close();
							}
						} finally {
							fis.close();
						}
					}
					handler.sendEmptyMessage(actionBackup);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(404);
			}
		}else if(mode == actionMoveToSystem){
			int retVal = RootUtil.copyFile(filePath, "/system/app");
			handler.sendEmptyMessage(retVal);
		}else if(mode == actionDeleteFile){
			File file = new File(filePath);
			file.delete();
			handler.sendEmptyMessage(actionDeleteFile);
		}
	}

	/**
	 * Exchange sort over every pair i < j. distinct 1 swaps when item i is greater, giving
	 * ascending order; distinct 2 swaps when it is smaller, giving descending order; any other
	 * value leaves the list as is. For names, val1 holds the case-insensitive comparison result
	 * and val2 stays 0, so only its sign counts. Example, ascending by size with [30, 10, 20]:
	 * i=0, j=2 swaps to [20, 10, 30], then j=1 swaps to [10, 20, 30].
	 */
	void sortList(List list, int distinct, SortBySizeOrName type) {
		long val1 = 0;
		long val2 = 0;
		for (int i = 0; i < list.size(); i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (type == SortBySizeOrName.ESORTBY_NAME) {
					val1 = (((AppEntry) list.get(i)).getPackageName()
							.compareToIgnoreCase(
									((AppEntry) list.get(j)).getPackageName()));
				} else if (type == SortBySizeOrName.ESORTBY_SIZE) {
					val1 = ((AppEntry) list.get(i)).getSize();
					val2 = ((AppEntry) list.get(j)).getSize();
				}
				if (distinct == 2) {
					if (val1 < val2) {
						swapItems(list, i, j);
					}
				} else if (distinct == 1) {
					if (val1 > val2) {
						swapItems(list, i, j);
					}
				}
			}
		}
	}

	/**
	 * Swaps by index with add and remove pairs and relies on frm being below to, as sortList
	 * guarantees. Example: [A,B,C] with frm 0 and to 2 becomes [C,A,B,C], [C,B,C], [C,B,A,C], then
	 * [C,B,A].
	 */
	private void swapItems(List list, int frm, int to) {
		AppEntry entry = (AppEntry) list.get(frm);
		list.add(frm, list.get(to));
		list.remove(frm + 1);
		list.add(to, entry);
		list.remove(to + 1);
	}

	/**
	 * Popup with two sort entries: the sort_by_size title is handled by SortByNameClickListener,
	 * and the sort_by_package title by SortClickListener. Each listener receives the popup.
	 */
	private void showMenu(View ancher) {
		ActionPopup popup = new ActionPopup(ancher);
		MenuItem action = new MenuItem();
		action.setTitle(getString(R.string.sort_by_size));
		action.setClickListener(new SortByNameClickListener(SysAppConstrictListActivity.this,popup));
		MenuItem action1 = new MenuItem();
		action1.setTitle(getString(R.string.sort_by_package));
		action1.setClickListener(new SortClickListener(SysAppConstrictListActivity.this,popup));
		popup.addItem(action);
		popup.addItem(action1);
		popup.show();
	}

}

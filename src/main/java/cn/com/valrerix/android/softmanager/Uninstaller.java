/*
 * Activity that lists installed apps with check states and lets the user sort, back up or
 * uninstall them, with a long-press popup offering further actions per row. onCreate starts and
 * binds SoftManagerDBService, shows a non-cancelable progress dialog, and hands this activity to
 * the connection, list callback and handler objects. Checked rows are those whose AppDetailItem
 * isEnabled, and countChecked gates both backup and uninstall. scanTask is shared with
 * SortByTimeClickListener: each sort or scroll stop cancels the running AppIconLoadTask and starts
 * another. onDestroy unregisters the callback, unbinds, stops the service and clears the adapter.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.ListActivity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.dashi.model.MenuItem;
import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.softmanager.adapter.InstalledAppAdapter;
import cn.com.valrerix.android.softmanager.bean.AppDetailItem;
import cn.com.valrerix.android.softmanager.bean.AppInfoItem;
import cn.com.valrerix.android.softmanager.helper.ApkBackupTask;
import cn.com.valrerix.android.softmanager.helper.AppJsonParser;
import cn.com.valrerix.android.softmanager.service.SoftManagerDBService;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.util.AlertDialogBuilder;
import cn.com.valrerix.android.util.LoadingDialog;
import cn.com.valrerix.opdatools.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Uninstaller extends ListActivity implements View.OnClickListener ,AbsListView.OnScrollListener,AdapterView.OnItemLongClickListener{
	/**
	 * Package names from the launching intent's "packageName" extra; null when absent, in which
	 * case isSelected reports false for everything.
	 */
	java.util.List selectedPackages;
	 private final String tag="Uninstaller";
	 private Button moreButton;
	 private Button backupButton;
	LoadingDialog waitDialog;
	ISoftManagerObserver observer;
	InstalledAppAdapter adapter=null;
	AppJsonParser helper;
	
	Toast toast;
	TextView countText=null;
	LoadingDialog progressDialog;
	 ApkBackupTask backupManager=null;
	private final int MSG_SCAN_DONE=555;
	private final int MSG_UPDATE_LIST=556;
	private final int MSG_BIND_ERROR=557;
	private final int MSG_PACKAGE_NOT_FOUND=558;
	private final int MSG_REQUEST_559=559;
	private final int MSG_REQUEST_560=560;
	private final int MSG_REQUEST_561=561;
	private final int MSG_REQUEST_562=562;
	private final int MSG_REQUEST_563=563;
	
	/**
	 * Set to true when StartUninstallClickListener begins an uninstall batch.
	 */
	boolean uninstalling=false;
	private final int CODE_300=300;
	private final int CODE_301=301;
    /**
     * Messages such as MSG_PACKAGE_NOT_FOUND posted here are handled by UninstallerHandler, which
     * receives this activity.
     */
    Handler handler=new UninstallerHandler(this);

	/**
	 * Computed once per activity instance from the external storage root, before onCreate runs.
	 */
	String backupDir=Environment.getExternalStorageDirectory().getPath()+"/AndroidOptimizer/backup/";

     /**
      * These start at 0 and 12 until the list first comes to rest; onScrollStateChanged then
      * overwrites both.
      */
     int firstVisible=0;
	int lastVisible=12;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uninstaller);
        this.setTitle(this.getString(R.string.optimizer_title)+" - "+this.getString(R.string.uninstaller_title_suffix)+"");
        helper = new AppJsonParser(this);
		AppState.init(this);
        
        adapter = new InstalledAppAdapter(this);
        setListAdapter(adapter);
        this.getListView().setOnItemLongClickListener(this);
		this.getListView().setOnScrollListener(this);

		countText=(TextView)findViewById(R.id.uninstaller_count);
    	LinearLayout layout=(LinearLayout)findViewById(R.id.ll_summary); 
    	layout.setOnClickListener(this);
    	((TextView)layout.findViewById(R.id.textView_all)).setText(R.string.uninstaller_sort);
    	Button uninstallBtn=(Button)findViewById(R.id.uninstaller_uninstall_btn);
        uninstallBtn.setOnClickListener(this);
        backupButton=(Button)findViewById(R.id.uninstaller_backup_btn);
        backupButton.setOnClickListener(this);
        moreButton=(Button)findViewById(R.id.uninstaller_more_btn);
        moreButton.setText(R.string.uninstaller_more);
        moreButton.setOnClickListener(this);
        
        // The activity may be started without extras; selectedPackages then stays null.
        if(this.getIntent()!=null)
        {
        	Bundle bundle=this.getIntent().getExtras();
        	if(bundle!=null)
        	{
        		selectedPackages=bundle.getStringArrayList("packageName");
        	}
        }
        //bind the service
        Intent serviceIntent=new Intent(this,SoftManagerDBService.class);
        // The service is started as well as bound, so it keeps running independently of this
        // binding until stopService in onDestroy.
        startService(serviceIntent);
        // Bound through the application context, with an action intent pinned to this app's
        // package; the unbindService call in onDestroy must use that same context.
        getApplicationContext().bindService(new Intent("cn.com.valrerix.android.optimizebox.pad.ISoftManagerObserver").setPackage(getPackageName()), serviceConnection, BIND_AUTO_CREATE);
        progressDialog=new LoadingDialog(this);
        progressDialog.setCancelable(false);
        // Non-cancelable, and dispatchKeyEvent also swallows Back while this dialog exists.
        progressDialog.show();
     
    }
    @Override
    protected void onResume() {
    	com.mobclick.android.MobclickAgent.onResume(this);
		// Refreshed on each resume, and the count is then taken from the refreshed adapter.
		adapter.refresh();
		int count=adapter.getCount();
    	countText.setText(this.getString(R.string.uninstaller_string3, count));
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		com.mobclick.android.MobclickAgent.onPause(this);
	}
	@Override
    protected void onDestroy() {
		try {
			// observer is null until the connection delivers it, and then there is no callback to
			// unregister.
			if(observer!=null){
				observer.unregisterCallback(observerCallback);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		getApplicationContext().unbindService(serviceConnection);
		
    	// Stopping after unbinding lets the service end, since it was both started and bound.
    	stopService(new Intent(this,SoftManagerDBService.class));
		 adapter.clearItems();
		 adapter=null;
        selectedPackages=null;
        super.onDestroy();
    }

    private ServiceConnection serviceConnection=new UninstallerServiceConnection(this);
    
    SoftManagerObserverCallbackStub observerCallback=new UninstallerListCallback(this);
    /**
     * Linear scan of selectedPackages by exact, case-sensitive match; a null list gives false.
     */
    boolean isSelected(String packageName)
    {
    	if (selectedPackages != null) {
			for (Iterator iterator = selectedPackages.iterator(); iterator.hasNext();) {
				if(packageName.equals((String) iterator.next()))
				{
					return true;
				}
			}
		}
    	return false;
    }
   
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The item's path holds the package name and is passed straight to PackageManager as one.
        AppDetailItem item=((AppInfoItem)adapter.getItem(position)).getInfo();
        String path=item.getPath();
        
        PackageManager pm=this.getPackageManager();
        
        try {
			// GET_UNINSTALLED_PACKAGES also finds apps that were removed but kept their data, so
			// those count as found.
			if(pm.getApplicationInfo(path, PackageManager.GET_UNINSTALLED_PACKAGES)!=null){
				// This app's own entry is skipped, so tapping it does nothing.
				if(!this.getPackageName().equals(path)){
					try {
					    AppHelper.openAppSettings(this, path);
					} catch (Exception e) {
					    e.printStackTrace();
					}
				}
			}else{
				 Message msg=handler.obtainMessage(MSG_PACKAGE_NOT_FOUND, path);
				 handler.sendMessage(msg);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Message msg=handler.obtainMessage(MSG_PACKAGE_NOT_FOUND, path);
			 handler.sendMessage(msg);
		}
    }
    @Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    	
    	// Builds a long-press popup anchored to the row's name view. Backup and reload appear for
    	// every row, while launch and uninstall are left out for this app itself.
    	AppInfoItem appInfo=(AppInfoItem)adapter.getItem(position);
    	AppDetailItem item=appInfo.getInfo();
    	
    	String packagename=item.getPath();
    	String name=item.getName();
    	
    	MenuItem addBackup;
    	MenuItem reLoadApp;
    	MenuItem opdaToolsAdd;
    	MenuItem opdaToolsRemove;
    	
    	ActionPopup bkPopWindow = new ActionPopup(view.findViewById(R.id.uninstaller_item_name));
    	
    	addBackup=new MenuItem();
    	addBackup.setIcon(android.R.drawable.ic_menu_save, this);
		addBackup.setTitle(this.getString(R.string.uninstaller_backup_apk));
		addBackup.setClickListener(new AddItemListener(this,name,packagename,item,bkPopWindow));
		bkPopWindow.addItem(addBackup);
		
		reLoadApp = new MenuItem();
		reLoadApp.setIcon(android.R.drawable.ic_menu_save, this);
		reLoadApp.setTitle(this.getString(R.string.uninstaller_upload_list));
		reLoadApp.setClickListener(new ReloadListener(this));
   		bkPopWindow.addItem(reLoadApp);
   		
   		// endsWith rather than equals, so any package whose name ends with this app's package name
   		// is also treated as this app.
   		if(!packagename.endsWith(this.getPackageName())){
	   		opdaToolsAdd = new MenuItem();
	   		opdaToolsAdd.setIcon(android.R.drawable.ic_menu_view, this);
	   		opdaToolsAdd.setTitle(this.getString(R.string.uninstaller_launch));
	   		opdaToolsAdd.setClickListener(new OpdaToolsAddListener(this,packagename,bkPopWindow));
	   		bkPopWindow.addItem(opdaToolsAdd);
	   		
	   		opdaToolsRemove = new MenuItem();
	   		opdaToolsRemove.setIcon(android.R.drawable.ic_menu_manage, this);
	   		opdaToolsRemove.setTitle(this.getString(R.string.uninstaller_uninstall));
	   		opdaToolsRemove.setClickListener(new OpdaToolsRemoveListener(this,packagename,bkPopWindow));
	   		bkPopWindow.addItem(opdaToolsRemove);
   		}
		
		bkPopWindow.show();
		
		// Returning true consumes the long press, so no click event follows it.
		return true;
	}

    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
    	// Back is swallowed whenever progressDialog is non-null, not only while it is showing.
    	if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&progressDialog!=null){
    		return true;
    	}
		return super.dispatchKeyEvent(event);
	}

    /**
     * Counts rows whose isEnabled flag is set, which marks a checked app; for example, three rows
     * with two enabled give 2.
     */
    final int countChecked()
    {
    	int count=0;
    	for (AppInfoItem appItem : (java.util.List<AppInfoItem>) adapter.getItems()) {
			count+=appItem.getInfo().isEnabled()?1:0;
			
		}
    	return count;
    }
	@Override
	public void onClick(View view) {
    switch(view.getId())
    {
    case R.id.ll_summary:
    	showSortMenu(view);
    	break;
    case R.id.uninstaller_backup_btn:
    	// Each checked row becomes a map of name, package name and version code (as a string),
    	// which is the form ApkBackupTask.startBackup receives here along with true and backupDir.
    	if(countChecked()>0){
 
    		List packages = new ArrayList();
    		Map info;
    	   	for (AppInfoItem appItem : (java.util.List<AppInfoItem>) adapter.getItems()) {
    				AppDetailItem detail=appItem.getInfo();
    				if(detail.isEnabled()){
    					info=new HashMap();
    					info.put("name", detail.getName());
    					info.put("packagename", detail.getPath());
    					info.put("versioncode", ""+detail.getVersionCode());
    					packages.add(info);
    				}
    				
    			}
    		// Created on the first backup and reused afterwards, so later backups go through the
    		// same task object.
    		if (backupManager==null) {
    			backupManager=new ApkBackupTask(this);
				
			}
    		backupManager.startBackup(packages,true,backupDir);
    	}
    	else{
			AlertDialogBuilder dialog=new AlertDialogBuilder(this);
			dialog.setTitle(R.string.uninstaller_tip);
			dialog.setMessage(R.string.uninstaller_none_checked);
			dialog.setPositiveButton(R.string.button_confirm, null);
			dialog.show();
    	}
        break;
    case R.id.uninstaller_uninstall_btn:
    	// Shows the same empty-selection alert as backup when nothing is checked.
    	if(countChecked()>0){
    		this.uninstallChecked();
    	}
    	else{
			AlertDialogBuilder dialog=new AlertDialogBuilder(this);
			dialog.setTitle(R.string.uninstaller_tip);
			dialog.setMessage(R.string.uninstaller_none_checked);
			dialog.setPositiveButton(R.string.button_confirm, null);
			dialog.show();
    	}
    	break;
    case R.id.uninstaller_more_btn:
    	showOptionsMenu(view);
    	break;
    	default:
    		break;
    }
	}

   
    /**
     * Exchange sort over the list in place: for each i, j runs from the end down to i+1, and each
     * out-of-order pair is swapped. orderIndex 2 puts larger values first, 1 puts smaller first,
     * and any other value leaves the list unchanged. Example, size sort with order 2 and sizes
     * [3,9,5]: i=0, j=2 swaps to [5,9,3]; j=1 swaps to [9,5,3]; i=1, j=2 keeps it.
     */
    void sortList(java.util.List list,int orderIndex,SortByTimeSizeName sortMethod)
    {
    	long lValue1,lValue2;
    	lValue1=lValue2=0;
    	int size=list.size();
    	for(int i=0;i<size;i++)
    	{
    		for(int j=size-1;j>i;j--)
    		{
    			// Items are re-read on each pass because earlier swaps may have moved them.
    			AppDetailItem item1=((AppInfoItem)list.get(i)).getInfo();
    			AppDetailItem item2=((AppInfoItem)list.get(j)).getInfo();
    			
    			if(sortMethod==SortByTimeSizeName.ESORTBY_NAME)
    			{
    				lValue1=item1.getPackageName().compareToIgnoreCase(item2.getPackageName())+lValue2;
    			}
    			else if(sortMethod==SortByTimeSizeName.ESORTBY_SIZE){
    				lValue1=item1.getTotalSize();
    				lValue2=item2.getTotalSize();
    			}
    			else if(sortMethod==SortByTimeSizeName.ESORTBY_TIME)
    			{
    				lValue1=item1.getDataSize();
    				lValue2=item2.getDataSize();
    			}
    			if(orderIndex==2)
    			{
	    			if(lValue1<lValue2){
	    				swapItems(list,i,j);
	    			}
    			}
    			else if(orderIndex==1){
    				if(lValue1>lValue2)
    				{
    					swapItems(list,i,j);
    				}
    				
    			}
    		}
    	}
    }
    /**
     * Exchanges positions i and j with insert-then-remove pairs, assuming i < j as sortList
     * guarantees. Trace for [a,b,c] with i=0 and j=2: inserting c at 0 gives [c,a,b,c], removing
     * index 1 gives [c,b,c], inserting a at 2 gives [c,b,a,c], and removing index 3 gives [c,b,a].
     */
    private void swapItems(java.util.List list,int i,int j){
    	AppInfoItem temp=(AppInfoItem)list.get(i);
		list.add(i, list.get(j));
		list.remove(i+1);
		list.add(j,temp);
		list.remove(j+1);
    }
	/**
	 * Sends one uninstall request per checked row through AppHelper, skipping an exact match of
	 * this app's own package, so selecting this app never uninstalls it from here.
	 */
	private void uninstallChecked() {
		for (AppInfoItem appItem : (java.util.List<AppInfoItem>) adapter.getItems()) {
			AppDetailItem detail=appItem.getInfo();
			if(detail.isEnabled()){
				if(this.getPackageName().equals(detail.getPath()))
				{
					
					continue;
				}
				
				AppHelper.uninstallApp(this, detail.getPath());
				
			}
			
		}

	}

	
	
	/**
	 * Offers three sort choices (name, size and time), and each listener is given this popup.
	 */
	private void showSortMenu(View view){
		ActionPopup sortMenuPopWindow = new ActionPopup(view);
		
		MenuItem sortMenuItem1 = new MenuItem();
		sortMenuItem1.setTitle(this.getString(R.string.uninstaller_sort_name));
		sortMenuItem1.setClickListener(new SortByNameListener(this,sortMenuPopWindow));
		sortMenuPopWindow.addItem(sortMenuItem1);
		
		MenuItem sortMenuItem2 = new MenuItem();
		sortMenuItem2.setTitle(this.getString(R.string.uninstaller_sort_size));
		sortMenuItem2.setClickListener(new SortBySizeListener(this,sortMenuPopWindow));
		sortMenuPopWindow.addItem(sortMenuItem2);
		
		MenuItem sortMenuItem3 = new MenuItem();
		sortMenuItem3.setTitle(this.getString(R.string.uninstaller_sort_time));
		sortMenuItem3.setClickListener(new SortByTimeClickListener(this,sortMenuPopWindow));
		sortMenuPopWindow.addItem(sortMenuItem3);
		
		sortMenuPopWindow.show();		
	}
	/**
	 * Reads "backupnum" from the default shared preferences, which gives 0 when it was never
	 * written.
	 */
	private int getBackupNum(){
		SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(this);
		int backupnum = preferences.getInt("backupnum", 0);
		return backupnum;
	}
	/**
	 * The options popup lists the backup-and-uninstall item first, titled by whether a backup
	 * count is stored, followed by the restore item.
	 */
	private void showOptionsMenu(View view){
		ActionPopup optionsMenuPopWindow = new ActionPopup(view);
		
    	MenuItem optionsMenuPopWindowItem = new MenuItem();
    	optionsMenuPopWindowItem.setTitle(this.getString(R.string.uninstaller_restore_cloud));
    	optionsMenuPopWindowItem.setClickListener(new OpenSoftwareEncyClickListener(this,optionsMenuPopWindow));
		
    	MenuItem addItem = new MenuItem();
    	// Zero picks the first-time upload title; any other value picks the upload-again title.
    	if(getBackupNum()==0)
    	{
    		addItem.setTitle(this.getString(R.string.uninstaller_upload_list));
    	}else{
    		addItem.setTitle(this.getString(R.string.uninstaller_upload_again));
    	}
    	
   		addItem.setClickListener(new StartUninstallClickListener(this,optionsMenuPopWindow));
   		optionsMenuPopWindow.addItem(addItem);
		optionsMenuPopWindow.addItem(optionsMenuPopWindowItem);
		
		optionsMenuPopWindow.show();
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// reload icons for the rows now on screen
			if(scanTask!=null)
				scanTask.cancel(true);
			// getLastVisiblePosition is inclusive, so 1 is added to make lastVisible an exclusive
			// bound; rows 4 to 10 on screen give 4 and 11.
			firstVisible=view.getFirstVisiblePosition();
			lastVisible=view.getLastVisiblePosition()+1;
			
			scanTask=new AppIconLoadTask(this);
			scanTask.execute();
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	/**
	 * The current icon loader; after the old one is cancelled, it is replaced both here on scroll
	 * stop and by SortByTimeClickListener.
	 */
	AppIconLoadTask scanTask;
}

/*
 * Reports and toggles automatic sync for all accounts. Sync counts as on only when background data
 * is also allowed.
 */
package cn.com.valrerix.android.sevenkey;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Toast;

public class SyncHelper {
	
	private ConnectivityManager connectivityManager;
	
	public Context context;
	
	public SyncHelper(Context context){
		this.context = context;
	}
	
	public boolean isBackgroundDataEnabled(){
		try{
			// If the connectivity service lookup throws, background data counts as off.
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		} catch (Exception ex){
			return false;
		}
		return connectivityManager.getBackgroundDataSetting();
	}
	
	public boolean isSyncEnabled(){
		boolean backgroundData = isBackgroundDataEnabled();
		boolean masterSync = ContentResolver.getMasterSyncAutomatically();
		return backgroundData && masterSync;
	}
	
	public void setSyncEnabled(boolean enabled){
		boolean backgroundData = isBackgroundDataEnabled();
		// Master sync changes only while background data is on. Otherwise a toast is shown and the
		// sync setting is left as it was.
		if (backgroundData){
			ContentResolver.setMasterSyncAutomatically(enabled);
		}
		if (!backgroundData){
			Toast.makeText(context, R.string.toast_going_to_background_data_settings, Toast.LENGTH_SHORT).show();
		}
	}

}

/*
 * Reads the background-data setting and sends two broadcasts. The first goes to the system
 * settings widget provider, and the second asks SevenKeyWidget to update.
 */
package cn.com.valrerix.android.sevenkey;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

public class NetworkWidgetHelper {
	
	public Context context;
	private ConnectivityManager connectivityManager;
	
	public NetworkWidgetHelper(Context context){
		this.context = context;
		connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	public boolean isBackgroundDataEnabled(){
		return connectivityManager.getBackgroundDataSetting();
	}
	
	/**
	 * The data state is taken from the background-data setting alone.
	 */
	public boolean isDataEnabled(){
		return isBackgroundDataEnabled();
	}
	
	public void sendWidgetUpdate(Context context){
	    Intent intent = new Intent();
	    intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
	    intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
	    // The data URI is the literal "custom:2", built by string concatenation.
	    intent.setData(Uri.parse("custom:" + 2));
	    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
	    try {
	    	// If the first send throws, the SevenKeyWidget update is skipped as well, because both
	    	// sends share one try block whose exception is ignored.
	    	pendingIntent.send();
	        Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
	        updateIntent.setClass(context, SevenKeyWidget.class);
	        PendingIntent.getBroadcast(context, 0, updateIntent, 0).send();
	
	    } catch (Exception e) {   }   
	}

}

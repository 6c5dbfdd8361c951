/*
 * Handles a tap on one grid cell of the more-apps adapter, using the item stored at that cell's
 * position. It derives a request type from the owning panel's type. An installed app is launched.
 * Otherwise the item's landing type picks the action: browser, download notice, web view, or a
 * confirmation or download dialog. Each path starts a DataRequestTask with the cell position
 * before the UI action.
 */
package com.solsalio.View;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.solsalio.Controller.DataRequestTask;
import com.solsalio.model.AppItem;
import com.solsalio.util.AppConstants;
import com.solsalio.util.CommonUtils;
import com.solsalio.util.DownloadNotice;

class ItemClickListener implements View.OnClickListener {
	final MoreAppsAdapter adapter;
	private final int position;
	
	ItemClickListener(MoreAppsAdapter moreAppsAdapter, int position) {
		this.adapter = moreAppsAdapter;
		this.position = position;
	}
	
	public void onClick(View v) {
        // The item is read from the adapter's list directly, because the adapter's getItem returns
        // null.
        AppItem app = (AppItem) adapter.items.get(position);
        int requestType = 3;
        // Owner types 7 and 9 give 2, 8 gives 1, and every other value, listed or not, stays 3.
        switch(adapter.owner.type){
		case 0:
		case 1:
			requestType = 3;
			break;
		case 2:
		case 3:
		case 4:
		case 5:
			requestType = 3;
			break;
		case 6:
			requestType = 3;
			break;
		case 7:
			requestType = 2;
			break;
		case 8:
			requestType = 1;
			break;
		case 9:
			requestType = 2;
			break;
		}
    	
        // An installed app is reported with request 4 and launched, and the landing-type switch
        // is skipped.
        if (CommonUtils.isAppInstalled(app.packageName, adapter.context)) {
        	Log.i(AppConstants.TAG, "already installed:" + app.packageName);
            new DataRequestTask(4, adapter.context, app, 
            		adapter.owner.type, requestType ,position, adapter.owner.requestManager.config).start();
            PackageManager manager = adapter.context.getPackageManager();
            // Launch intent is null when the package has no launchable activity, in which case
            // only the report is sent.
            Intent intent = manager.getLaunchIntentForPackage(app.packageName);
            if (intent != null) {
                adapter.context.startActivity(intent);
            }
            return;
        }
        Log.i(AppConstants.TAG, "landing type:" + app.landingType);
        switch (app.landingType) {
            case 3:
                new DataRequestTask(2, adapter.context, app, adapter.owner.type, requestType, position, adapter.owner.requestManager.config).start();
                Uri uri = Uri.parse(app.url);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                adapter.context.startActivity(browserIntent);
                break;
            case 1:
                // Download uses report code 3, while the browser, web view and dialog paths use
                // code 2.
                new DataRequestTask(3, adapter.context, app, adapter.owner.type, requestType, position, adapter.owner.requestManager.config).start();
                new DownloadNotice(adapter.context, app.url, "正在下载应用", "正在下载应用" + app.title, "", app,
                		adapter.owner.type, position, adapter.owner.requestManager.config);
                break;
            case 2:
            case 4:
            	new DataRequestTask(2, adapter.context, app, adapter.owner.type, requestType, position, adapter.owner.requestManager.config).start();
            try {
				// The web view class is resolved by name; on ClassNotFoundException the trace is
				// printed and no activity starts.
				Class webViewActivityClass = 
						Class.forName("com.solsalio.View.LandingWebViewActivity");
				Intent webViewActivityIntent = new Intent(
						adapter.context, webViewActivityClass);
				webViewActivityIntent.putExtra("url", app.url);
				adapter.context.startActivity(webViewActivityIntent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			break;
			// Any landing type other than 1 to 4 goes through a dialog, chosen by the global
			// useConfirmDialog flag.
			default:
				new DataRequestTask(2, adapter.context, app, adapter.owner.type, requestType, position, adapter.owner.requestManager.config).start();
				if( AppConstants.useConfirmDialog){
                	new ConfirmDialog(adapter.context, app, adapter.owner.type, position, adapter.owner.requestManager.config).show();
                } else {
                	new ExchangeDownloadDialog(adapter.context, app, adapter.owner.type, position, adapter.owner.requestManager.config).show();
                }
        }
	}
}

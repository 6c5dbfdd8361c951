/*
 * Click handler for a row's action control that branches on item.landingType. Type 3 opens
 * item.url in an external viewer, 2 and 4 open it in LandingWebViewActivity, and any other type
 * launches the installed app or starts a download notice. Each branch first starts a
 * DataRequestTask with style 8 and source type 1; the first argument differs for open, launch and
 * download.
 */
package com.solsalio.View;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.solsalio.Controller.DataRequestTask;
import com.solsalio.util.DownloadNotice;
import com.solsalio.model.AppItem;

class RowActionClickListener implements View.OnClickListener {
    final AppListAdapter adapter;
	private final AppItem item;
	private final int position;
	
	RowActionClickListener(AppListAdapter adapter,AppItem item,int position){
		this.adapter = adapter;
		this.item=item;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		if ((item.landingType == 3)) {			
			new DataRequestTask(2, adapter.context, this.item,
					8, 1, this.position,adapter.sourceId).start();
			Uri uri = Uri.parse(this.item.url);
			Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
			adapter.context.startActivity(intent2);
		} else {
			if (this.item.landingType == 2|| this.item.landingType == 4) {
				try {
					new DataRequestTask(2, adapter.context,this.item,
							8, 1,this.position,adapter.sourceId).start();
					// The class is loaded by name; if it cannot be found, the stack trace is
					// printed and nothing opens.
					Class<?> c = Class.forName("com.solsalio.View.LandingWebViewActivity");
					Intent intent = new Intent(adapter.context, c);
					intent.putExtra("url", this.item.url);
					adapter.context.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				// Relies on the item's installed flag, whereas RowClickListener asks CommonUtils
				// at click time.
				if (this.item.installed) {
					new DataRequestTask(4,adapter.context, this.item,
							8,1,this.position,adapter.sourceId).start();
					PackageManager pm = adapter.context.getPackageManager();
					Intent intent = pm.getLaunchIntentForPackage(this.item.packageName);
					// getLaunchIntentForPackage returns null when the package has no launcher
					// entry, and then nothing starts.
					if (intent != null) {
						adapter.context.startActivity(intent);
					}
				} else {					
					new DataRequestTask(3,adapter.context, this.item,
							8,1,this.position,adapter.sourceId).start();
					new DownloadNotice(adapter.context, this.item.url,"正在下载应用", "正在下载应用" + this.item.name, "",this.item, 8,	this.position,adapter.sourceId);
				}
			}
		}

	}

}

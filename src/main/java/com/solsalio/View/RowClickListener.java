/*
 * Click handler for a list row. An app that is already installed is launched after a
 * DataRequestTask with type 4. Otherwise an adapter controller, if set, receives the item; without
 * one, the item's landingType decides the action. Types 0 to 4 show a dialog, open a browser, open
 * LandingWebViewActivity or start a download notice, each after its own DataRequestTask, and other
 * types do nothing.
 */
package com.solsalio.View;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.solsalio.Controller.DataRequestTask;
import com.solsalio.util.AppConstants;
import com.solsalio.util.CommonUtils;
import com.solsalio.util.DownloadNotice;
import com.solsalio.model.AppItem;

class RowClickListener implements View.OnClickListener {
	private final AppItem item;
	private final int index;
	private final int sourceType;
	final AppListAdapter adapter;

	RowClickListener(AppListAdapter a, AppItem item, int sourceType, int index) {
		adapter = a;
		this.item = item;
		this.sourceType = sourceType;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// Installation is checked through CommonUtils at click time and takes precedence over any
		// landing type.
		if (CommonUtils.isAppInstalled(this.item.packageName, adapter.context)) {
			Log.i(AppConstants.TAG, "already installed:" + this.item.packageName);
			new DataRequestTask(4, adapter.context, this.item,
					adapter.style, this.sourceType, this.index,adapter.sourceId).start();
			PackageManager pm = adapter.context.getPackageManager();
			Intent intent = pm.getLaunchIntentForPackage(this.item.packageName);
			if (intent != null) {
				adapter.context.startActivity(intent);
			}
		} else {
			// A set controller takes over entirely: no request task is started and no screen opens
			// here.
			if (adapter.controller != null) {
				adapter.controller.onItemSelected(this.item);
			} else {
				switch (this.item.landingType) {
				// Type 0 picks ConfirmDialog or ExchangeDownloadDialog by
				// AppConstants.showDialogOnClick, as ItemTouchListener does.
				case 0:
					new DataRequestTask(2,adapter.context, this.item,
							adapter.style, this.sourceType, this.index,adapter.sourceId).start();
					if (AppConstants.showDialogOnClick) {
						new ConfirmDialog(adapter.context, this.item,
								adapter.style, this.index,adapter.sourceId).show();
					} else {
						new ExchangeDownloadDialog(adapter.context, this.item,
								adapter.style, this.index,adapter.sourceId).show();
					}
					break;
				case 3:
					new DataRequestTask(2,adapter.context, this.item,
							adapter.style, this.sourceType, this.index,adapter.sourceId).start();
					Uri uri = Uri.parse(this.item.url);
					Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
					adapter.context.startActivity(intent2);
					break;
				// Types 2 and 4 behave the same: both open item.url in LandingWebViewActivity.
				case 2:
					new DataRequestTask(2,adapter.context, this.item,
							adapter.style, this.sourceType, this.index,adapter.sourceId).start();
					Intent intent = new Intent(adapter.context,LandingWebViewActivity.class);
					intent.putExtra("url", this.item.url);
					adapter.context.startActivity(intent);
					break;
				// Type 1 is the only branch whose DataRequestTask has first argument 3; a download
				// notice for item.url follows it.
				case 1:
					new DataRequestTask(3,adapter.context, this.item,
							adapter.style, this.sourceType, this.index,adapter.sourceId).start();
					new DownloadNotice(adapter.context, this.item.url,
							"正在下载应用", "正在下载应用" + this.item.name, "", this.item,
							adapter.style, this.index,adapter.sourceId);
					break;
				case 4:
					new DataRequestTask(2,adapter.context, this.item,
							adapter.style, this.sourceType, this.index,adapter.sourceId).start();
					Intent intent3 = new Intent(adapter.context,LandingWebViewActivity.class);
					intent3.putExtra("url", this.item.url);
					adapter.context.startActivity(intent3);
					break;
				// Any other landing type does nothing.
				default:
					break;
				}
			}
		}
	}
}

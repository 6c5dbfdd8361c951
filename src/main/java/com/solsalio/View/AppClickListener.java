/*
 * Handles a tap on a list panel's selected app by acting on that item's landing type. Each branch
 * first starts a DataRequestTask report built from the panel's type and the selection's config,
 * then takes the UI action. Type 1 starts a download notice. Types 2 and 4 open a web view
 * activity. Type 3 downloads and also opens the URL with an ACTION_VIEW intent. Any other type
 * opens PearlCurtainActivity at the selection's position.
 */
package com.solsalio.View;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.solsalio.Controller.DataRequestTask;
import com.solsalio.model.AppItem;
import com.solsalio.util.DownloadNotice;

class AppClickListener implements View.OnClickListener {
	final ListPanel panel;
	private final AppItem item;

	AppClickListener(ListPanel panel, AppItem item) {
		this.panel = panel;
		this.item = item;
	}

	public void onClick(View v) {
		// The item acted on is the panel's current selection, read at click time, not the item
		// given to the constructor.
		AppItem curr = panel.selection.getSelectedItem();
		if (curr.landingType == 1) {
			// Code 3 goes with the download path; the open paths below use code 2.
			new DataRequestTask(3, panel.context,
					curr, panel.type, 1,
					0, panel.selection.config).start();
			new DownloadNotice(panel.context, curr.url, "下载应用",
					"正在下载" + curr.title, "", curr, panel.type, 0, panel.selection.config);

		} else if (curr.landingType == 2 ||
				curr.landingType == 4) {
			new DataRequestTask(2, panel.context,
					curr, panel.type, 1,
					0, panel.selection.config).start();
			
			try {
				// The activity class is looked up by name; if the lookup fails, the stack trace is
				// printed and nothing is opened.
				Class webViewActivityClass = 
						Class.forName("com.solsalio.View.LandingWebViewActivity");
				Intent webViewActivityIntent = new Intent(
						panel.context, webViewActivityClass);
				webViewActivityIntent.putExtra("url", curr.url);
				panel.context.startActivity(webViewActivityIntent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

		} else if (curr.landingType == 3) {
			new DownloadNotice(panel.context, curr.url, "下载应用",
					"正在下载" + curr.title, "", curr, panel.type, 0, panel.selection.config);
			new DataRequestTask(2, panel.context,
					curr, panel.type, 1,
					0, panel.selection.config).start();
			Uri uri = Uri.parse(curr.url);
			Intent galleryIntent = new Intent(Intent.ACTION_VIEW, uri);
			panel.context.startActivity(galleryIntent);

		} else {
			// Only this branch reports the constructor's item rather than the current selection.
			new DataRequestTask(2, panel.context,
					item, panel.type, 1,
					0, panel.selection.config).start();
			// The selection reaches the activity through a static field, so it is assigned before
			// startActivity; a later click replaces it.
			PearlCurtainActivity.selection = panel.selection;
			
			Intent pearlCurtainIntent = new Intent(
					panel.context, PearlCurtainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("position", panel.selection.position);
			pearlCurtainIntent.putExtras(bundle);
			panel.context.startActivity(pearlCurtainIntent);
		} 
	}
}

/*
 * Starts an app download from a panel container. On each tap it reports the selected item with
 * DataRequestTask code 3, then opens a DownloadNotice for that item's URL, passing the panel's
 * source type and the selection's config.
 */
package com.solsalio.View;

import android.content.Context;
import android.view.View;

import com.solsalio.Controller.DataRequestTask;
import com.solsalio.model.AppItem;
import com.solsalio.util.DownloadNotice;

class DownloadClickListener implements View.OnClickListener {
	final PanelContainer panel;
	private final Context context;
	
	DownloadClickListener(PanelContainer panel, Context ctx) {
		this.panel = panel;
		this.context = ctx;
	}
	
	public void onClick(View v) {
		// The report uses the panel's context, while the notice below uses the context given to
		// the constructor.
		new DataRequestTask(3, panel.context,
				panel.selection.getSelectedItem(), panel.sourceType, 2, 0, panel.selection.config)
				.start();
		final AppItem curr = panel.selection.getSelectedItem();
		new DownloadNotice(context, curr.url, "正在下载应用",
				"正在下载应用" + curr.title, "", curr, panel.sourceType, 0, panel.selection.config);
	}
}

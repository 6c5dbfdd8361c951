/*
 * Drives the action button of a cloud backup row from the item's state. It follows
 * CloudActionClickListener but works on CloudBackUpItem and DownloadRowHolder through
 * CloudBackUpAdapter's downloader. State 3 pauses and shows the pending status. State 4 shows the
 * failed status and tries a resume. State 5 passes the downloaded file to the package installer.
 * Other states do nothing.
 */
package cn.com.valrerix.android.softmanager.adapter;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;

import cn.com.valrerix.android.softmanager.bean.CloudBackUpItem;

class CloudBackUpActionClickListener implements android.view.View.OnClickListener {
	final CloudBackUpItem item;
	final DownloadRowHolder holder;
	final CloudBackUpAdapter adapter;


	CloudBackUpActionClickListener(CloudBackUpAdapter downloadAdapter,
			CloudBackUpItem taskItem, DownloadRowHolder viewHolder) {
		adapter = downloadAdapter;
		item = taskItem;
		holder = viewHolder;
	}

	@Override
	public void onClick(View view) {
		if (item.getState() == 3) {
			adapter.downloader.pauseDownload(item, true);
			holder.actionButton.setText(adapter.context
					.getText(R.string.text_pasue));
			holder.statusView.setText(R.string.status_pending);
			holder.statusView.setVisibility(View.VISIBLE);
		} else if (item.getState() == 4) {
			holder.statusView.setText(R.string.status_failed);
			holder.statusView.setVisibility(View.VISIBLE);
			// The label is rewritten only when the downloader reports that the resume succeeded.
			if (adapter.downloader.resumeDownload(item, true)) {
				holder.actionButton.setText(adapter.context
						.getText(R.string.text_resume_download));
			}
		} else if (item.getState() == 5) {
			// Builds the path the same way as the download row's handler: save path, a double
			// slash, the file name, then ".apk".
			adapter.installApk((new StringBuilder())
					.append(adapter.downloader.getSavePath()).append("//")
					.append(item.getFileName()).append(".apk").toString());

		}

	}

}

/*
 * Handles the action button of a download row and picks a step from the task's numeric state.
 * State 3 pauses the download through the adapter's download manager, state 4 tries to resume it,
 * and state 5 opens the package installer for the finished file. After a pause, or a resume that
 * succeeds, it rewrites the button label and the hint text, so the row shows the change before the
 * next redraw.
 */
package cn.com.valrerix.android.softmanager.adapter;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;

import cn.com.valrerix.android.softmanager.bean.TaskItem;

/**
 * @ClassName: CloudActionClickListener
 * @Description: 云下载条目中按钮的点击监听器
*/
class CloudActionClickListener implements View.OnClickListener {
	final TaskItem item;

	final DownloadViewHolder holder;

	final DownloadAdapter adapter;

	CloudActionClickListener(DownloadAdapter adapter, TaskItem item,
			DownloadViewHolder rowHolder) {
		this.adapter = adapter;
		this.item = item;
		this.holder = rowHolder;
	}

	@Override
	public void onClick(View v) {
		if (item.getState() == 3) {
			adapter.downloadManager.pauseDownload(item, true);
			holder.actionButton.setText(adapter.context
					.getText(R.string.text_pasue));
			holder.hintView.setText(R.string.status_pending);
			holder.hintView.setVisibility(View.VISIBLE);
		} else if (item.getState() == 4) {
			holder.hintView.setText(R.string.status_failed);
			holder.hintView.setVisibility(View.VISIBLE);
			// The button label only changes when the manager reports that the resume succeeded.
			if (adapter.downloadManager.resumeDownload(item, true)) {
				holder.actionButton.setText(adapter.context
						.getText(R.string.text_resume_download));
			}
		} else if (item.getState() == 5) {
			// The installer path is the save directory, a double slash, the file name and ".apk".
			// For example, save path /sdcard/dl and file name foo give /sdcard/dl//foo.apk.
			adapter.installApk(adapter.downloadManager.getSavePath() + "//"
					+ item.getFileName() + ".apk");
		}

	}

}

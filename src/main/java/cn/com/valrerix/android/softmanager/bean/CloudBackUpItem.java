/*
 * Download record for the cloud backup list. To DownloadInfo it adds a checked flag for the row
 * checkbox and a progress value, which CloudBackUpAdapter sets by file name and shows on the row's
 * progress bar.
 */
package cn.com.valrerix.android.softmanager.bean;

import cn.com.valrerix.android.downloadmanger.utl.DownloadInfo;

public class CloudBackUpItem extends DownloadInfo {

	private boolean checked;
	private int progress = 0;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean check) {
		checked = check;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

}

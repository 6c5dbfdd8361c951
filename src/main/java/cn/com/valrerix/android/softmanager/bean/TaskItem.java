/*
 * Download task record for the download list. It overrides DownloadInfo's package name accessors
 * to use its own field, and adds paused, failed, progress, status text and description.
 * CloudCheckClickListener flips the paused flag from the row checkbox, while the action listener
 * reads the inherited numeric state. A new task starts unpaused and not failed, with progress 0
 * and status "finish".
 */
package cn.com.valrerix.android.softmanager.bean;

import cn.com.valrerix.android.downloadmanger.utl.DownloadInfo;

public class TaskItem extends DownloadInfo {
	
	@Override
	public String getPackageName() {
		return url2;
	}

	@Override
	public void setPackageName(String url2) {
		this.url2=url2;
	}

	/**
	 * Holds the value behind the overridden package name accessors. It starts null, unlike the
	 * other string fields.
	 */
	private String url2;
    private boolean paused=false;
    private int progress=0;
    private boolean failed=false;
    private String status ="finish";
    private String description = "";

	public void setDescription(String description) {
		this.description = description;
	}
    

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isPaused() {
		return paused;
	}
	
	public void setPaused(boolean paused)
	{
		this.paused=paused;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public boolean isFailed() {
		return failed;
	}

	public void setFailed(boolean fail) {
		this.failed = fail;
	}
}

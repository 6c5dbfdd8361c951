/*
 * Mutable description of one download, shared by the manager, its threads, the DAO and the poll
 * task, each of which reads or changes its state and sizes. state holds one of the DownloadManager
 * status constants. String fields start empty rather than null, because they are bound directly as
 * SQL arguments.
 */
package cn.com.valrerix.android.downloadmanger.utl;

import java.io.Serializable;

public class DownloadInfo implements Serializable {
	private String url = "";
	private String description = "";
	private String fileName = "";
	private String versionName = "";
	private String iconUrl = "";
	private String appName = "";
	private String packageName = "";
	/**
	 * Zero means unknown; DownloadThread then asks the server for the length and writes it back
	 * here.
	 */
	private int fileSize = 0;
	private int downloadedSize = 0;
	private int versionCode = 0;
	/**
	 * There is no setter, so this stays true and DownloadThread uses the URL unchanged.
	 */
	private boolean jsonEnabled = true;
	
	public boolean isJsonEnabled() {
		return jsonEnabled;
	}

	/**
	 * 1 equals DownloadManager.DOWNLOAD_INIT, so a new entry reads as not started.
	 */
	private int state = 1;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(int downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}

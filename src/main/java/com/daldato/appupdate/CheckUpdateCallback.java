package com.daldato.appupdate;

import java.util.Map;

/**
 * Callback for the result of an update check.
 */
public interface CheckUpdateCallback {

	public void onCheckError();

	/**
	 * Called when a newer build is available, with its download url, MD5 checksum and size.
	 */
	public void onUpdateFound(int versionCode, String url, String md5,
			int size, Map extras);

	public void onNoUpdate();

}

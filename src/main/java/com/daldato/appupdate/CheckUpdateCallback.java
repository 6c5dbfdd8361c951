package com.daldato.appupdate;

import java.util.Map;

/**
 * Callback for the result of an update check.
 */
public interface CheckUpdateCallback {

	public void onCheckError();

	/**
	 * Called when a newer build is available, with its version name, release notes and priority
	 * (above 0: a forced update); the extras hold the server's other fields.
	 */
	public void onUpdateFound(int versionCode, String versionName, String updateMessages,
			int priority, Map extras);

	public void onNoUpdate();

}

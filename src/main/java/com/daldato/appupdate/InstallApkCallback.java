/*
 * Listener for the start and outcome of an APK install.
 */
package com.daldato.appupdate;

public interface InstallApkCallback {

	public void onInstallStart();

	public void onInstallSuccess();

	public void onInstallFailure();

	public void onInstallCancel();

}

/*
 * Install listener with an extra notice for silent installs.
 */
package com.daldato.appupdate;

public interface SlientInstallApkCallback extends InstallApkCallback {
    public void onSilentInstall();
}

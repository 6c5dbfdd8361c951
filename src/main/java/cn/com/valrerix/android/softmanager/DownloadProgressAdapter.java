/*
 * Forwards download callbacks to the installer's cloudAdapter. Progress passes i and s to
 * updateProgress, and completion marks the item named by s as installed.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.downloadmanger.utl.DownloadProgressListener;

class DownloadProgressAdapter implements DownloadProgressListener {
    final ApkInstaller installer;

    DownloadProgressAdapter(ApkInstaller apkinstaller) {
        super();
        installer = apkinstaller;
    }

    @Override
    public void onProgress(int i, String s) {
        installer.cloudAdapter.updateProgress(i, s);
    }

    @Override
    public void onComplete(int i, String s) {
        installer.cloudAdapter.markInstalled(s);
    }
}

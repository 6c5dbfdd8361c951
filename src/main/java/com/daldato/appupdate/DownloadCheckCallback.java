/*
 * Turns an update check into a download request. When the check finds a newer build, it starts the
 * download on the UpdateManager. When the check fails or finds nothing, it only tells the
 * StartDownloadCallback that the download has ended.
 */
package com.daldato.appupdate;

import android.util.Log;

import java.util.Map;

class DownloadCheckCallback implements CheckUpdateCallback {
    final StartDownloadCallback callback;

    final UpdateManager sortType;

    /**
     * The retry count is handed to startDownload unchanged.
     */
    final int retries;

    DownloadCheckCallback(UpdateManager sortType, StartDownloadCallback callback, int retries) {
        this.sortType = sortType;
        this.callback = callback;
        this.retries = retries;
    }

    @Override
    public void onCheckError() {
        // The callback may be null, in which case a check error ends with no notice and no
        // download.
        if (callback != null) {
            callback.onDownloadEnd();
        }
    }

    /**
     * Every argument is ignored, so the download starts whatever the priority or versionCode.
     */
    @Override
    public void onUpdateFound(int versionCode, String versionName, String updateMessages, int priority, Map extras) {
        if (UpdateConfig.debug) {
            Log.d("UpdateManager", "Update found before download, url:" + sortType.url);
        }
        // Downloads the url that the check stored, and passes the retry count on.
        sortType.startDownload(sortType.url, callback, retries);
    }

    @Override
    public void onNoUpdate() {
        if (UpdateConfig.debug) {
            Log.d("UpdateManager", "No update available");
        }
        if (callback != null) {
            callback.onDownloadEnd();
        }
    }
}

package com.daldato.appupdate;

import android.util.Log;

import java.util.Map;

/**
 * Starts a download once a check finds an update. Every other outcome only ends the download
 * callback, which may be null.
 */
class DownloadCheckCallback implements CheckUpdateCallback {
    final StartDownloadCallback callback;

    final SortType sortType;

    final int retries;

    DownloadCheckCallback(SortType sortType, StartDownloadCallback callback, int retries) {
        this.sortType = sortType;
        this.callback = callback;
        this.retries = retries;
    }

    @Override
    public void onCheckError() {
        if (callback != null) {
            callback.onDownloadEnd();
        }
    }

    @Override
    public void onUpdateFound(int versionCode, String url, String md5, int size, Map extras) {
        if (SortType.DEBUG) {
            Log.d("UpdateManager", "Update found before download, url:" + sortType.url);
        }
        // Downloads sortType.url rather than the url reported by the check, and passes the retry
        // count on.
        sortType.startDownload(sortType.url, callback, retries);
    }

    @Override
    public void onNoUpdate() {
        if (SortType.DEBUG) {
            Log.d("UpdateManager", "No update available");
        }
        if (callback != null) {
            callback.onDownloadEnd();
        }
    }
}

/*
 * Listener that marks when a download begins and ends.
 */
package com.daldato.appupdate;

public interface StartDownloadCallback {
    void onDownloadStart();

    void onDownloadEnd();
}

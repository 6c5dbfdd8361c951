package com.daldato.appupdate;

import android.content.Context;

/**
 * Progress of the update download. resultCode in onDownloadCompleted: 0 done, 1 failed,
 * 2 failed and waiting for a network to retry.
 */
public interface DownloadProgressListener {
	void onDownloadStarted(Context context, String filename, long startPosition, long totalBytes);

	void onProgressUpdated(Context context, long transferedBytes, long totalBytes);

	void onDownloadCompleted(Context context, String filename, boolean success, int statusCode,
			String location, int resultCode);
}

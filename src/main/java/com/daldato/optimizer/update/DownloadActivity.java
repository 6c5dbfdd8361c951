/*
 * Shows the progress screen for the update download. On creation it reads the starting percent
 * from the intent, fills the dialog-style layout, wires the background and cancel buttons, and
 * registers itself as a progress listener on the shared UpdateManager. Each download callback
 * computes a percent and posts it through DownloadHandler, which changes the progress bar on the
 * thread that created the handler. A completion with any result code other than 2 posts the
 * message that finishes the screen. The listener is removed again in onDestroy.
 */
package com.daldato.optimizer.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldato.appupdate.DownloadProgressListener;
import com.daldato.appupdate.UpdateManager;
import cn.com.valrerix.android.optimizebox.pad.R;
import com.daldato.optimizer.util.ConfigFlags;
import com.daldato.optimizer.util.Logger;

public class DownloadActivity extends Activity implements DownloadProgressListener {
    private static final boolean DEBUG = ConfigFlags.debug;

    /**
     * Created in onCreate, so it runs on the main thread's looper; callbacks reach the views only
     * through it, as message 1 (finish) and message 2 (progress in arg1).
     */
    private DownloadHandler handler;

    /**
     * 下载管理器
     */
    UpdateManager updateManager;

    /**
     * 下载进度的控件
     */
    ProgressBar progressBar;

    /**
     * 进度百分比
     */
    private int percent;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.download);

        Intent intent = getIntent();
        // Percent shown at start; 0 when the intent carries no value.
        percent = intent.getIntExtra("percent", 0);
        handler = new DownloadHandler(this);
        updateManager = UpdateManager.getInstance(getApplicationContext());

        String downloadBody = getString(R.string.download_progress,
                getString(R.string.app_name));

        TextView headerText = (TextView) findViewById(R.id.custom_dialog_name);
        headerText.setText(R.string.downloading);

        TextView bodyText = (TextView) findViewById(R.id.custom_dialog_text);
        bodyText.setText(downloadBody);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setMax(100);
        progressBar.setProgress(percent);
        progressBar.setVisibility(View.VISIBLE);

        Button bgButton = (Button) findViewById(R.id.bg_btn);
        bgButton.setVisibility(View.VISIBLE);
        bgButton.setText(R.string.background_download);
        bgButton.setOnClickListener(new BackgroundClickListener(this));

        Button cancelButton = (Button) findViewById(R.id.cancel_btn);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(R.string.cancel_download);
        cancelButton.setOnClickListener(new DownloadCancelClickListener(this));

        // This registration is undone in onDestroy and also in onDownloadCompleted.
        updateManager.addProgressListener((DownloadProgressListener) this);
    }

    @Override
    protected void onDestroy() {
        // Stops callbacks once the screen is gone; the listener may already have been removed on
        // completion.
        updateManager.removeProgressListener(this);
        super.onDestroy();
    }

    @Override
    public void onDownloadStarted(Context context, String filename, long startPosition,
            long totalBytes) {
        if (DEBUG) {
            Logger.debug("DownloadActivity", "downloading is started"
                    + ", filename: " + filename + ", bytes received: "
                    + startPosition + ", total received: " + totalBytes);
        }

        // Percent at the resume point, for example 250 of 1000 bytes gives 100 * 250 / 1000 = 25;
        // a zero or unknown total keeps 0 and avoids dividing by zero.
        int percent = 0;
        if (totalBytes > 0) {
            percent = (int) (100 * startPosition / totalBytes);
        }
        updateProgress(percent);
    }

    @Override
    public void onProgressUpdated(Context context, long transferedBytes, long totalBytes) {
        if (DEBUG) {
            Logger.debug("DownloadActivity", "downloading progress updated"
                    + ", bytes received: " + transferedBytes
                    + ", totalBytes: " + totalBytes);
        }

        // Starts from the last shown percent, so a zero total or zero received bytes leaves the
        // bar where it is instead of dropping to 0; the product is computed in long, e.g. 512 of
        // 2048 bytes gives 25.
        int percent = this.percent;
        if (totalBytes > 0 && transferedBytes > 0) {
            percent = (int) (100 * transferedBytes / totalBytes);
        }
        updateProgress(percent);
    }

    @Override
    public void onDownloadCompleted(Context context, String filename, boolean success,
            int statusCode, String location, int resultCode) {
        if (DEBUG) {
            Logger.info("DownloadActivity", "downloading completed"
                    + ", success: " + success + ", filename: " + filename
                    + ", retryAfter: " + statusCode + ", newUri: " + location
                    + ", result: " + resultCode);
        }

        // Any result code other than 2 finishes the screen through message 1 and stops further
        // callbacks; with 2 the screen stays open and keeps listening.
        if (resultCode != 2) {
            handler.sendEmptyMessage(1);
            updateManager.removeProgressListener(this);
        }
    }

    /**
     * Stores the value so a later update with an unknown total can reuse it, then posts message 2
     * with the percent in arg1 for DownloadHandler to apply.
     */
    private void updateProgress(int percent) {
        this.percent = percent;

        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = percent;
        handler.sendMessage(msg);
    }
}

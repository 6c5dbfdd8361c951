/*
 * Downloads one app's APK on its own thread while a status-bar notification shows the progress.
 * The constructor posts a 0% notice and then starts the thread, so `run` begins only after every
 * field is set. `run` streams the response into `target` and refreshes the notice through `show`.
 * On success it leaves a tappable notice that opens the package installer and also launches the
 * installer on the main thread. Any exception closes the streams, deletes the partial file and
 * turns the notice into a failure message, all under the same notification id.
 */
package com.solsalio.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import com.solsalio.View.resources.IdRes;
import com.solsalio.View.resources.ViewIds;
import com.solsalio.model.AppItem;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a promoted app's APK into the app's files (exchange/<package>.apk) with a progress
 * notification (layout exchange_download_notification); when it is complete the notification opens
 * the installer and the installer is started. A failed download says so in the notification.
 */
public class DownloadNotice extends Thread {
    final Context context;
    final String url;
    final String title;
    final String text;
    final AppItem item;
    final int id;
    final NotificationManager manager;
    final File target;

    /**
     * The `style`, `index`, `sourceId` and `extra` arguments are accepted but not read here; the
     * download starts as soon as the object is built.
     */
    public DownloadNotice(Context context, String url, String title, String text, String extra, AppItem item,
            int style, int index, int sourceId) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.title = title;
        this.text = text;
        this.item = item;
        // The id is an offset plus the item id, so each item gets its own notification and a
        // repeated download of the same item replaces its earlier notice.
        this.id = (int) (0x5e000000 + item.getId());
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the app's external files directory and falls back to internal storage when external
        // storage is unavailable (null).
        File dir = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir();
        target = new File(new File(dir, "exchange"), item.packageName + ".apk");
        show(0, text, null);
        start();
    }

    /**
     * Every call builds a fresh notification, so the last call decides what stays shown. It is
     * ongoing (not swipeable) only while no tap intent is given and the percent is below 100.
     */
    void show(int percent, String line, PendingIntent open) {
        RemoteViews views = new RemoteViews(context.getPackageName(), ViewIds.getDownloadNotification(context));
        views.setTextViewText(IdRes.getNotificationTitleId(context), title);
        views.setTextViewText(IdRes.getNotificationTextId(context), line);
        views.setProgressBar(IdRes.getNotificationProgressId(context), 100, percent, false);
        Notification.Builder b = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setTicker(text).setContentTitle(title).setContentText(line)
                .setProgress(100, percent, false).setContent(views).setOngoing(open == null && percent < 100);
        if (open != null) {
            b.setContentIntent(open).setAutoCancel(true);
        }
        manager.notify(id, b.getNotification());
    }

    @Override
    public void run() {
        final Handler ui = new Handler(Looper.getMainLooper());
        InputStream in = null;
        FileOutputStream out = null;
        try {
            target.getParentFile().mkdirs();
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(5000);
            // This is -1 when the server sends no length; the percent then stays at 0 for the
            // whole download.
            long total = c.getContentLength();
            in = c.getInputStream();
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            long done = 0;
            int shown = 0;
            // The loop ends when `read` returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                // Refreshes the notice only in steps of at least 10 points. With total 1000,
                // reading 250 bytes gives 25 ≥ 0+10, so `shown` becomes 25 and the next refresh
                // waits until 35.
                if (percent >= shown + 10) {
                    shown = percent;
                    show(percent, percent + "%", null);
                }
            }
            // Both streams are closed before the installer intent is built, so the file on disk is
            // complete when it is opened.
            out.close();
            in.close();
            final Intent install = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(target), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The final notice shows the byte count. The pending intent uses the notification id
            // as its request code, so each item's intent stays separate.
            show(100, AppConstants.formatSize(done), PendingIntent.getActivity(context, id, install, 0));
            // `startActivity` is posted to the main looper instead of being called from the
            // download thread.
            ui.post(new Runnable() {
                public void run() {
                    context.startActivity(install);
                }
            });
        } catch (Exception e) {
            closeQuietly(out);
            closeQuietly(in);
            target.delete();
            // An empty intent gives the failure notice a tap action, so with auto-cancel a tap
            // only dismisses it.
            show(0, "下载失败", PendingIntent.getActivity(context, id, new Intent(), 0));
        }
    }

    /**
     * Close errors are swallowed so cleanup on the failure path cannot throw a second exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}

/*
 * Asks a server for a newer version of this app, keeps what it found, and downloads and installs
 * it. checkUpdate runs the request on a new thread and stores the found version's code, APK
 * address and MD5 in shared fields. apkFile, needDownload, startDownload and installApk then work
 * from those fields, so they are meant to run after a successful check. The single instance is
 * shared through getInstance, and a download runs as at most one LoadTask at a time.
 */
package com.daldato.appupdate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The update client: asks the update server whether a newer version exists, downloads its APK
 * (resuming a partial file) while telling the progress listeners, and starts its install.
 * The server answers a GET of {@link #CHECK_URL} with JSON: versionCode, versionName,
 * releaseNotes, priority, url, md5.
 */
public class UpdateManager {
    static final String CHECK_URL = "http://update.example/appupdate/check";
    static final String ACTION_CHECK = "com.daldato.appupdate.intent.CHECK";
    static final String ACTION_DOWNLOAD_RETRY = "com.daldato.appupdate.intent.DOWNLOAD_RETRY";
    static final String PREF_NEED_REDOWNLOAD = "pref-need-redownload";

    /**
     * The one shared instance, created on the first getInstance call.
     */
    private static UpdateManager instance;

    final Context context;
    /**
     * A copy-on-write list, so listeners can be added or removed while another thread iterates
     * over it.
     */
    final List<DownloadProgressListener> listeners = new CopyOnWriteArrayList<DownloadProgressListener>();
    /** The address of the found version's APK, its MD5 and version code. */
    String url;
    String md5;
    int versionCode;
    boolean background;
    /**
     * Marks the current check: cancelCheck or a newer checkUpdate replaces it, and a running check
     * that finds it changed drops its result.
     */
    private volatile Thread checkThread;
    private LoadTask task;

    private UpdateManager(Context context) {
        this.context = context;
    }

    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the singleton does not keep an Activity alive.
            instance = new UpdateManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Asks the server on a worker thread; the callback runs there unless the check was cancelled. */
    public void checkUpdate(final CheckUpdateCallback callback, final RequestParams params) {
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    // The whole reply body is parsed as one JSON object; a network, HTTP or parse
                    // failure goes to the catch block.
                    JSONObject reply = new JSONObject(get(checkUrl(params)));
                    int vc = reply.optInt("versionCode", 0);
                    // Tested after the reply arrives and before any field is written, so a
                    // cancelled check leaves the stored version untouched and calls no callback.
                    if (checkThread != this) {
                        return;
                    }
                    // A missing versionCode reads as 0, which is never above an installed version
                    // of 0 or more; server 12 against installed 12 is also no update.
                    if (vc <= ownVersionCode()) {
                        callback.onNoUpdate();
                        return;
                    }
                    // These fields pick the APK's file name and download address for the later
                    // download and install calls.
                    versionCode = vc;
                    url = reply.optString("url");
                    md5 = reply.optString("md5", null);
                    Map extras = new HashMap();
                    // Every key of the reply, including the ones read above, is passed on in
                    // extras.
                    for (Iterator<String> keys = reply.keys(); keys.hasNext();) {
                        String key = keys.next();
                        extras.put(key, reply.get(key));
                    }
                    callback.onUpdateFound(vc, reply.optString("versionName"),
                            reply.optString("releaseNotes"), reply.optInt("priority", 0), extras);
                } catch (Exception e) {
                    if (UpdateConfig.debug) {
                        Log.d("UpdateManager", "check failed: " + e);
                    }
                    // A failure is reported only if this check is still the current one.
                    if (checkThread == this) {
                        callback.onCheckError();
                    }
                }
            }
        };
        checkThread = t;
        t.start();
    }

    public void cancelCheck() {
        checkThread = null;
    }

    String checkUrl(RequestParams params) throws Exception {
        // With environment "prod", installed version 12 and a param ch=a b, this gives
        // CHECK_URL?env=prod&pkg=<package>&vc=12&ch=a+b.
        StringBuilder sb = new StringBuilder(CHECK_URL).append("?env=")
                .append(UpdateConfig.environment).append("&pkg=").append(context.getPackageName())
                .append("&vc=").append(ownVersionCode());
        for (Object o : params.getParams().entrySet()) {
            Map.Entry e = (Map.Entry) o;
            // Params with a null value are left out; only values are URL-encoded, keys are
            // appended as they are.
            if (e.getValue() != null) {
                sb.append('&').append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue().toString(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String get(String address) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        try {
            // Connect times out after 5 s and each read after 10 s, so a check can't hang forever.
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            int code = c.getResponseCode();
            // A status that ServerErrorCheck flags ends the check as an error before the body is
            // read.
            if (ServerErrorCheck.isServerError(code)) {
                throw new Exception("HTTP " + code);
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[4096];
                // The whole body is buffered in memory and decoded as UTF-8 once the stream ends.
                for (int n; (n = in.read(buf)) > 0;) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return out.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }

    /**
     * Returns 0 when this package's info can't be found, which makes any positive server version
     * count as newer.
     */
    int ownVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Where the found version's APK is kept once downloaded. */
    File apkFile() {
        // getExternalFilesDir gives null when external storage is unavailable; internal storage is
        // used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Keyed by the stored versionCode, so before any successful check this is update-0.apk.
        return new File(dir, "update-" + versionCode + ".apk");
    }

    /** True until the found version's APK has been downloaded whole. */
    public boolean needDownload() {
        // Only tests that the file exists; its size and MD5 are not checked here.
        return !apkFile().exists();
    }

    /** Downloads in the foreground: the progress screen opens while the file loads. */
    public void startDownload(StartDownloadCallback callback) {
        background = false;
        // The progress screen is started from the application context, which is why
        // FLAG_ACTIVITY_NEW_TASK is added.
        Intent progress = new Intent(context, com.daldato.optimizer.update.DownloadActivity.class);
        progress.putExtra("percent", 0);
        progress.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(progress);
        startDownload(url, callback, 0);
    }

    /** Starts loading the address unless a download is already running. */
    public synchronized void startDownload(String url, StartDownloadCallback callback, int retries) {
        // A second call while a download is alive returns silently, without calling its callback.
        if (task != null && task.isAlive()) {
            return;
        }
        if (callback != null) {
            callback.onDownloadStart();
        }
        // The task writes to apkFile() for the version current at this call.
        task = new LoadTask(this, url, apkFile(), retries, callback);
        task.start();
    }

    /** The download goes on without its progress screen. */
    public void downloadInBackground() {
        // Only sets the flag; the download itself keeps running.
        background = true;
    }

    /** Opens the system installer on the downloaded APK. */
    public void installApk(InstallApkCallback callback) {
        if (callback != null) {
            callback.onInstallStart();
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(apkFile()), "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(install);
    }

    public void addProgressListener(DownloadProgressListener listener) {
        listeners.add(listener);
    }

    public void removeProgressListener(DownloadProgressListener listener) {
        listeners.remove(listener);
    }

    /** Sets an alarm for the background check at the next due time ("upgrade_config" prefs). */
    public void scheduleCheck() {
        SharedPreferences prefs = context.getSharedPreferences("upgrade_config", Context.MODE_PRIVATE);
        // The stored "check" time is used only if it lies ahead; with none stored (0) the alarm is
        // due now.
        long due = Math.max(System.currentTimeMillis(), prefs.getLong("check", 0));
        Intent check = new Intent(context, AppUpdateService.class).setAction(ACTION_CHECK);
        // The same request code and FLAG_UPDATE_CURRENT give the same PendingIntent, so scheduling
        // again replaces the earlier alarm instead of adding one.
        PendingIntent pi = PendingIntent.getService(context, 0, check, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, due, pi);
    }
}

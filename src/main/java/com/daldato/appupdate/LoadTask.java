/*
 * run calls load up to retries + 1 times, then stores the outcome in the retry flag, tells every
 * listener, calls the callback and, on success only, asks the manager to install. load makes one
 * HTTP attempt and signals failure by throwing CodedException; the errorCode of that exception
 * becomes the reported status.
 */
package com.daldato.appupdate;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * One APK download: it resumes "<apk>.tmp" with a Range request, checks the MD5 when the server
 * gave one, renames the file and starts the install. A failed download is marked for the
 * network receiver to retry.
 */
class LoadTask extends Thread {
    private final UpdateManager manager;
    private final String url;
    private final File target;
    /**
     * Extra attempts after the first; 0 means a single try.
     */
    private final int retries;
    private final StartDownloadCallback callback;

    LoadTask(UpdateManager manager, String url, File target, int retries, StartDownloadCallback callback) {
        this.manager = manager;
        this.url = url;
        this.target = target;
        this.retries = retries;
        this.callback = callback;
    }

    @Override
    public void run() {
        // With retries = 2, load is called at most three times. A failed attempt leaves the
        // partial .tmp file, so the next attempt resumes it with a Range request unless the MD5
        // check deleted the file.
        int attempts = retries + 1;
        int status = 0;
        boolean ok = false;
        while (!ok && attempts-- > 0) {
            try {
                status = load();
                ok = true;
            } catch (CodedException e) {
                status = e.errorCode;
                if (UpdateConfig.debug) {
                    Log.d("UpdateManager", "download failed: " + e.getMessage());
                }
            }
        }
        // The flag is set only when every attempt failed, and it is cleared on success.
        Prefs.putBoolean(manager.context, UpdateManager.PREF_NEED_REDOWNLOAD, !ok);
        for (DownloadProgressListener l : manager.listeners) {
            // Reports the target's full path, the last HTTP or error code, and result code 0 on
            // success or 2 on failure.
            l.onDownloadCompleted(manager.context, target.getPath(), ok, status, url, ok ? 0 : 2);
        }
        if (callback != null) {
            callback.onDownloadEnd();
        }
        // Installation starts only after the listeners and the callback have received the result.
        if (ok) {
            manager.installApk(null);
        }
    }

    private int load() throws CodedException {
        File tmp = new File(target.getPath() + ".tmp");
        try {
            long start = tmp.length();
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            // A non-empty .tmp means an earlier attempt stopped partway; for example, 1000 bytes
            // on disk asks for bytes=1000-.
            if (start > 0) {
                c.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = c.getResponseCode();
            if (ServerErrorCheck.isServerError(code)) {
                throw new CodedException(this, code, "HTTP " + code + " for " + url);
            }
            // Any answer other than 206 is treated as the whole file, so the write below starts
            // over instead of appending.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                start = 0;
            }
            // With a 206 reply, start 1000 and a content length of 4000, total is 5000.
            long total = start + c.getContentLength();
            for (DownloadProgressListener l : manager.listeners) {
                l.onDownloadStarted(manager.context, target.getName(), start, total);
            }
            InputStream in = c.getInputStream();
            try {
                FileOutputStream out = new FileOutputStream(tmp, start > 0);
                try {
                    byte[] buf = new byte[8192];
                    long done = start;
                    for (int n; (n = in.read(buf)) > 0;) {
                        out.write(buf, 0, n);
                        done += n;
                        for (DownloadProgressListener l : manager.listeners) {
                            l.onProgressUpdated(manager.context, done, total);
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            // The check runs only when the manager holds a non-empty MD5. A mismatch deletes the
            // .tmp, so a retry downloads from zero.
            if (manager.md5 != null && manager.md5.length() > 0 && !manager.md5.equalsIgnoreCase(md5(tmp))) {
                tmp.delete();
                throw new CodedException(this, 0, "MD5 mismatch for " + url);
            }
            if (!tmp.renameTo(target)) {
                throw new CodedException(this, 0, "cannot rename " + tmp);
            }
            return code;
        } catch (CodedException e) {
            throw e;
        } catch (Exception e) {
            throw new CodedException(this, 0, e.toString(), e);
        }
    }

    static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            digest.update(buf, 0, n);
        }
        in.close();
        // %032x keeps leading zeros, so the hex string is always 32 characters; load compares it
        // case-insensitively.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }
}

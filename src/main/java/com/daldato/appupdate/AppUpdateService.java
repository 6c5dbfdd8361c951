package com.daldato.appupdate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The update client's background side. The scheduled check and the download retry ask the server
 * and, when a newer version exists, download it (DownloadCheckCallback); the installed notice
 * removes the downloaded file and the retry mark.
 */
public class AppUpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UpdateManager manager = UpdateManager.getInstance(this);
        String action = intent == null ? null : intent.getAction();
        if (UpdateManager.ACTION_CHECK.equals(action) || UpdateManager.ACTION_DOWNLOAD_RETRY.equals(action)) {
            manager.background = true;
            manager.checkUpdate(new DownloadCheckCallback(manager, null, 3), new CompositeParams());
        } else {
            manager.apkFile().delete();
            Prefs.putBoolean(this, UpdateManager.PREF_NEED_REDOWNLOAD, false);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Fills the installer's local list with APK files found on external storage, off the UI thread.
 * scanInBackground loads installed apps, lists the backup directory, then recurses through
 * sdCardPath, skipping excluded and hidden directories. Each file found is sent as a one-item
 * progress value, and updateProgress appends it to localAdapter on the UI thread. After the walk
 * it parses the visible rows and posts a status code to statusHandler. updateAfterScan runs last,
 * shows the no-data text or the parsed list, updates the count and re-enables the buttons.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import cn.com.valrerix.android.softmanager.bean.AppItem;
import cn.com.valrerix.android.util.LogUtil;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Scans for APK files in the background. It lists installer.backupPath first, then walks sdCardPath,
 * and publishes each item as it is found so the list fills during the scan.
 */
class ApkScanTask extends AsyncTask {
    /**
     * Applied by scanApkFiles to each directory listing; ApkFileFilter is given this task when it
     * is built.
     */
    private FilenameFilter filenameFilter;
    final ApkInstaller installer;

    ApkScanTask(ApkInstaller apkinstaller) {
        super();
        filenameFilter = new ApkFileFilter(this);
        installer = apkinstaller;
    }

	@Override
	protected Object doInBackground(Object[] params) {
		// The raw AsyncTask callbacks cast their Object arguments and forward to the typed methods
		// below.
		return scanInBackground((Void[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// scanInBackground always returns null, so the Integer passed on here is null.
		updateAfterScan((Integer)result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		// values is either a one-element AppItem array from scanApkFiles or null from the refresh
		// loop in scanInBackground.
		updateProgress((AppItem[])values);
	}

	protected Integer scanInBackground(Void params[]) {
        // Installed apps are loaded before any APK is listed or parsed.
        installer.loadInstalledApps();
        if (LogUtil.isSdCardAvailable()) {
            scanApkFiles(installer.backupPath);
            // backupPath is passed so the walk skips that directory, which is already listed
            // above.
            scanDirectory(new File(installer.sdCardPath), installer.backupPath);
            // Only the visible rows are parsed, first to last visible inclusive. For example, rows
            // 3 to 9 give seven parseApkInfo calls, each followed by a refresh.
            if (installer.localAdapter != null && installer.localAdapter.getCount() > 0) {
                int i = installer.getListView().getFirstVisiblePosition();
                int j = installer.getListView().getLastVisiblePosition();
                for (; i <= j; i++) {
                    AppItem appitem = (AppItem) installer.localAdapter.getItem(i);
                    installer.parseApkInfo(appitem);
                    // a null progress value only refreshes the list
                    publishProgress(null);
                }

            }
            // StatusHandler has no case 0, so this message falls to its default branch. Code 2
            // shows the unknown-error text in LocalListStatus.
            installer.statusHandler.sendEmptyMessage(0);
        } else {
            installer.statusHandler.sendEmptyMessage(2);
        }
        return null;
    }

    protected void updateAfterScan(Integer integer) {
        super.onPostExecute(integer);
        if (installer.localAdapter != null) {
            TextView textview = (TextView) installer.findViewById(R.id.LocalListStatus);
            // An empty list shows the no-data text. Otherwise the status is hidden, the visible
            // rows are parsed again and the list refreshes once.
            if (installer.localAdapter.getCount() <= 0) {
                textview.setVisibility(View.VISIBLE);
                textview.setText(R.string.ss_message_status_nodata);
            } else {
                textview.setVisibility(View.GONE);
                int i = installer.getListView().getFirstVisiblePosition();
                int j = installer.getListView().getLastVisiblePosition();
                for (; i <= j; i++) {
                    AppItem appitem = (AppItem) installer.localAdapter.getItem(i);
                    installer.parseApkInfo(appitem);
                }

                installer.localAdapter.refresh();
            }
            // The count text is set for both branches, so an empty scan shows a count of 0.
            int k = installer.localAdapter.getCount();
            installer.countText.setText(installer.getString(R.string.ss_message_installer_count, Integer.valueOf(k)));
        }
        // Sits outside the null check, so the buttons come back whenever onPostExecute runs, even
        // without a local adapter.
        installer.setButtonsEnabled(true);
    }

    protected void updateProgress(AppItem items[]) {
        super.onProgressUpdate(items);
        if (installer.localAdapter != null) {
            // A null value only refreshes and an empty array is ignored. Otherwise only items[0]
            // is added and the count is rewritten; after the fifth file it shows 5.
            if (items == null) {
                installer.localAdapter.refresh();
            } else if (items.length > 0) {
                AppItem appitem = items[0];
                installer.localAdapter.addItem(appitem);
                int i = installer.localAdapter.getCount();
                installer.countText.setText(installer.getString(R.string.ss_message_installer_count, Integer.valueOf(i)));
            }
        }
    }

    private void scanApkFiles(String s) {
        File file = new File(s);
        // listFiles gives null when the path is not a readable directory, and then nothing is
        // published.
        File files[] = file.listFiles(filenameFilter);
        if (files != null) {
            File found[] = files;
            int i = found.length;
            for (int j = 0; j < i; j++) {
                File candidate = found[j];
                // The try wraps each file, so an exception while parsing one file is printed and
                // the loop moves on to the next.
                try {
                    if (candidate.isFile() && !candidate.isHidden() && !candidate.getAbsolutePath().startsWith(".")) {
                        AppItem appitem = new AppItem();
                        appitem.setApkPath(candidate.getAbsolutePath());
                        appitem.setLabel(candidate.getName());
                        // Each file is published as soon as its label is parsed, one item per
                        // publishProgress call.
                        installer.parseApkLabel(appitem);
                        AppItem items[] = new AppItem[1];
                        items[0] = appitem;
						publishProgress(items);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        }
    }

    private void scanDirectory(File file, String s) {
        // Skips a directory, and its subtree, when its path plus "/" equals the APK directory
        // ignoring case. This needs backupPath to end with "/", e.g. "/sdcard/apk/".
        if (file.isDirectory() && !s.equalsIgnoreCase((new StringBuilder(String.valueOf(file.getAbsolutePath()))).append("/").toString())) {
            // getPath may lack a trailing slash, so one is added. This way scanApkFiles and
            // isExcluded get paths like "/sdcard/Download/", which is the form skipDirs entries
            // use.
            String path = file.getPath();
            if (!path.endsWith("/")) {
                path = (new StringBuilder(String.valueOf(path))).append("/").toString();
            }
            // An excluded directory loses both its own APKs and its whole subtree.
            if (!isExcluded(path)) {
                scanApkFiles(path);
                File files[] = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        // Only non-hidden subdirectories are visited. s is passed down unchanged,
                        // so the backupPath skip applies at every depth.
                        if (files[i].isDirectory() && !files[i].isHidden()) {
                            scanDirectory(files[i], s);
                        }
                    }

                }
            }
        }
    }

    /**
     * Exact, case-insensitive match against skipDirs. Entries need a trailing "/" because
     * callers always pass one.
     */
    private boolean isExcluded(String s) {
        // An empty skipDirs leaves flag false, so nothing is excluded.
        boolean flag = false;
        for (int i = 0; i < installer.skipDirs.length; i++) {
            if (installer.skipDirs[i].equalsIgnoreCase(s)) {
                flag = true;
                break;
            }
        }

        return flag;
    }
}

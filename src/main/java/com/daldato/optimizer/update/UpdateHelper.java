/*
 * Drives the update check and the dialogs around it. A static entry point builds a helper for the
 * given activity, checks the in-progress flags, the network and, for automatic checks, the timing
 * kept by UpgradeConfig, then asks UpdateManager to check with the device id and the lc asset line
 * as parameters. UpdateManager answers through the callback methods, which post numbered messages
 * to UpdateHandler so each dialog is built on that handler's thread. Dialog buttons and dismiss
 * listeners call back into startDownload, checkUpdate and the static checkingUpdate flag, which
 * together with upgrading is shared by every helper and blocks overlapping checks.
 */
package com.daldato.optimizer.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.daldato.appupdate.CheckUpdateCallback;
import com.daldato.appupdate.CompositeParams;
import com.daldato.appupdate.ImeiParams;
import com.daldato.appupdate.InstallApkCallback;
import com.daldato.appupdate.LcParams;
import com.daldato.appupdate.StartDownloadCallback;
import com.daldato.appupdate.UpdateManager;
import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.util.AlertDialogBuilder;
import com.daldato.optimizer.util.ConfigFlags;
import com.daldato.optimizer.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

public class UpdateHelper implements CheckUpdateCallback, StartDownloadCallback {
    /**
     * Holds check timing and the forced flag; built from the activity in the constructor.
     */
    final UpgradeConfig upgradeConfig;

    /**
     * 调试开关
     */
    static final boolean debug = ConfigFlags.debug;

    /**
     * 检查升级的标志位，在升级请求开始到完成的过程中为 true。
     */
    static boolean checkingUpdate = false;

    /**
     * Set when a download starts and cleared by clearUpgrading from the background button; while
     * set, autoCheck and manualCheck return at once.
     */
    private static boolean upgrading = false;

    /**
     * 用来处理异步事件的句柄，按照事件顺序依次执行
     */
    private UpdateHandler handler = new UpdateHandler(this);

    /**
     * 界面的上下文对象
     */
    private Activity activity;

    /**
     * 由静态变量来记录最近的对话框
     */
    private static Dialog currentDialog;

    /**
     * 下载管理器
     */
    UpdateManager updateManager;

    /**
     * 标记是否用户主动升级，若为自动升级，无网络或者已经最新版本的情况下不提示用户
     */
    private boolean manualCheck;

    /**
     * Last checking dialog from showProgressDialog; stays null for automatic checks, so
     * dismissProgressDialog then does nothing.
     */
    private Dialog progressDialog;

    /**
     * Helpers come only from startAutoUpdate and startManualUpdate, a new one per call;
     * UpdateManager is obtained with the application context.
     */
    private UpdateHelper(Activity activity) {
        this.activity = activity;
        updateManager = UpdateManager.getInstance(this.activity
                .getApplicationContext());
        upgradeConfig = new UpgradeConfig(this.activity);
    }

    /**
     * Lets checks run again; the background download button calls it.
     */
    public static void clearUpgrading() {
        upgrading = false;
    }

    public static void startAutoUpdate(Activity activity) {
        UpdateHelper helper = new UpdateHelper(activity);
        helper.autoCheck();
    }

    /**
     * Returns without telling the user when a download is running or no network is up. It checks
     * only when UpgradeConfig says the stored time has passed or forced is set, and stores the
     * next check 24 hours ahead before starting.
     */
    public void autoCheck() {
        if (debug) {
            Logger.debug("UpdateHelper", "auto update start");
        }

        if (upgrading) {
            return;
        }

        if (!isNetworkAvailable()) {
            if (debug) {
                Logger.debug("UpdateHelper", "Network not available");
            }
            return;
        }

        boolean shouldCheckUpdate = upgradeConfig.shouldCheckUpdate();
        if (debug) {
            Logger.debug("UpdateHelper", "need auto update check: "
                    + shouldCheckUpdate);
        }
        if (shouldCheckUpdate) {
            upgradeConfig.recordCheck(false);
            manualCheck = false;
            checkUpdate();
        }
    }

    public static void startManualUpdate(Activity activity) {
        UpdateHelper helper = new UpdateHelper(activity);
        helper.manualCheck();
    }

    /**
     * Same guards as autoCheck, but shows a dialog when there is no network and ignores the timing
     * rule; manualCheck = true makes checkUpdate show the progress dialog and lets the error and
     * no-update results reach the user.
     */
    public void manualCheck() {
        if (upgrading) {
            Logger.warn("UpdateHelper", "upgrade is in progress");
            return;
        }

        if (!isNetworkAvailable()) {
            Logger.info("UpdateHelper", "no network available");
            AlertDialogBuilder noDialog = new AlertDialogBuilder(activity);
            noDialog.setTitle(R.string.update_error_title);
            noDialog.setMessage(R.string.unavailable_update_message);
            noDialog.setPositiveButton(0, null);
            noDialog.show();
            return;
        }

        upgradeConfig.recordCheck(false);
        manualCheck = true;
        checkUpdate();
    }

    /**
     * True only for an active network that reports connected; a null active network counts as
     * none.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = manager.getActiveNetworkInfo();
        return net != null && net.isConnected();
    }

    /**
     * Cancelling this dialog aborts the check through ProgressCancelListener; its key listener
     * consumes only the search key.
     */
    private void showProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setOnCancelListener(new ProgressCancelListener(this));
        dialog.setMessage(activity.getString(R.string.checking_update));
        dialog.setOnKeyListener(new KeyBlockListener(this));
        dialog.show();
        progressDialog = dialog;
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns at once while another check is running, because the flag is static and shared. It is
     * cleared by the error and no-update callbacks, by a progress-dialog cancel, by the update
     * dialogs' dismiss listeners, or when one of those dialogs is skipped. The device id and lc
     * line may each be null and are sent together as one CompositeParams.
     */
    final void checkUpdate() {
        if (checkingUpdate) {
            return;
        }

        checkingUpdate = true;
        if (manualCheck) {
            showProgressDialog();
        }

        String imei = getDeviceId4(activity);
        String lc = readLcFile(activity);
        ImeiParams imeiParams = new ImeiParams(imei);
        LcParams lcParams = new LcParams(lc);
        CompositeParams params = new CompositeParams(imeiParams, lcParams);
        updateManager.checkUpdate(this, params);
    }

    /**
     * When UpdateManager reports nothing to download, calls installApk with no callback and
     * returns; otherwise starts the download with this helper as callback, whose onDownloadStart
     * sets upgrading.
     */
    final void startDownload() {
        if (debug) {
            Logger.debug("UpdateHelper", "need download: "
                    + updateManager.needDownload());
        }
        if (!updateManager.needDownload()) {
            updateManager
                    .installApk((InstallApkCallback) null);
            return;
        }
        updateManager.startDownload((StartDownloadCallback) this);
    }

    /**
     * Clears the flag, and only for a manual check posts message 1 so the error dialog appears;
     * automatic checks fail without a dialog.
     */
    @Override
    public void onCheckError() {
        checkingUpdate = false;
        if (manualCheck) {
            Logger.info("UpdateHelper",
                    "Failed to check updates because of network error");
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Skipped while the activity is finishing so no dialog is attached to a closing window. The
     * retry button starts a fresh check through CheckUpdateClickListener.
     */
    final void showErrorDialog() {
        if (activity.isFinishing()) {
            if (debug) {
                Logger.info("UpdateHelper", "Skip update dialog");
            }
            return;
        }

        dismissProgressDialog();
        AlertDialogBuilder noDialog = new AlertDialogBuilder(activity);
        noDialog.setTitle(R.string.check_update_failed_title);
        noDialog.setMessage(R.string.unknown_error_message);
        noDialog.setPositiveButton(R.string.retry_button, new CheckUpdateClickListener(this));
        noDialog.setNegativeButton(0, null);
        noDialog.show();
        currentDialog = noDialog;
    }

    /**
     * Clears the flag, shows the no-update dialog only for manual checks, and clears the stored
     * forced flag so automatic checks go back to the time rule.
     */
    @Override
    public void onNoUpdate() {
        checkingUpdate = false;
        if (debug || manualCheck) {
            Logger.info("UpdateHelper", "No update available");
        }

        if (manualCheck) {
            handler.sendEmptyMessage(2);
        }

        upgradeConfig.setForced(false);
    }

    final void showNoUpdateDialog() {
        if (activity.isFinishing()) {
            if (debug) {
                Logger.info("UpdateHelper", "Skip update dialog");
            }
            return;
        }

        dismissProgressDialog();
        AlertDialogBuilder noDialog = new AlertDialogBuilder(activity);
        noDialog.setTitle(R.string.update_title);
        noDialog.setMessage(R.string.no_update_message);
        noDialog.setPositiveButton(0, null);
        noDialog.show();
        currentDialog = noDialog;
    }

    /**
     * Wraps the version name and notes in an UpdateInfo and posts message 3 or 4. Example:
     * priority 0 with forced unset gives the normal dialog; priority 1, or any priority once
     * forced is stored, gives the forced dialog and stores forced = true, so later automatic
     * checks ignore the time rule until onNoUpdate clears it. checkingUpdate stays set until the
     * shown dialog is dismissed.
     */
    @Override
    public void onUpdateFound(int versionCode, String versionName,
            String updateMessages, int priority,
            Map serverParams) {
        dismissProgressDialog();
        Logger.info("UpdateHelper", "update available"
                + ", version code:" + versionCode
                + ", version name:" + versionName + ", priority:" + priority);

        UpdateInfo info = new UpdateInfo();
        info.versionName = versionName;
        info.releaseNotes = updateMessages;

        Message msg = new Message();
        msg.obj = info;

        // 优先级大于 0 或已标记为强制升级时显示强制升级对话框，否则显示普通升级对话框
        if (priority > 0 || upgradeConfig.isForced()) {
            msg.what = 4;
            handler.sendMessage(msg);
            upgradeConfig.setForced(true);
        } else {
            msg.what = 3;
            handler.sendMessage(msg);
        }

    }

    /**
     * On a finishing activity the dialog is skipped and checkingUpdate is cleared here, since no
     * dismiss listener would ever run. Otherwise the body is the formatted version line, a blank
     * line and the release notes.
     */
    final void showUpdateAvailableDialog(String versionName,
            String updateMessage) {
        if (activity.isFinishing()) {
            if (debug) {
                Logger.info("UpdateHelper", "Skip update dialog");
            }
            checkingUpdate = false;
            return;
        }

        String title = activity.getString(R.string.version_available_message,
                versionName);

        AlertDialogBuilder updateDialog = new AlertDialogBuilder(activity);
        updateDialog.setTitle(R.string.update_title);
        updateDialog.setMessage(title + "\n\n" + updateMessage);
        updateDialog.setPositiveButton(R.string.update_now,
                new DownloadClickListener(this));
        updateDialog.setNegativeButton(R.string.update_later,
                new SkipUpdateClickListener(this));
        updateDialog.setOnDismissListener(new UpdateDismissListener(this));
        updateDialog.show();
        currentDialog = updateDialog;
    }

    /**
     * Same finishing-activity rule as showUpdateAvailableDialog; the dialog has only the update
     * button, which downloads and records a 24-hour check.
     */
    final void showForcedUpdateDialog(String versionName) {
        if (activity.isFinishing()) {
            if (debug) {
                Logger.info("UpdateHelper", "Skip update dialog");
            }
            checkingUpdate = false;
            return;
        }

        String title = activity.getString(R.string.force_update_message,
                versionName);
        AlertDialogBuilder forceDialog = new AlertDialogBuilder(activity);
        forceDialog.setTitle(R.string.update_title);
        forceDialog.setMessage(title);
        forceDialog.setPositiveButton(R.string.update_now,
                new RetryDownloadClickListener(this));
        forceDialog.setOnDismissListener(new DialogDismissListener(this));
        forceDialog.show();
        currentDialog = forceDialog;
    }

    /**
     * Blocks autoCheck and manualCheck until clearUpgrading is called.
     */
    @Override
    public void onDownloadStart() {
        Logger.info("UpdateHelper", "start downloading...");
        upgrading = true;
    }

    @Override
    public void onDownloadEnd() {
        Logger.info("UpdateHelper", "No updates for download");
    }

    /**
     * Reads the telephony device id; any exception, including one from a null manager, is logged
     * and gives null.
     */
    private static String getDeviceId4(Context env) {
        String imei = null;
        try {
            TelephonyManager manager = (TelephonyManager) env
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = manager.getDeviceId();
        } catch (Exception e) {
            Logger.error("UpdateHelper", "Failed to get id");
        }

        if (debug) {
            Logger.debug("UpdateHelper", "id: " + imei);
        }
        return imei;
    }

    /**
     * 读取 assets 中 lc.txt 的第一行，为空时返回 null
     */
    private static String readLcFile(Context env) {
        // A missing asset is logged and leaves null; the reader is closed in finally and close
        // errors are ignored. Example: a first line of "  abc  " gives "abc".
        BufferedReader br = null;
        String lcId = null;
        try {
            br = new BufferedReader(new InputStreamReader(env.getResources()
                    .getAssets().open("lc.txt")));
            lcId = br.readLine();
            if (lcId != null) {
                lcId = lcId.trim();
                if (lcId.length() == 0) {
                    lcId = null;
                }
            }
        } catch (IOException e) {
            Logger.error("UpdateHelper", "LC not found");
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }

        if (debug) {
            Logger.debug("UpdateHelper", "lc: " + lcId);
        }

        return lcId;
    }
}

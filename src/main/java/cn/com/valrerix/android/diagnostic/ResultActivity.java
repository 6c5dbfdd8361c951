/*
 * Shows the diagnosis report. Four results arrive as intent extras: installed apps, auto-start
 * apps, running apps and junk size, with -2 marking a part that was not scanned. onCreate chooses
 * the status text and an extra panel from which parts are present, and updateViews fills the
 * summary rows and star rating. The cleanup button hands work to a background ResultRunnable.
 * cleanUp kills running apps and frees trash storage, then reports back through messageHandler
 * with message code 0 or 2.
 */
package cn.com.valrerix.android.diagnostic;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.valrerix.android.diagnostic.adapter.AppInfoAdapter;
import cn.com.valrerix.android.diagnostic.adapter.ImageItemAdapter;
import cn.com.valrerix.android.diagnostic.adapter.InstalledAppAdapter;
import cn.com.valrerix.android.diagnostic.utils.AppUtils;
import cn.com.valrerix.android.diagnostic.utils.SystemUtils;
import cn.com.valrerix.android.softmanager.SoftwareEncyTab;
import cn.com.valrerix.android.softmanager.Uninstaller;
import cn.com.valrerix.android.startupmanager.BootManagerActivity;
import cn.com.valrerix.android.startupmanager.util.PackageUtil;
import cn.com.valrerix.android.trash.stats.TrashStats;
import cn.com.valrerix.android.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 诊断报告显示页面
 */
public class ResultActivity extends Activity implements View.OnClickListener {

    private RatingBar ratingBar;
    /**
     * The star rating starts at 5, and updateViews only ever subtracts from it.
     */
    private int rating = 5;

    private TextView installAppSizeText;
    private TextView autoStartSizeText;
    TextView runningSizeText; 
    private TextView systemJunkSizeText;
    TextView statusText;
    private View permissionPanel;

    /**
     * Each count is -2 when the matching extra was absent, meaning that part was not scanned.
     */
    private int installAppSize;
    private int autoStartAppSize;
    int runningAppSize;
    float systemJunkSize;

    /**
     * Filled only in the installed-apps-only case, which is also the only case that wires the four
     * permission buttons that pass these lists on.
     */
    private ArrayList smsApps;
    private ArrayList locationApps;
    private ArrayList contactsApps;
    private ArrayList phoneStateApps;

    /**
     * The package list for the junk panel; it is read only when junk was scanned and stays null
     * otherwise.
     */
    ArrayList cacheAppList;
    ArrayList<cn.com.valrerix.android.diagnostic.model.AppInfo> runningAppList;
    ListView cacheListView;
    ListView runningListView;
    private ListView autoStartListView;
    /**
     * Only the running-apps-only case creates this timer, hence the null checks in onPause and
     * onDestroy.
     */
    private Timer refreshTimer;

    float freeMemory = 0;
    float spareSize = 0;
    long freeStorage = 0;
    long spareBytes = 0;
    LoadingDialog loadingDialog;
    /**
     * Built during field initialisation, so the handler exists before onCreate runs and holds this
     * activity.
     */
    Handler messageHandler = new ResultHandler(ResultActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_result);

        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        installAppSizeText = (TextView) findViewById(R.id.InstallationAppSize);
        autoStartSizeText = (TextView) findViewById(R.id.startAppSize);
        runningSizeText = (TextView) findViewById(R.id.tv_running_app_size);
        systemJunkSizeText = (TextView) findViewById(R.id.tv_system_lajisize);
        statusText = (TextView) findViewById(R.id.result_status);

        // The default of -2 means any extra the caller left out counts as not scanned.
        installAppSize = this.getIntent().getIntExtra("InstallAppSize", -2);
        autoStartAppSize = this.getIntent().getIntExtra("AutoStartAppSize", -2);
        runningAppSize = this.getIntent().getIntExtra("RunningAppSize", -2);
        systemJunkSize = this.getIntent().getFloatExtra("systemlajiSize", -2);
        if (systemJunkSize != -2) {// -2表示未扫描
            cacheAppList = this.getIntent().getStringArrayListExtra("cacheAppList");
        }

        Button cleanupButton = (Button) findViewById(R.id.cleanup);
        Button doneButton = (Button) findViewById(R.id.done);
        Button autoRunButton = (Button) findViewById(R.id.autorun);
        Button uninstallButton = (Button) findViewById(R.id.uninstall);

        cleanupButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        autoRunButton.setOnClickListener(this);
        uninstallButton.setOnClickListener(this);

        freeMemory = SystemUtils.getAvailableMemory(this);
        freeStorage = TrashStats.getTotalCacheSize(this);

        // updateViews runs before the case analysis below, so the rows and rating reflect all four
        // values whichever branch follows.
        updateViews();

        // All four scanned: "good" needs at least 100 MB of free data space, at most 10 running
        // apps, at most 10 auto-start apps and no junk. For example, 150 MB free, 8 running, 4
        // auto-start and 0 junk give good, while 11 running apps alone make it not good.
        if (installAppSize != -2 && autoStartAppSize != -2 && runningAppSize != -2
                && systemJunkSize != -2) {
            // Dividing twice by 1024 turns bytes into megabytes, so 104,857,600 bytes is exactly
            // the 100 threshold.
            if (TrashStats.getAvailableDataBytes() / 1024 / 1024 >= 100 && runningAppSize <= 10
                    && !(systemJunkSize > 0) && autoStartAppSize <= 10) {
                statusText.setText(R.string.result_title_good);
            } else {
                statusText.setText(R.string.result_all_unGood);
            }
        } else if (installAppSize == -2 && autoStartAppSize == -2 && runningAppSize == -2
                && systemJunkSize == -2) {
            // Nothing scanned: updateViews has already hidden cleanup here, since no counted row
            // exists.
            cleanupButton.setClickable(false);
            statusText.setText(R.string.result_without_scan);
        } else if (installAppSize != -2 && autoStartAppSize != -2 && runningAppSize == -2
                && systemJunkSize == -2) {
            // Installed and auto-start apps only: "partly good" needs 100 MB free and at most 10
            // auto-start apps.
            if (TrashStats.getAvailableDataBytes() / 1024 / 1024 >= 100 && autoStartAppSize <= 10) {
                statusText.setText(R.string.result_partly_good);
            } else {
                statusText.setText(R.string.result_partly_unGood);
            }
            cleanupButton.setClickable(false);
        } else if (installAppSize != -2 && autoStartAppSize == -2 && runningAppSize == -2
                && systemJunkSize == -2) {
            // Installed apps only: shows the permission panel with, for each of the four
            // permissions, how many apps request it.
            cleanupButton.setClickable(false);
            permissionPanel = findViewById(R.id.permission_panel);
            permissionPanel.setVisibility(View.VISIBLE);

            TextView smsView = (TextView) findViewById(R.id.tv_permission_sms_size);
            TextView locationView = (TextView) findViewById(R.id.tv_permission_location_size);
            TextView contactsView = (TextView) findViewById(R.id.tv_permission_contacts_size);
            TextView phoneStateView = (TextView) findViewById(R.id.tv_permission_phonestate_size);

            Button smsButton = (Button) findViewById(R.id.btn_sms);
            Button locationButton = (Button) findViewById(R.id.btn_location);
            Button contactsButton = (Button) findViewById(R.id.btn_contacts);
            Button phoneStateButton = (Button) findViewById(R.id.btn_phonestate);

            smsButton.setOnClickListener(this);
            locationButton.setOnClickListener(this);
            contactsButton.setOnClickListener(this);
            phoneStateButton.setOnClickListener(this);

            smsApps = AppUtils.getAppsRequestingPermission(this, Manifest.permission.SEND_SMS);
            locationApps = AppUtils.getAppsRequestingPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            contactsApps = AppUtils.getAppsRequestingPermission(this,
                    Manifest.permission.READ_CONTACTS);
            phoneStateApps = AppUtils.getAppsRequestingPermission(this,
                    Manifest.permission.READ_PHONE_STATE);

            // Each count is formatted into the cur_app_number string resource.
            smsView.setText(getResources().getString(R.string.cur_app_number, smsApps.size()));
            locationView.setText(getResources().getString(R.string.cur_app_number,
                    locationApps.size()));
            contactsView.setText(getResources().getString(R.string.cur_app_number,
                    contactsApps.size()));
            phoneStateView.setText(getResources().getString(R.string.cur_app_number,
                    phoneStateApps.size()));

            if (TrashStats.getAvailableDataBytes() / 1024 / 1024 < 100) {// 空间不足100M时提示
                statusText.setText(R.string.result_memory_cache_insufficient);
            } else {
                statusText.setText(R.string.result_partly_good);
            }
        } else if (installAppSize == -2 && autoStartAppSize != -2 && runningAppSize == -2
                && systemJunkSize == -2) {
            cleanupButton.setClickable(false);
            // Auto-start only: more than 10 apps gives the auto-boot warning, and the startup
            // items from PackageUtil are listed either way.
            if (autoStartAppSize > 10) {
                statusText.setText(R.string.result_autoboot_msg);
            } else {
                statusText.setText(R.string.result_partly_good);
            }

            autoStartListView = (ListView) findViewById(R.id.startList);
            autoStartListView.setVisibility(View.VISIBLE);
            ArrayList packages = PackageUtil.getStartupItems(this);
            ImageItemAdapter autoStartAdapter = new ImageItemAdapter(this, packages);
            autoStartListView.setAdapter(autoStartAdapter);

        } else if (installAppSize == -2 && autoStartAppSize == -2 && runningAppSize != -2
                && systemJunkSize == -2) {
            // Running apps only: more than 10 gives the memory warning, and a live list of running
            // apps is shown.
            if (runningAppSize > 10) {
                statusText.setText(R.string.result_memmory_cache_msg);
            } else {
                statusText.setText(R.string.result_partly_good);
            }
            runningListView = (ListView) findViewById(R.id.listView);
            runningListView.setVisibility(View.VISIBLE);
            runningAppList = AppUtils.getRunningApps(this);
            AppInfoAdapter runningAppAdapter = new AppInfoAdapter(this, runningAppList);
            runningListView.setAdapter(runningAppAdapter);
            refreshTimer = new Timer();
            // The first refresh comes after 3 seconds, then one every 3 seconds, until onPause or
            // onDestroy cancels the timer.
            refreshTimer.schedule(new ResultRefreshTask(this), 3000, 3000);
        } else if (installAppSize == -2 && autoStartAppSize == -2 && runningAppSize == -2
                && systemJunkSize != -2) {
            // Junk only: a positive size shows the formatted size and the package list from the
            // intent, while zero shows the no-junk message.
            if (systemJunkSize > 0) {
                String size = SystemUtils.formatSize(systemJunkSize);
                statusText.setText(getString(R.string.result_system_cache_msg, size));
                cacheListView = (ListView) findViewById(R.id.list);
                cacheListView.setVisibility(View.VISIBLE);
                InstalledAppAdapter cacheAdapter = new InstalledAppAdapter(this, cacheAppList);
                cacheListView.setAdapter(cacheAdapter);
            } else {
                statusText.setText(R.string.result_system_memmory_cache_msg);
            }
        } else {
            // Any other mix of scanned parts: unscanned -2 values pass the checks below (running
            // -2 is at most 10, and junk -2 is not above 0), so only the scanned parts and the
            // free-space test decide.
            runningAppList = AppUtils.getRunningApps(this);
            if (TrashStats.getAvailableDataBytes() / 1024 / 1024 >= 100 && runningAppSize <= 10 && !(systemJunkSize > 0)
                    && autoStartAppSize <= 10) {
                statusText.setText(R.string.result_partly_good);
            } else {
                statusText.setText(R.string.result_partly_unGood);
            }
        }
    }

    /**
     * 更新界面各参数信息
     */
    final void updateViews() {
        // count tallies only the running-apps and junk rows, the two things cleanUp acts on, and
        // when neither is present the cleanup button is hidden.
        int count = 0;
        if (installAppSize == -2) {
            ((LinearLayout) findViewById(R.id.install_item)).setVisibility(View.GONE);
        } else {
            installAppSizeText.setText(getString(R.string.app_number) + installAppSize);
            // The warning appears when free data space is below 10 * 1024 * 1024 = 10,485,760
            // bytes (10 MB), and only when installed apps were scanned.
            if (TrashStats.getAvailableDataBytes() < 10 * 1024 * 1024) {
                TextView warningText = (TextView) findViewById(R.id.tv_warning);
                warningText.setVisibility(View.VISIBLE);
                warningText.setTextColor(0xffff0000);
            }
        }

        if (autoStartAppSize == -2) {
            ((LinearLayout) findViewById(R.id.autorun_item)).setVisibility(View.GONE);
        } else {
            autoStartSizeText.setText(getString(R.string.autostart_app_number) + autoStartAppSize);
        }

        if (runningAppSize == -2) {
            ((LinearLayout) findViewById(R.id.running_item)).setVisibility(View.GONE);
        } else {
            runningSizeText.setText(getString(R.string.number_of_running_apps) + runningAppSize);
            count++;
        }

        if (systemJunkSize == -2) {
            ((LinearLayout) findViewById(R.id.system_lajisize_layout)).setVisibility(View.GONE);
        } else {
            systemJunkSizeText.setText(getString(R.string.cache_size)
                    + SystemUtils.formatSize(systemJunkSize));
            count++;
        }
        // Each weak result costs one star: more than 5 auto-start apps, more than 10 running apps,
        // or any junk; a -2 never triggers these. For example, 7 auto-start, 12 running and 0 junk
        // leave 3 stars.
        if (autoStartAppSize > 5) {
            rating--;
        }
        if (runningAppSize > 10) {
            rating--;
        }
        if (systemJunkSize > 0) {
            rating--;
        }

        ratingBar.setRating(rating);
        Button cleanupButton = (Button) findViewById(R.id.cleanup);
        if (count == 0) {
            cleanupButton.setVisibility(View.GONE);
        } else {
            cleanupButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.uninstall:// 卸载
                intent = new Intent(this, SoftwareEncyTab.class);
                startActivity(intent);
                break;
            case R.id.cleanup:// 清理
                // The dialog is created on the first click and reused on later ones.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this, R.string.running);
                }
                loadingDialog.show();
                // cacheListView is set up only in the junk-only case with junk above zero, and
                // this test matches exactly that case; in every other case the field may be null.
                if (systemJunkSize != -2) {
                    if (systemJunkSize > 0) {
                        if (runningAppSize != -2 || installAppSize != -2 || autoStartAppSize != -2) {
                        } else {
                            cacheListView.setVisibility(View.GONE);
                        }
                    }
                }
                // Cleanup runs on a new thread so the UI thread stays free while the dialog shows.
                new Thread(new ResultRunnable(ResultActivity.this)).start();
                break;
            case R.id.done:// 关闭
                finish();
                break;
            case R.id.autorun:// 自启动管理
                intent = new Intent(this, BootManagerActivity.class);
                startActivity(intent);
                break;

            // Each permission button opens Uninstaller with that permission's package list under
            // the "packageName" key.
            case R.id.btn_sms:
                intent = new Intent(this, Uninstaller.class);
                Bundle data = new Bundle();
                data.putStringArrayList("packageName", smsApps);
                intent.putExtras(data);
                startActivity(intent);
                break;
            case R.id.btn_location:
                intent = new Intent(this, Uninstaller.class);
                Bundle data1 = new Bundle();
                data1.putStringArrayList("packageName", locationApps);
                intent.putExtras(data1);
                startActivity(intent);
                break;
            case R.id.btn_contacts:
                intent = new Intent(this, Uninstaller.class);
                Bundle data2 = new Bundle();
                data2.putStringArrayList("packageName", contactsApps);
                intent.putExtras(data2);
                startActivity(intent);
                break;
            case R.id.btn_phonestate:
                intent = new Intent(this, Uninstaller.class);
                Bundle data3 = new Bundle();
                data3.putStringArrayList("packageName", phoneStateApps);
                intent.putExtras(data3);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 清理后台程序和系统垃圾
     */
    final void cleanUp() {

        // kill running apps
        if (runningAppSize != -2) {
            // Kills the apps running now, not the list shown earlier.
            List tasks = AppUtils.getRunningApps(this);
            AppUtils.killApps(this, tasks);
            // When running apps were the only scan, message 2 is sent and the method returns
            // before trash clearing and the rating reset.
            if (autoStartAppSize == -2 && systemJunkSize == -2 && installAppSize == -2) {
                messageHandler.sendEmptyMessage(2);
                return;
            } else {
                // Otherwise the count is read again, so it reflects apps still alive after the
                // kill.
                runningAppSize = AppUtils.getRunningApps(this).size();
            }
        }

        if (systemJunkSize != -2) {
            // clear system trash
            TrashStats.freeStorage(this);
        }

        // Reset because updateViews only subtracts; without it, a rerun would stack new deductions
        // on the old score, for example taking 3 stars lower still.
        rating = 5;
        messageHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

}
